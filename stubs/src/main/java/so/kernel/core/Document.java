/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;

import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.ServerEvent;
import so.kernel.core.events.StartOperationEvent;
import so.kernel.server.Server;

/** A business document: its data tree, its rules, its operation and its errors. */
public class Document extends DataSet {

    /** The desktop client, which closes windows and starts operations. */
    public static Consumer<KernelEvent> host;

    /** An error a rule has set, with the fields it marks and the field whose verification set it. */
    public static final class Error {
        public final List<DataField> fields;
        public final String message;
        final DataField origin;

        Error(List<DataField> fields, String message, DataField origin) {
            this.fields = fields;
            this.message = message;
            this.origin = origin;
        }
    }

    public final List<Error> errors = new ArrayList<>();
    boolean loading;
    DataField verifying;
    String operationClassName = "New";
    Operation startedOperation;
    DataSet finderSelected;
    boolean committed;
    final Map<Integer, Boolean> visibleEvents = new HashMap<>();
    final Map<Integer, Boolean> enabledEvents = new HashMap<>();

    /** Starts the document in an operation, with the stored document chosen in Find (or null), loaded silently. */
    public void start(String operation, DataSet selected) {
        operationClassName = operation;
        startedOperation = new Operation(0, operation, operation);
        if (selected != null) {
            selected = Server.get().handOut(getClass().getName(), selected);
            loading = true;
            try {
                selected.copyInto(this, true);
            } finally {
                loading = false;
            }
            named();
        }
        finderSelected = selected;
    }

    /** A document the server holds is named by its class, its content the key it has there (what a server event on it sends). */
    void named() {
        name = getClass().getName();
        content = Server.get().keyOf(name, this);
    }

    /** The stored document chosen in Find, or the copy this window stored last (what its later final actions replace), or null. */
    public DataSet finderSelected() {
        return finderSelected;
    }

    /** The server has stored this document: the stored copy is what the window's later final actions replace. */
    public void stored(DataSet copy) {
        finderSelected = copy;
    }

    public Operation getStartedOperation() {
        return startedOperation;
    }

    public TransactionEvent applyMiddleEvent(int eventId, DataSet params) {
        return Server.get().middleEvent(this, eventId, params);
    }

    public void setVisibleOperationEvent(int id, boolean b) {
        visibleEvents.put(id, b);
        changed();
    }

    public void setEnabledOperationEvent(int id, boolean b) {
        enabledEvents.put(id, b);
        changed();
    }

    public boolean isOperationEventShown(int id) {
        return visibleEvents.getOrDefault(id, true) && enabledEvents.getOrDefault(id, true);
    }

    @Override
    public void fire(KernelEvent e) {
        super.fire(e);
        if (e instanceof SendMailEvent) {
            Server.get().sendMail((SendMailEvent) e);
        } else if (host != null && (e instanceof DoCloseEvent || e instanceof StartOperationEvent)) {
            host.accept(e);
        }
    }

    void addError(DataField[] marked, String msg) {
        List<DataField> fields = Arrays.asList(marked);
        errors.add(new Error(fields, msg, verifying));
        for (DataField f : fields) {
            f.changed();
        }
        changed();
    }

    /** Clears the errors set by the verification of the field, and those marking it (null: the document's own). */
    void clearErrors(DataField origin) {
        List<Error> gone = new ArrayList<>();
        for (Error er : errors) {
            if (er.origin == origin || origin != null && er.fields.contains(origin)) {
                gone.add(er);
            }
        }
        errors.removeAll(gone);
        for (Error er : gone) {
            for (DataField f : er.fields) {
                f.changed();
            }
        }
        changed();
    }

    public boolean hasErrorOn(DataField f) {
        return errorOn(f) != null;
    }

    /** The message of the last error marking the field, or null. */
    public String errorOn(DataField f) {
        String message = null;
        for (Error er : errors) {
            if (er.fields.contains(f)) {
                message = er.message;
            }
        }
        return message;
    }

    /** The messages of the errors the rules have set. */
    public List<String> getErrorMessages() {
        List<String> l = new ArrayList<>();
        for (Error er : errors) {
            l.add(er.message);
        }
        return l;
    }

    /** Runs an operation event (a toolbar action): like a final action, it first drops the errors no field's verification set. */
    public void fireOperationEvent(int id) {
        clearErrors(null);
        fire(new KernelEvent(this, id));
    }

    /** Verifies, asks the rules, sends to the server and reports: a final action. False when it stops. */
    public boolean doFinalAction(Operation action) {
        clearErrors(null);
        KernelEvent v = new KernelEvent(this, KernelEventConstants.DOCUMENT_VERIFY);
        fire(v);
        KernelEvent a = new KernelEvent(this, KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
        if (!v.isConsumed()) {
            fire(a);
        }
        if (v.isConsumed() || a.isConsumed() || !errors.isEmpty()) {
            return false;
        }
        PrepareDocumentToSendEvent p = new PrepareDocumentToSendEvent(this, action, finderSelected);
        fire(p);
        if (p.isConsumed()) {
            return false;
        }
        ServerEvent reply;
        try {
            reply = Server.get().finalAction(this, action);
        } catch (Exception ex) {
            addError(new DataField[0], ex.getMessage());
            return false;
        }
        committed = true;
        named();
        fire(new OperationDoneEvent(this, action, reply));
        return true;
    }
}
