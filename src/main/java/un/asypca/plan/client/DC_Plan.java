/*
 * Registers the plan module's rules on a D_Plan in two groups. The first group contains the
 * non-visual rules for document initialisation and final-action confirmation. The second contains
 * the GUI rules for enabling controls, page focus and the end of a transaction, plus the print
 * rule.
 */
package un.asypca.plan.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.asypca.plan.D_Plan;
import un.asypca.plan.client.print.R_Print;
import un.asypca.plan.client.rules.R_Confirmation;
import un.asypca.plan.client.rules.R_EnableDisable;
import un.asypca.plan.client.rules.R_EndOfTransaction;
import un.asypca.plan.client.rules.R_InitializationNote;
import un.asypca.plan.client.rules.R_ManageVisualEvents;

public class DC_Plan extends ClientDocument {

  /**
	 * Adds the non-visual rules to the module document.
	 */

  void initRules(D_Plan doc)
  {
    doc.addRule(new R_InitializationNote(doc), KernelEventConstants.DOCUMENT_INIT);
    doc.addRule(new R_Confirmation(doc),KernelEventConstants.FINAL_ACTION_REQUESTED);
  }


  /**
	 * Adds the GUI rules to the module document.
	*/
      
  void initRules(D_Plan doc, VD_Plan vd)
  {
    doc.addRule(new R_EnableDisable(doc), KernelEventConstants.GUI_DOCUMENT_INIT);
    doc.addRule(new R_ManageVisualEvents(doc), KernelEventConstants.GUI_PAGE_GAIN_FOCUS);
    doc.addRule(new R_EndOfTransaction(doc,vd), KernelEventConstants.OPERATION_DONE);
    // The print rule is bound to the numeric event 1431 rather than to a kernel constant.
    doc.addRule(new R_Print(doc), 1431); 
  }
}
