/*
 * On New or Update with COD, TMC and a true CHF, TMC and CHF are sent in a fresh data set through
 * middle event 3026. If the returned read item holds a key set whose INSTANCE_ID differs from this
 * document's own keys, a verification error goes on COD, CHF and TMC. Equal IDs mean the lead
 * auditor found is this same record, so re-saving an existing lead auditor passes.
 */
package un.asypca.auditors.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asypca.auditors.C_Auditors;
import un.asypca.auditors.D_Auditors;

/**
 * Validates that there is only one lead auditor per team
 *
 */
public class R_ChkLeadAuditorUnique extends Rule implements C_Auditors {

    private transient D_Auditors doc;

    public R_ChkLeadAuditorUnique(D_Auditors doc) {
        this.doc = doc;
    }

    public void apply(KernelEvent e) {
        // Check only when the operation is "New" or "Update"
        if (!doc.getOperationClassName().equals("New") && !doc.getOperationClassName().equals("Update")) {
            return;
        }
        // No validation if code is empty
        if (doc.de("COD").getString("").equals("")) {
            return;
        }
        // No validation when the team code is empty
        if (doc.de("TMC").getString("").equals("")) {
            return;
        }
        // Check only if the field is LEAD AUDITOR
        if (doc.de("CHF").getContent() == null) {
            return;
        }
        if (doc.de("CHF").getContentBoolean() == false) {
            return;
        }
        // Verify unique
        DataSet source = new DataSet();
        source.add("TMC");
        source.add("CHF");
        source.de("TMC").tryToSetContent(doc.de("TMC").getContentString());
        source.de("CHF").tryToSetContent(doc.de("CHF").getContentBoolean());
        // Get the Message Destination
        MessageDestination md = getList(new MessageDestination[]{doc.de("COD"), doc.de("CHF"), doc.de("TMC")});
        TransactionEvent te = doc.applyMiddleEvent(3026, source);
        DataSet dest = te.getResult();
        // A null result, a null read item or a null key set each end the rule without an error.
        if (dest == null) {
            return;
        }
        DocumentRead_Item item = (DocumentRead_Item) dest.getContent();
        if (item == null) {
            return;
        }
        DataSet keys = item.getDataSet();
        if (keys == null) {
            return;
        }
        // A key set without INSTANCE_ID skips the comparison, and the check passes.
        if (keys.de("INSTANCE_ID") != null) {
            System.out.println("CLIENT SIDE " + keys.de("INSTANCE_ID").getInt(0) + " captured " + doc.ds("keys").de("INSTANCE_ID").getInt(0));
            // For example, a found ID of 7 against this document's 7 passes, while 7 against 12
            // raises the error.
            if (keys.de("INSTANCE_ID").getInt(0) != doc.ds("keys").de("INSTANCE_ID").getInt(0)) {
                setError(md, lng("Only one Lead Auditor allowed per team"), KernelEventConstants.DATA_VERIFY);
                // Only a prepare-to-send event is consumed; other triggering events just carry the
                // error.
                if (e instanceof PrepareDocumentToSendEvent) {
                    e.consume();
                }
                return;
            }
        }

    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asypca", property);
    }
}
