/*
 * Links the case-file serial document's client rules to kernel events. The first initRules
 * registers the key check on document verification, delete confirmation when the final action is
 * requested, end-of-transaction handling when an operation is done, and locale setup on document
 * init. The second overload also takes the visual document and registers the rule that writes the
 * view's language into LNG on GUI document init.
 */
package un.asypca.serial.casefile.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.client.rules.KR_EndOfTransaction;

import un.asypca.serial.casefile.C_CaseSer;
import un.asypca.serial.casefile.D_CaseSer;
import un.asypca.serial.casefile.client.rules.R_ChkKeys;
import un.asypca.serial.casefile.client.rules.R_ChkLanguage;
import un.asypca.serial.casefile.client.rules.R_ExiDeleteConfirmation;
import un.asypca.serial.casefile.client.rules.R_SetLocale;

/**
 * Client Support for the document classe definition
 */
public class DC_CaseSer extends ClientDocument
implements C_CaseSer{
	
	void initRules(D_CaseSer doc) {
		doc.addRule( new R_ChkKeys(doc), KernelEventConstants.DOCUMENT_VERIFY );
		doc.addRule( new R_ExiDeleteConfirmation(), KernelEventConstants.FINAL_ACTION_REQUESTED );
		doc.addRule( new KR_EndOfTransaction(1), 
				          KernelEventConstants.OPERATION_DONE );
		doc.addRule( new R_SetLocale(),    KernelEventConstants.DOCUMENT_INIT);
	}

	/**
	 * This overload exists because R_ChkLanguage needs the visual document to read its locale.
	 */
	void initRules(D_CaseSer doc, VD_CaseSer vd) {
		vd.getLocale().getLanguage();
		String languageSuffix = "";
		doc.addRule(new R_ChkLanguage(vd, doc), KernelEventConstants.GUI_DOCUMENT_INIT);
	}

}
