/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.events;

import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;

/** Fired before a final action sends the document; consuming it stops the action. */
public class PrepareDocumentToSendEvent extends KernelEvent {

    private final Operation operation;
    private final DataSet finderSelected;

    public PrepareDocumentToSendEvent(Document doc, Operation operation, DataSet finderSelected) {
        super(doc, KernelEventConstants.FINAL_ACTION_REQUESTED);
        this.operation = operation;
        this.finderSelected = finderSelected;
    }

    public Operation getOperation() {
        return operation;
    }

    public DataSet getFinderSelectedDocument() {
        return finderSelected;
    }
}
