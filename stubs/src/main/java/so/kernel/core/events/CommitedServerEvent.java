/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.events;

import so.kernel.core.DataSet;

/** The server's answer to a final action it has committed. */
public class CommitedServerEvent extends ServerEvent {

    public CommitedServerEvent(DataSet data, int id) {
        super(data, id);
    }
}
