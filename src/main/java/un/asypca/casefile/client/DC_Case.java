package un.asypca.casefile.client;

import so.i18n.IntlObj;
import so.kernel.client.ClientDocument;
import so.kernel.core.DataVerifierRule;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.core.RuleInterface;

import un.adtcommons.visual.ClientProgressBarFactory;
import un.adtcommons.visual.ProgressBar;
import un.asypca.casefile.D_Case;
import un.asypca.casefile.R_ChkKeys;
import un.asypca.casefile.VerifyDocumentData;
import un.asypca.casefile.client.rules.R_ChkCmp;
import un.asypca.casefile.client.rules.R_ChkTmcCod;
import un.asypca.casefile.client.rules.R_EndOfTransaction;
import un.asypca.casefile.client.rules.R_Final_Action;
import un.asypca.casefile.client.rules.R_GetCau;
import un.asypca.casefile.client.rules.R_GetUser;
import un.asypca.casefile.client.rules.R_LoadAuditorList;
import un.asypca.casefile.client.rules.R_LoadTeamAuditors;
import un.asypca.casefile.client.rules.R_ManageActionSheet;
import un.asypca.casefile.client.rules.R_ManageCaseCnt;
import un.asypca.casefile.client.rules.R_ManagePlanEvf;
import un.asypca.casefile.client.rules.R_ManageSchProc;
import un.asypca.casefile.client.rules.R_NewWorkingPaper;
import un.asypca.casefile.client.rules.R_PrintConfirmation;
import un.asypca.casefile.client.rules.VR_Done;
import un.asypca.utils.client.R_PrintOutFindings;

/**
 * Audit case document client side
 *
 */
public class DC_Case extends ClientDocument {

    /**
     * One progress bar is fetched for this client document and handed to R_Final_Action below,
     * which reports its progress through this instance.
     */
    public ProgressBar progressBar = ClientProgressBarFactory.getInstance();

    /**
     * Initialize the audit case's rules
     */
    void initRules(D_Case doc) {
        //
        // B E F O R E   T R A N S A C T I O N   R U L E S 
        //
        doc.addRule(new R_PrintConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
        // This rule fires on the plain event code 2031 and also receives 2032 at construction.
        // Changing either number changes which event runs it or which code it is given.
        doc.addRule(new R_PrintOutFindings(doc, 2032), 2031);
        doc.addRule(new DataVerifierRule(new VerifyDocumentData()), KernelEventConstants.DOCUMENT_ALWAYS_VERIFY);
        // The company profile print fires on code 2033. P_CompanyProfile then raises 2034 itself,
        // so these two codes belong together.
        doc.addRule(new P_CompanyProfile(doc), 2033);
        // Three rules share FINAL_ACTION_REQUESTED: the print confirmation, the new working paper
        // and the final action.
        doc.addRule(new R_NewWorkingPaper(), KernelEventConstants.FINAL_ACTION_REQUESTED);
        doc.addRule(new R_Final_Action(progressBar), KernelEventConstants.FINAL_ACTION_REQUESTED);
        //
        // The signed-in user, and the team's auditors (when the case is opened and when its team changes)
        //
        doc.addRule(new R_GetUser(), KernelEventConstants.DOCUMENT_INIT);
        // This rule is kept in a variable so that one instance serves both registrations. It runs
        // once at DOCUMENT_INIT and again on every change of ADT.TMC.COD.
        Rule r_LoadTeamAuditors = new R_LoadTeamAuditors();
        doc.addRule(r_LoadTeamAuditors, KernelEventConstants.DOCUMENT_INIT);
        doc.ds("ADT").ds("TMC").de("COD").addRule(r_LoadTeamAuditors, KernelEventConstants.DATA_CHANGED);

    }

    /**
     * Initialize the audit case's rules
     */
    void initRules(D_Case doc, VD_Case vd) {
        //
        // N O R M A L   E V E N T   R U L E S 
        //
        //
        // Rule for verifying the key fields of the case
        //
        R_ChkKeys r_ChkKeys = new R_ChkKeys();
        // One instance checks every key part: PLA.IDE.YEA, SER and NBR, plus CMP.COD. A change to
        // any of them runs the same check.
        doc.ds("PLA").ds("IDE").de("YEA").addRule(r_ChkKeys, KernelEventConstants.DATA_VERIFY);
        doc.ds("PLA").ds("IDE").de("SER").addRule(r_ChkKeys, KernelEventConstants.DATA_VERIFY);
        doc.ds("PLA").ds("IDE").de("NBR").addRule(r_ChkKeys, KernelEventConstants.DATA_VERIFY);
        // CMP.COD is also verified by r_ChkCmp below, so this field carries two DATA_VERIFY rules.
        doc.ds("CMP").de("COD").addRule(r_ChkKeys, KernelEventConstants.DATA_VERIFY);
        //
        // Rule for moving document to read only mode, when transaction has done
        //
        doc.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);
        // OPERATION_DONE carries two rules: R_EndOfTransaction and VR_Done. Both receive the
        // visual document, and VR_Done also receives the case.
        doc.addRule(new VR_Done(doc, vd), KernelEventConstants.OPERATION_DONE);
        //
        // Rule for checking the selected company
        //
        Rule r_ChkCmp = new R_ChkCmp();
        doc.ds("CMP").de("COD").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);
        doc.ds("TMP").ds("CNT").de("COD").addRule(r_ChkCmp, KernelEventConstants.DATA_VERIFY);
        //
        // Rule for checking the TMC code
        //
        doc.ds("ADT").ds("TMC").de("COD").addRule(new R_ChkTmcCod(), KernelEventConstants.DATA_VERIFY);

