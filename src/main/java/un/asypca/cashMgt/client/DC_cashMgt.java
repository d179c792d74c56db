package un.asypca.cashMgt.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_EndOfTransaction;

import un.asypca.cashMgt.D_cashMgt;
import un.asypca.cashMgt.client.rules.R_GetCase;
import un.asypca.cashMgt.client.rules.R_GetName;
import un.asypca.cashMgt.client.rules.R_Totals;

/**
 * Cash management document client side
 *
 */
public class DC_cashMgt extends ClientDocument {

    /**
     * Initialize the cash management's rules
     */
    void initRules(D_cashMgt doc) {
        //
        // Rule for the name of the customs office
        //
        doc.ds("IDE").de("COD").addRule(new R_GetName("UN_CUO_TAB"), KernelEventConstants.DATA_VERIFY);
        //
        // Rule for the case file paid for: its reference, date, type, company and balance
        //
        Rule r_GetCase = new R_GetCase();
        doc.ds("CSE").de("YEA").addRule(r_GetCase, KernelEventConstants.DATA_VERIFY);
        doc.ds("CSE").de("SER").addRule(r_GetCase, KernelEventConstants.DATA_VERIFY);
        doc.ds("CSE").de("NBR").addRule(r_GetCase, KernelEventConstants.DATA_VERIFY);
        //
        // Rules for the names of the means of payment
        //
        Rule r_GetMopName = new R_GetName("UN_MOP_TAB");
        for (int i = 1; i <= 12; i++) {
            ((KNumberedSubDataSet) doc.ds("MOP")).at(i).de("COD").addRule(r_GetMopName, KernelEventConstants.DATA_VERIFY);
        }
        //
        // Rule for the amounts collected and the current balance
        //
        Rule r_Totals = new R_Totals();
        doc.ds("MOP").addRule(r_Totals, KernelEventConstants.DATA_CHANGED);
        doc.ds("BAL").de("PRE").addRule(r_Totals, KernelEventConstants.DATA_CHANGED);

        doc.addRule(new KR_EndOfTransaction(1), KernelEventConstants.OPERATION_DONE);
    }
}
