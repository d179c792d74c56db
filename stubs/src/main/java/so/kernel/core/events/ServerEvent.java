/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;

/** An event sent to (or answered by) the server, carrying a dataset. */
public class ServerEvent extends KernelEvent {

    public ServerEvent(DataSet data, int id) {
        super(data, id);
    }

    public DataSet getDataSet() {
        return (DataSet) getSource();
    }
}
