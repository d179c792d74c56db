package un.asypca.auditors.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.asypca.auditors.D_Auditors;
import un.asypca.auditors.client.rules.R_ChkCheckbox;
import un.asypca.auditors.client.rules.R_ChkKeys;
import un.asypca.auditors.client.rules.R_ChkLanguage;
import un.asypca.auditors.client.rules.R_ChkLeadAuditorUnique;
import un.asypca.auditors.client.rules.R_ChkTmcCod;
import un.asypca.auditors.client.rules.R_ChkUserName;
import un.asypca.auditors.client.rules.R_DeleteConfirmation;
import un.asypca.auditors.client.rules.R_EndOfTransaction;
import un.asypca.auditors.client.rules.R_LoadCustomsUnits;
import un.asypca.auditors.client.rules.R_ManageVisualEvents;
import un.asypca.auditors.client.rules.VR_Done;

/**
 * Document Constructor for Auditors.
 * Adds Rules to the Document
 */
public class DC_Auditors extends ClientDocument {

  /**
   * Defines the Rules of the GUI independent part of Auditors.
   * @param d the document
   */
  void initRules(D_Auditors d) {
    // Deletion
    d.addRule(new R_DeleteConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
    // Key check (Error at document level)
    d.addRule(new R_ChkKeys(d), KernelEventConstants.DOCUMENT_VERIFY);
    // One lead auditor per team
    d.addRule(new R_ChkLeadAuditorUnique(d), KernelEventConstants.DOCUMENT_VERIFY);
    // User code check (name and e-mail)
    d.de("COD").addRule(new R_ChkUserName(), KernelEventConstants.DATA_VERIFY);
    // Team code check
    d.de("TMC").addRule(new R_ChkTmcCod(), KernelEventConstants.DATA_VERIFY);
    // Supervisor or lead auditor
    R_ChkCheckbox chkCheckbox = new R_ChkCheckbox();
    d.de("SUP").addRule(chkCheckbox, KernelEventConstants.DATA_VERIFY);
    d.de("CHF").addRule(chkCheckbox, KernelEventConstants.DATA_VERIFY);
  }

    /**
     * Defines the Rules of the GUI dependent part of Auditors.
     *
     * @param d the document
     * @param vd the visual document
     */
    void initRules(D_Auditors d, VD_Auditors vd) {
        // Document initialization
        d.addRule(new R_ChkLanguage(vd, d), KernelEventConstants.GUI_DOCUMENT_INIT);
        // End of transaction
        d.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);

        // Process of result alert
        d.addRule(new VR_Done(d), KernelEventConstants.OPERATION_DONE);
        // Operation events of the forms
        d.addRule(R_ManageVisualEvents.sharedInstance(), KernelEventConstants.GUI_FORM_GAIN_FOCUS);
        // Teams of the team code list
        d.addRule(new R_LoadCustomsUnits(vd), KernelEventConstants.GUI_FORM_GAIN_FOCUS);
        // Print WYSIWYG
        d.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1034));
    }

}
