/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.events;

import so.kernel.core.BinderShortcut;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;

/** Asks the desktop to open a document (by class or binder name) in an operation, on the stored one with these keys. */
public class StartOperationEvent extends KernelEvent {

    public static final int ID = 91;

    public final String documentClassName;
    public final String operation;
    public final DataSet keys;

    public StartOperationEvent(String binderName, KDocument doc, String operation, DataSet keys) {
        super(doc, ID);
        this.documentClassName = binderName;
        this.operation = operation;
        this.keys = keys;
    }

    public StartOperationEvent(DataSet doc, String documentClassName, String operation) {
        super(doc, ID);
        this.documentClassName = documentClassName;
        this.operation = operation;
        this.keys = null;
    }

    public BinderShortcut getShortcut() {
        return new BinderShortcut(documentClassName, operation);
    }

    public Operation getOperation() {
        return new Operation(0, operation, operation);
    }
}
