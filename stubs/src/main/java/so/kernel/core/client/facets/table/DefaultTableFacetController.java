/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.client.facets.table;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;

/** The columns of a table facet: their titles and, for each, the data path read in every row ("keys.RNK", "CMP.COD"). */
public class DefaultTableFacetController {

    private final String[] columnNames;
    private final Object[] dataNames;
    private KNumberedSubDataSet rows;

    public DefaultTableFacetController(String[] columnNames, Object[] dataNames) {
        this.columnNames = columnNames;
        this.dataNames = dataNames;
    }

    /** The rows shown (set by the table facet). */
    public void attach(KNumberedSubDataSet rows) {
        this.rows = rows;
    }

    public String[] getColumnNames() {
        return columnNames;
    }

    /** The content of the column's field in the row (0-based). */
    public Object getValue(int column, int row) {
        if (rows == null || row >= rows.countDocuments()) {
            return null;
        }
        Data d = rows.at(row + 1).getData(String.valueOf(dataNames[column]));
        return d instanceof DataField ? d.getContent() : null;
    }
}
