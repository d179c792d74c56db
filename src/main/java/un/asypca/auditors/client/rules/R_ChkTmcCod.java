package un.asypca.auditors.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asypca.auditors.C_Auditors;
import un.asypca.auditors.D_Auditors;

/**
 * Verifies the team code of the changed field on the server and
 * reports an incorrect team code.
 *
 */
public class R_ChkTmcCod extends Rule implements C_Auditors {

    private D_Auditors doc;

    /**
     * This runs for whichever field fired the event, and doc is re-read from that field on every
     * call.
     */
    protected void apply(KernelEvent e) {
        DataField d = e.getDataField();
        // Get the doc with the validation associated
        doc = (D_Auditors) d.getDocument();
        if (doc == null) {
            return;
        }
        // Only enabled fields are validated
        if (!d.isEnabled()) {
            return;
        }
        // Check the value of the Field
        if (d.getContent() == null || d.getContentString().trim().equals("")) {
            return;
        }
        // Verify the code on the server
        DataSet source = new DataSet();
        source.add("COD");
        // The changed field's value is always sent under the name COD, whatever the field is
        // called.
        source.de("COD").copyFrom(d);

        TransactionEvent te = doc.applyMiddleEvent(1047, source);

        // An exception, a missing result or empty content is reported as a system error on the
        // field. Only NOT_FOUND marks a bad code, and other item types pass.
        if (te.getException() == null && te.getResult() != null && te.getResult().getContent() != null) {
            DocumentRead_Item item = (DocumentRead_Item) te.getResult().getContent();
            if (item.getType() == DocumentRead_Item.NOT_FOUND) {
                setError(getList(new MessageDestination[]{d, doc.de("COD")}), lng("Team code incorrect"), getList(new MessageDestination[]{d, doc.de("COD")}), KernelEventConstants.DATA_VERIFY);
            }
        } else {
            setError(d, lng("System error: Server exception in rule un.asypca.auditors.client.rules.R_ChkTmcCod"), e);
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asypca", property);
    }
}
