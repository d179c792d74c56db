package un.asypca.paper.client;

import so.kernel.client.ClientDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.RuleInterface;

import un.adtcommons.visual.ClientProgressBarFactory;
import un.adtcommons.visual.ProgressBar;
import un.asypca.paper.D_WrkPaper;
import un.asypca.paper.client.rules.R_ChkCmp;
import un.asypca.paper.client.rules.R_DoTaxReAssessment;
import un.asypca.paper.client.rules.R_DoTaxation;
import un.asypca.paper.client.rules.R_EndOfTransaction;
import un.asypca.paper.client.rules.R_Final_Action;
import un.asypca.paper.client.rules.R_GenToBePaid;
import un.asypca.paper.client.rules.R_GetDeclItem;
import un.asypca.paper.client.rules.R_GetProcAction;
import un.asypca.paper.client.rules.R_GetUserActionSheet;
import un.asypca.paper.client.rules.R_LoadProcedures;
import un.asypca.paper.client.rules.R_ManageActionSheet;
import un.asypca.paper.client.rules.R_ManageAuditSadItmEvent;
import un.asypca.paper.client.rules.R_PageDelete;
import un.asypca.paper.client.rules.R_PageNew;
import un.asypca.paper.client.rules.VR_Done;

/**
 * Client document for D_WrkPaper; registers the rules of the document.
 * 
 * @see ClientDocument
 */

@SuppressWarnings("serial")
public class DC_WrkPaper extends ClientDocument {

	/**
	 * Shared progress bar handed to R_Final_Action.
	 */
	public ProgressBar progressBar = ClientProgressBarFactory.getInstance();

	// Initialize common rules
	void initRules(D_WrkPaper doc) {
		// Generate the amount to be paid
		doc.addRule(new R_GenToBePaid(doc),
				KernelEventConstants.DOCUMENT_VERIFY);

		// Print work paper report (page)
		doc.addRule(new P_WorkPaperReport(doc), 3027);

		// Print work paper assessment report (page)
		doc.addRule(new P_WorkPaperAsmt(doc), 3031);

		// Final actions
		doc.addRule(new R_Final_Action(progressBar),
				KernelEventConstants.FINAL_ACTION_REQUESTED);
	}

	// Initialize rules linked to parent virtual document
	void initRules(D_WrkPaper doc, VD_WrkPaper vd) {
		// Action sheet management
		R_ManageActionSheet actMgr = new R_ManageActionSheet(vd);
		// One R_ManageActionSheet instance handles both events 1226 and 1229, so any state it
		// keeps is shared between them.
		doc.addRule(actMgr, 1226);
		doc.addRule(actMgr, 1229);

		// Get declaration item
		R_GetDeclItem r_GetDeclItem = new R_GetDeclItem(vd);
		// One R_GetDeclItem instance verifies the company code and every part of the declaration
		// and item reference. A change to any of these fields runs the same rule.
		doc.ds("CMP").de("COD")
				.addRule(r_GetDeclItem, KernelEventConstants.DATA_VERIFY);
		// Customs Office
		doc.ds("TMP").ds("SAD")
				.ds("CUO").de("COD").addRule(r_GetDeclItem,
						KernelEventConstants.DATA_VERIFY);
		// Declaration Serial
		doc.ds("TMP").ds("SAD").ds("REG")
				.de("SER").addRule(r_GetDeclItem,
						KernelEventConstants.DATA_VERIFY);
		// Declaration Year
		doc.ds("TMP").ds("SAD").ds("REG")
				.de("YER").addRule(r_GetDeclItem,
						KernelEventConstants.DATA_VERIFY);
		// Declaration Number
		doc.ds("TMP").ds("SAD").ds("REG")
				.de("NBR").addRule(r_GetDeclItem,
						KernelEventConstants.DATA_VERIFY);
		// Item Number
		doc.ds("TMP").ds("SAD").ds("ITM")
				.de("NBR").addRule(r_GetDeclItem,
						KernelEventConstants.DATA_VERIFY);

		// A second DATA_VERIFY rule on CMP.COD, registered after R_GetDeclItem.
		doc.ds("CMP").de("COD")
				.addRule(new R_ChkCmp(), KernelEventConstants.DATA_VERIFY);

		doc.addRule(new R_PageNew(), new KernelEvent(1025));
		doc.addRule(new R_PageDelete(vd), 1027);
		doc.addRule(new R_ManageAuditSadItmEvent(), KernelEventConstants.GUI_FORM_GAIN_FOCUS);
		// Do taxation
		doc.addRule(new R_DoTaxation(doc, vd), new KernelEvent(1324));
		// Do re-taxation (reassessment)
		doc.addRule(new R_DoTaxReAssessment(doc, vd), 3029);
		// End of transaction
		doc.addRule(new R_EndOfTransaction(vd),
				KernelEventConstants.OPERATION_DONE);
		// R_EndOfTransaction and VR_Done both react to OPERATION_DONE and are registered in that
		// order.
		doc.addRule(new VR_Done(doc, vd), KernelEventConstants.OPERATION_DONE);

		// Signed-in user of the action sheet
		doc.addRule(new R_GetUserActionSheet(doc), KernelEventConstants.GUI_PAGE_GAIN_FOCUS);

		// Load procedures
		RuleInterface loadProcs_rule = new R_LoadProcedures(vd);
		// On form focus and on user change
		doc.addRule(loadProcs_rule, KernelEventConstants.GUI_FORM_GAIN_FOCUS);
		// The same rule instance reloads procedures when the action-sheet user changes, as well as
		// on form focus.
		doc.ds("TMP").ds("ACT")
				.de("USR").addRule(loadProcs_rule,
						KernelEventConstants.DATA_VERIFY);

		// Get procedure information
		doc.ds("TMP").ds("ACT")
				.de("SCH")
				.addRule(new R_GetProcAction(vd),
						KernelEventConstants.DATA_VERIFY);

	}
}
