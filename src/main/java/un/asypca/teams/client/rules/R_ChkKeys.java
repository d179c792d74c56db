/*
 * When the team document's operation is New and its COD is non-empty, sends the code to the server
 * as middle event 3025 and flags COD with a localized data-verify error if the returned read item
 * holds a data set.
 */
package un.asypca.teams.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asypca.teams.C_Teams;
import un.asypca.teams.D_Teams;

/**
 * On New, asks the server whether a team with this code exists.
 */
public class R_ChkKeys extends Rule implements C_Teams {
    private transient D_Teams doc;

    public R_ChkKeys(D_Teams doc) {
        this.doc = doc;
    }

    public void apply(KernelEvent e) {
        if (!doc.getOperationClassName().equals("New")) return;
        if (doc.de("COD").getString("").equals("")) return;
        // The request carries only COD, copied as text from the document.
        DataSet source = new DataSet();
        source.add("COD");
        source.de("COD").tryToSetContent(doc.de("COD").getContentString());
        TransactionEvent te = doc.applyMiddleEvent(3025, source);
        DataSet dest = te.getResult();
        // No result or no item counts as no clash, leaving the code accepted.
        if (dest == null) return;
        DocumentRead_Item item = (DocumentRead_Item) dest.getContent();
        if (item == null) return;
        if (item.getDataSet() != null) {
            setError(doc.de("COD"), lng("Document keys are not unique"), KernelEventConstants.DATA_VERIFY);
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asypca", property);
    }
}
