/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

import so.kernel.core.ht.DefaultHistorizeModel;

/** A document of the customs system, with its reference-table look-ups. */
public class KDocument extends Document {

    boolean errorWindowVisible = true;

    public String getOperationClassName() {
        return operationClassName;
    }

    public BinderShortcut getParentShortcut() {
        return new BinderShortcut(getClass().getName(), operationClassName);
    }

    /** The transaction the document is open in; none in View. */
    public Object getTransaction() {
        return "View".equals(operationClassName) ? null : startedOperation;
    }

    public boolean isDocumentCommited() {
        return committed;
    }

    public DefaultHistorizeModel htI18n(String table, int i) {
        return new DefaultHistorizeModel(table, this);
    }

    public DefaultHistorizeModel htModel(String table, int i) {
        return new DefaultHistorizeModel(table, this);
    }

    public DefaultHistorizeModel getHistorizeSnapshotModel(String table, int i) {
        return new DefaultHistorizeModel(table, this);
    }

    public void setErrorWindowVisible(boolean b) {
        errorWindowVisible = b;
    }
}
