/* Stand-in for the host framework (client), written from this project's callers. */
package un.adtcommons.client.swing;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJDate;
import so.kernel.core.client.facets.VisualFacetJTable;
import so.kernel.core.client.facets.table.DefaultTableFacetController;

/**
 * The rows of a numbered sub-dataset (the content of the field) in a KTable, one column per data name
 * ("keys.RNK", "CMP.COD", ...), dates as dd/MM/yyyy (or in the format of the column's date facet); shown again when the rows change.
 */
public class VisualFacetJTableSDSImpl implements VisualFacet<KTable> {

    private final VisualFacetJTable<KTable> facet;

    @SuppressWarnings("rawtypes")
    public VisualFacetJTableSDSImpl(Data d, KTable table, String[] columnNames, Object[] dataNames, VisualFacet[] columnFacets,
            boolean generatePRK, boolean allowEmpty, Map numericFormats, Map dateFormats, Map m3, Map m4) {
        facet = new VisualFacetJTable<>((DataField) d, table, new DefaultTableFacetController(columnNames, dataNames) {
            @Override
            public Object getValue(int column, int row) {
                Object v = super.getValue(column, row);
                if (v instanceof Date && column < columnFacets.length && columnFacets[column] instanceof VisualFacetJDate) {
                    return ((VisualFacetJDate) columnFacets[column]).getFormat().format((Date) v);
                }
                return v instanceof Date ? new SimpleDateFormat("dd/MM/yyyy").format((Date) v) : v;
            }
        }, allowEmpty);
    }

    public void update() {
        facet.update();
    }
}
