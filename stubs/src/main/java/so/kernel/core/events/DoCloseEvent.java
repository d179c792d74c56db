/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;

/** Asks the desktop to close the document's window. */
public class DoCloseEvent extends KernelEvent {

    public static final int ID = 90;

    public DoCloseEvent(Document doc) {
        super(doc, ID);
    }
}
