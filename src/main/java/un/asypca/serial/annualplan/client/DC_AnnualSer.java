/*
 * Registers client-side rules on an annual-serial document, each tied to the kernel event that
 * triggers it: key checks on verify, delete confirmation on final action, end of transaction after
 * an operation, and locale setup on document init. The second overload adds the language check on
 * GUI document init and passes it the visual document.
 */
package un.asypca.serial.annualplan.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_EndOfTransaction;

import un.asypca.serial.annualplan.C_AnnualSer;
import un.asypca.serial.annualplan.D_AnnualSer;
import un.asypca.serial.annualplan.client.rules.R_ChkKeys;
import un.asypca.serial.annualplan.client.rules.R_ChkLanguage;
import un.asypca.serial.annualplan.client.rules.R_ExiDeleteConfirmation;
import un.asypca.serial.annualplan.client.rules.R_SetLocale;

public class DC_AnnualSer extends ClientDocument implements C_AnnualSer {

	void initRules(D_AnnualSer doc){
		// Rules
		doc.addRule(new R_ChkKeys(doc), KernelEventConstants.DOCUMENT_VERIFY);
		doc.addRule(new R_ExiDeleteConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED);
		doc.addRule(new KR_EndOfTransaction(1), KernelEventConstants.OPERATION_DONE);
		// rule used to set current locale
		doc.addRule(new R_SetLocale(), KernelEventConstants.DOCUMENT_INIT);
	}
	
	void initRules(D_AnnualSer doc, VD_AnnualSer vd) {
		vd.getLocale().getLanguage();
		String suffix = "";
		
		// Visual event rules
		doc.addRule(new R_ChkLanguage(vd,doc), KernelEventConstants.GUI_DOCUMENT_INIT);
		
	}
}