        //
        // Rule for getting the cause of the selected TMC
        //
        doc.ds("ADT").ds("TMC").de("COD").addRule(new R_GetCau(), KernelEventConstants.DATA_VERIFY);
        //
        // Rule for loading the auditor list
        //
        RuleInterface loadAuditor_rule = new R_LoadAuditorList(vd);
        // The auditor list is reloaded each time the form gains focus, and again when TMP.SCH.COD
        // is verified.
        doc.addRule(loadAuditor_rule, KernelEventConstants.GUI_FORM_GAIN_FOCUS);
        doc.ds("TMP").ds("SCH").de("COD").addRule(loadAuditor_rule, KernelEventConstants.DATA_VERIFY);
        //
        // Rule for auditors operations with action sheet
        //
        R_ManageActionSheet actShtMgr = new R_ManageActionSheet(vd);
        // Each manager below follows one pattern. It takes three numeric action codes,
        // DATA_CHANGED on its own TMP subset, and DOCUMENT_VERIFY on the whole case.
        doc.addRule(actShtMgr, 1226);
        doc.addRule(actShtMgr, 1229);
        doc.addRule(actShtMgr, 1227);
        doc.ds("TMP").ds("ACT").addRule(actShtMgr, KernelEventConstants.DATA_CHANGED);
        doc.addRule(actShtMgr, KernelEventConstants.DOCUMENT_VERIFY);
        //
        // Rule for auditors operations with plan and evidence form
        //
        R_ManagePlanEvf evfMgr = new R_ManagePlanEvf(vd);
        doc.addRule(evfMgr, 1033);
        doc.addRule(evfMgr, 1034);
        doc.addRule(evfMgr, 1042);
        doc.ds("TMP").ds("EVF").addRule(evfMgr, KernelEventConstants.DATA_CHANGED);
        doc.addRule(evfMgr, KernelEventConstants.DOCUMENT_VERIFY);
        //
        // Rule for auditors operations with schedules
        //
        R_ManageSchProc schMgr = new R_ManageSchProc(vd);
        doc.addRule(schMgr, 1036);
        doc.addRule(schMgr, 1037);
        doc.addRule(schMgr, 1044);
        doc.ds("TMP").ds("SCH").addRule(schMgr, KernelEventConstants.DATA_CHANGED);
        doc.addRule(schMgr, KernelEventConstants.DOCUMENT_VERIFY);
        //
        // Rule for auditors operations with case contacts
        //
        R_ManageCaseCnt cntMgr = new R_ManageCaseCnt(vd);
        doc.addRule(cntMgr, 1040);
        doc.addRule(cntMgr, 1041);
        doc.addRule(cntMgr, 1043);
        doc.ds("TMP").ds("CNT").addRule(cntMgr, KernelEventConstants.DATA_CHANGED);
        doc.addRule(cntMgr, KernelEventConstants.DOCUMENT_VERIFY);
    }

    // L O C A L I Z A T I O N   M E T H O D S 
    // 
    private static String lng(String str) {
        return IntlObj.createMessage("un.asypca", str);
    }
}
