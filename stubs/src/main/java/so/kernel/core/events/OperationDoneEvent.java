/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.events;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;

/** Fired when the server has done a final action. */
public class OperationDoneEvent extends KernelEvent {

    private final Operation finalAction;
    private final ServerEvent serverEvent;

    public OperationDoneEvent(Document doc, Operation finalAction, ServerEvent serverEvent) {
        super(doc, KernelEventConstants.OPERATION_DONE);
        this.finalAction = finalAction;
        this.serverEvent = serverEvent;
    }

    public Document getDocument() {
        return (Document) getSource();
    }

    public Operation getFinalAction() {
        return finalAction;
    }

    public ServerEvent getServerEvent() {
        return serverEvent;
    }
}
