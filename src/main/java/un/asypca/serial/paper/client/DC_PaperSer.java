package un.asypca.serial.paper.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_EndOfTransaction;

import un.asypca.serial.paper.C_PaperSer;
import un.asypca.serial.paper.D_PaperSer;
import un.asypca.serial.paper.client.rules.R_ChkKeys;
import un.asypca.serial.paper.client.rules.R_ChkLanguage;
import un.asypca.serial.paper.client.rules.R_ExiDeleteConfirmation;
import un.asypca.serial.paper.client.rules.R_SetLocale;

/**
 * Document Constructor for the Working paper numbering.
 * Adds Rules to the Document
 */
public class DC_PaperSer extends ClientDocument implements C_PaperSer {

  /**
   * Defines the Rules of the GUI independent part of Working paper serial.
   * @param d the document
   */
  void initRules(D_PaperSer d) {
    // Key check
    d.addRule(new R_ChkKeys(d), KernelEventConstants.DOCUMENT_VERIFY);
    // Showing user a confirmation dialog before deletion (to User)
    d.addRule(new R_ExiDeleteConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
    // End of transaction
    d.addRule(new KR_EndOfTransaction(1), KernelEventConstants.OPERATION_DONE);
    // Setting the locale (DOCUMENT_INIT)
    d.addRule(new R_SetLocale(), KernelEventConstants.DOCUMENT_INIT);
  }

  /**
   * Defines the Rules of the GUI dependent part of Working paper serial.
   * @param d the document
   * @param vd the visual document
   */
  void initRules(D_PaperSer d, VD_PaperSer vd) {
    // Get locale for document
    String localeString = vd.getLocale().getLanguage();
    // The LNG element is filled from the visual document's locale by the rule below when
    // GUI_DOCUMENT_INIT fires, so the language used is the one current at that event, not at
    // registration.
    String info = "";

      // Document initialization
    d.addRule(new R_ChkLanguage(vd, d), KernelEventConstants.GUI_DOCUMENT_INIT);
  }
}
