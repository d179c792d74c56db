/*
 * Checks the team code in the plan's entry buffer against the server and fills the team
 * description. Except in the View operation, it clears DSC, stops on a blank code, and otherwise
 * sends only the code to middle event 2027. The content of the result is then read as a
 * DocumentRead_Item.
 */
package un.asypca.annualplan.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asypca.annualplan.C_AnnualPlan;
import un.asypca.annualplan.D_AnnualPlan;

/**
 * Fills the description of the team of the item from the stored teams.
 */
public class R_ChkTmcCod extends Rule implements C_AnnualPlan {

    protected void apply(KernelEvent e) {
        DataField d = e.getDataField();
        DataSet ds = d.getParent();
        if ("View".equals(d.getDocument().getStartedOperation().getName())) {
            return;
        }

        D_AnnualPlan doc = (D_AnnualPlan) d.getDocument();
        // Cleared before any check so that a blank or rejected code leaves no stale description.
        ds.de("DSC").tryToSetContentNull();

        if (d.getContent() == null || d.getContentString().trim().equals("")) {
            return;
        }

        DataSet source = new DataSet();
        source.add("COD");
        source.de("COD").copyFrom(d);

        TransactionEvent te = doc.applyMiddleEvent(2027, source);
        // A result without content counts as a server failure here, because the cast below needs a
        // DocumentRead_Item.
        if (te.getException() != null || te.getResult() == null || te.getResult().getContent() == null) {
            setError(d, lng("System error: Server exception in rule un.asypca.annualplan.client.rules.R_ChkTmcCod"), e);
        }
        else {
            DocumentRead_Item item = (DocumentRead_Item) te.getResult().getContent();
            // An item of type 3, or one whose DSC holds no content, is rejected as an incorrect
            // team code and the description stays empty.
            if (item.getType() == 3 || item.getDataSet().de("DSC").getContent() == null) {
                setError(d, lng("Team code incorrect"));
            }
            else {
                ds.de("DSC").tryToSetContent(item.getDataSet().de("DSC").getString(""));
            }
        }
    }

    private static String lng(String property)
    {
        return IntlObj.createMessage("un.asypca", property);
    }
}
