package un.asypca.annualplan.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.client.rules.KR_EndOfTransaction;

import un.asypca.annualplan.D_AnnualPlan;
import un.asypca.annualplan.client.rules.R_ChkCmp;
import un.asypca.annualplan.client.rules.R_ChkTmcCod;
import un.asypca.annualplan.client.rules.R_GetRefName;
import un.asypca.annualplan.client.rules.R_GetWeeks;
import un.asypca.annualplan.client.rules.R_ManagePlanItm;

/**
 * Annual plan document client side
 *
 */
public class DC_AnnualPlan extends ClientDocument {

    /**
     * Initialize the annual plan's rules
     */
    void initRules(D_AnnualPlan doc) {
        //
        // Rule for checking the selected company
        //
        doc.ds("TMP").ds("CMP").de("COD").addRule(new R_ChkCmp(), KernelEventConstants.DATA_VERIFY);
        //
        // Rule for checking the TMC code
        //
        doc.ds("TMP").ds("TMC").de("COD").addRule(new R_ChkTmcCod(), KernelEventConstants.DATA_VERIFY);
        //
        // Rules for the names of the audit type and of the referred unit
        //
        doc.ds("TMP").ds("TYP").de("COD").addRule(new R_GetRefName("AUDIT_TYPE", "DSC"), KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").ds("UNT").de("COD").addRule(new R_GetRefName("UNIT_REFERENCE", "NAM"), KernelEventConstants.DATA_VERIFY);
        //
        // Rule for the number of weeks of the planned audit period
        //
        Rule r_GetWeeks = new R_GetWeeks();
        doc.ds("TMP").ds("DAT").de("BEG").addRule(r_GetWeeks, KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").ds("DAT").de("END").addRule(r_GetWeeks, KernelEventConstants.DATA_VERIFY);

        doc.addRule(new KR_EndOfTransaction(1), KernelEventConstants.OPERATION_DONE);
    }

    /**
     * Initialize the annual plan's rules
     */
    void initRules(D_AnnualPlan doc, VD_AnnualPlan vd) {
        //
        // Rule for the plan items: new, update, approve, clear
        //
        R_ManagePlanItm itmMgr = new R_ManagePlanItm(vd);
        doc.addRule(itmMgr, 1034);
        doc.addRule(itmMgr, 1035);
        doc.addRule(itmMgr, 1036);
        doc.addRule(itmMgr, 1037);
        doc.ds("TMP").addRule(itmMgr, KernelEventConstants.DATA_CHANGED);
        doc.addRule(itmMgr, KernelEventConstants.DOCUMENT_VERIFY);
    }
}
