/*
 * When the selected form and page are the paper action sheet, looks up the procedure code held in
 * TMP.ACT.SCH. It sends a request built from the company, the case identity and the user through
 * middle event 1232. If the returned table holds that code, the rule copies its action into
 * TMP.ACT.DSC and disables the field; otherwise DSC stays editable.
 */
package un.asypca.paper.client.rules;

import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asypca.paper.client.VD_WrkPaper;
import un.asypca.paper.client.VF_PaperActionSheet;
import un.asypca.paper.client.VP_PaperActionSheet;
import un.asypca.utils.client.ClientUtil;

/**
 * Fills the action description from the selected procedure
 */

public class R_GetProcAction extends Rule {

	VD_WrkPaper vd;
	

	public R_GetProcAction(VD_WrkPaper p_vd) {
		this.vd = p_vd;
	}

	
	public void apply(KernelEvent e) {
		Document doc = vd.getDocument();
		// With no document loaded, nothing is done.
		if (doc == null) return;
		VisualForm vf = vd.getSelectedForm();
		e.getDataField();
		
		if (vf instanceof VF_PaperActionSheet) {
			VisualPage vp = vf.getSelectedPage();
			if (vp instanceof VP_PaperActionSheet) {
				
				// Check tmp procedures
								
				if (ClientUtil.isEmpty(doc.ds("TMP").ds("ACT").de("SCH"))) { 
					System.out.println("In R_LoadProcedures TMC.ACT.SCH is empty");
					// allow edit of action
					doc.ds("TMP").ds("ACT").de("DSC").setEnabled(true);
				}else{			
															
					String tmp_sch_cod = doc.ds("TMP").ds("ACT").de("SCH").getString("");
					
					
					// Build the request for the procedure actions
					DataSet source = new DataSet();
					source.seg("CMP").add("COD").tryToSetContent(doc.ds("CMP").de("COD").getContent());
					source.seg("IDE").add("SER").tryToSetContent(doc.ds("CSE").ds("IDE").de("SER").getContent());
					source.ds("IDE").add("NBR").tryToSetContent(doc.ds("CSE").ds("IDE").de("NBR").getContent());
					source.ds("IDE").add("DAT").tryToSetContent(doc.ds("CSE").ds("IDE").de("DAT").getContent());					
					
					source.add("USR").tryToSetContent(doc.ds("TMP").ds("ACT").de("USR").getContent());
					source.add("COD").tryToSetContent(tmp_sch_cod);
					// Column indexes into the returned SCH table: each row holds the code in
					// column 0 and the action in column 1.
					int cod = 0;
					int act = 1;
					String action_ = "";
					
					//Execute search
					TransactionEvent te = doc.applyMiddleEvent(1232, source);
					// If the transaction, its result or the SCH field is null, DSC is left exactly
					// as it was.
					if (te != null) {
						DataSet data = te.getResult();
						if (data != null) {
							if (data.de("SCH") != null) {
								String [][] table_procs = (String[][]) data.de("SCH").getContent();
								
								
								for (int i=0; i < table_procs.length; i++) {
								  	String code = table_procs[i][cod];
								  	String action = table_procs[i][act];
								  	// There is no break, so when several rows share the code, the
								  	// last one's action is used.
								  	if (code.equals(tmp_sch_cod)) {
								  		action_ = action;
								  	}
								}
								
								// An empty action, whether from no match or from a matching row
								// with a blank action, keeps the field editable.
								if (!action_.equals("")) {
									doc.ds("TMP").ds("ACT").de("DSC").tryToSetContent(action_);
									doc.ds("TMP").ds("ACT").de("DSC").setEnabled(false);
								}else{
									// allow edit of action
									doc.ds("TMP").ds("ACT").de("DSC").setEnabled(true);
								}
											
							}				
						}				
					}				
							
				}
					

			}
		}
	}
}
