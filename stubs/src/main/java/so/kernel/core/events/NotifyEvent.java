/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.events;

import so.kernel.core.KernelEvent;

/** A notification from the server to an open document. */
public class NotifyEvent extends KernelEvent {

    public NotifyEvent(int id) {
        super(id);
    }
}
