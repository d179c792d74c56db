/*
 * Checks the company code typed in the plan's entry buffer against the server and fills the
 * company name beside it. Except in the View operation, it clears the name, stops on a blank code,
 * and otherwise sends only the code to middle event 2026. It then reads NAM and STA from the
 * result.
 */
package un.asypca.annualplan.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asypca.annualplan.C_AnnualPlan;
import un.asypca.annualplan.D_AnnualPlan;

/**
 * Fills the name of the company of the item from the company registry.
 */
public class R_ChkCmp extends Rule implements C_AnnualPlan {

    protected void apply(KernelEvent e) {
        DataField d = e.getDataField();
        DataSet ds = d.getParent();
        if ("View".equals(d.getDocument().getStartedOperation().getName())) {
            return;
        }

        D_AnnualPlan doc = (D_AnnualPlan) d.getDocument();
        // Cleared first so that a blank or rejected code never keeps the name of the previous
        // company.
        ds.de("NAM").tryToSetContentNull();

        if (d.getContent() == null || d.getContentString().trim().equals("")) {
            return;
        }

        DataSet source = new DataSet();
        source.add("COD");
        source.de("COD").copyFrom(d);

        TransactionEvent te = doc.applyMiddleEvent(2026, source);
        // Checked in order: a failed call, then a missing NAM (unknown code), then a missing or
        // false STA (suspended). Only when all pass is the name copied.
        if (te.getException() != null || te.getResult() == null) {
            setError(d, lng("System error: Server exception in rule un.asypca.annualplan.client.rules.R_ChkCmp"), e);
        }
        else if (te.getResult().de("NAM") == null) {
            setError(d, lng("Company code incorrect"));
        }
        else if (te.getResult().de("STA") == null || !te.getResult().de("STA").getBoolean(false)) {
            setError(d, lng("Company is suspended"));
        }
        else {
            ds.de("NAM").tryToSetContent(te.getResult().de("NAM").getString(""));
        }
    }

    private static String lng(String property)
    {
        return IntlObj.createMessage("un.asypca", property);
    }
}
