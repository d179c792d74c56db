package un.asypca.teams.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_PrintWYSIWYG;

import un.asypca.teams.D_Teams;
import un.asypca.teams.client.rules.R_ChkCode;
import un.asypca.teams.client.rules.R_ChkKeys;
import un.asypca.teams.client.rules.R_ChkLanguage;
import un.asypca.teams.client.rules.R_DeleteConfirmation;
import un.asypca.teams.client.rules.R_EndOfTransaction;
import un.asypca.teams.client.rules.VR_Done;

/**
 * Document Constructor for Teams.
 * Adds Rules to the Document
 */
public class DC_Teams extends ClientDocument {

  /**
   * Defines the Rules of the GUI independent part of Teams.
   * @param d the document
   */
  void initRules(D_Teams d) {
    // Deletion
    d.addRule(new R_DeleteConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
    // Code key check
    d.de("COD").addRule(new R_ChkKeys(d), KernelEventConstants.DATA_VERIFY);
    // Key check (Error at document level)
    d.addRule(new R_ChkKeys(d), KernelEventConstants.DOCUMENT_VERIFY);
    // Code check
    d.de("COD").addRule(new R_ChkCode(d), KernelEventConstants.DATA_VERIFY);
  }

    /**
     * Defines the Rules of the GUI dependent part of Teams.
     *
     * @param d the document
     * @param vd the visual document
     */
    void initRules(D_Teams d, VD_Teams vd) {
        // Document initialization
        d.addRule(new R_ChkLanguage(vd, d), KernelEventConstants.GUI_DOCUMENT_INIT);
  // End of transaction
        d.addRule(new R_EndOfTransaction(vd), KernelEventConstants.OPERATION_DONE);

        // Process of result alert
        d.addRule(new VR_Done(d), KernelEventConstants.OPERATION_DONE);
        // Print WYSIWYG
        d.addRule(new KR_PrintWYSIWYG(vd), new KernelEvent(1034));
    }

}
