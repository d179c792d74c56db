/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

public class KernelEvent {

    private final int id;
    Object source;
    Data data;
    DataField dataField;
    private boolean consumed;

    public KernelEvent(int id) {
        this(null, id);
    }

    public KernelEvent(Object source, int id) {
        this.source = source;
        this.id = id;
    }

    public int getID() {
        return id;
    }

    public Object getSource() {
        return source;
    }

    /** The data the event was fired on. */
    public Data getData() {
        return data;
    }

    /** The field of a DATA_VERIFY or DATA_CHANGED event. */
    public DataField getDataField() {
        return dataField;
    }

    public void consume() {
        consumed = true;
    }

    public boolean isConsumed() {
        return consumed;
    }
}
