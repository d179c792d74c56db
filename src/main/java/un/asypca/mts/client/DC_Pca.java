package un.asypca.mts.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEventConstants;

import un.asypca.mts.D_Pca;
import un.asypca.mts.client.rules.R_Confirmation;
import un.asypca.mts.client.rules.R_EnableDisable;
import un.asypca.mts.client.rules.R_EndOfTransaction;
import un.asypca.mts.client.rules.R_Initialization;
import un.asypca.mts.client.rules.R_InitializationNote;
import un.asypca.mts.client.rules.R_ManageVisualEvents;
import un.asypca.mts.client.rules.R_OpenURL;
import un.asypca.mts.rules.R_RetrieveData;

/**
 * Client document registering the client rules of the Audit Plan document.
 */
public class DC_Pca extends ClientDocument {

	/**
	 * Registers the document rules.
	 *
	 * @param doc - the document to wich attach the rule
	 */
	void initRules(D_Pca doc) {
		// Two rules share DOCUMENT_INIT, and this method adds them in this order.
		doc.addRule(new R_Initialization(doc), KernelEventConstants.DOCUMENT_INIT);
		doc.addRule(new R_InitializationNote(doc), KernelEventConstants.DOCUMENT_INIT);
		doc.addRule(new R_Confirmation(doc), KernelEventConstants.FINAL_ACTION_REQUESTED);
		// 1227 and 1337 are event codes with no named constant. The same numbers must be raised
		// wherever these rules should fire.
		doc.addRule(new R_OpenURL(doc), 1227);
	}

	/**
	 * Registers the GUI rules.
	 *
	 * @param doc - the document to wich attach the rule
	 * @param vd  - the VisualDocument associated to that Client Document
	 */
	void initRules(D_Pca doc, VD_Pca vd) {
		doc.addRule(new R_EnableDisable(doc, vd), KernelEventConstants.GUI_DOCUMENT_INIT);
		doc.addRule(new R_ManageVisualEvents(doc), KernelEventConstants.GUI_PAGE_GAIN_FOCUS);
		doc.addRule(new R_EndOfTransaction(doc, vd), KernelEventConstants.OPERATION_DONE);
		// R_RetrieveData comes from the shared rules package, yet it is registered here among the
		// GUI rules rather than in initRules(D_Pca).
		doc.addRule(new R_RetrieveData(doc), 1337);
	}
}
