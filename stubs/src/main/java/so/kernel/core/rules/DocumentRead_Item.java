/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.rules;

import so.kernel.core.DataSet;

/** The answer of a look-up: its type (3: not found) and the keys of the document found. */
public class DocumentRead_Item {

    public static final int NOT_FOUND = 3;

    private final int type;
    private final DataSet dataSet;

    public DocumentRead_Item(int type, DataSet dataSet) {
        this.type = type;
        this.dataSet = dataSet;
    }

    public int getType() {
        return type;
    }

    public DataSet getDataSet() {
        return dataSet;
    }
}
