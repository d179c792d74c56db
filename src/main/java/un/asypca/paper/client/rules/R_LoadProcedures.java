/*
 * Refreshes the procedure combo box of the action sheet page when that page is selected and
 * TMP.ACT.USR is non-empty; with an empty user it only logs.
 */
package un.asypca.paper.client.rules;

import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.paper.client.VD_WrkPaper;
import un.asypca.paper.client.VF_PaperActionSheet;
import un.asypca.paper.client.VP_PaperActionSheet;
import un.asypca.utils.client.ClientUtil;

/**
 * Reloads the procedure combo box of the action sheet page
 */

public class R_LoadProcedures extends Rule {

	VD_WrkPaper vd;
	

	public R_LoadProcedures(VD_WrkPaper p_vd) {
		this.vd = p_vd;
	}

	
	public void apply(KernelEvent e) {
		Document doc = vd.getDocument();
		VisualForm vf = vd.getSelectedForm();
		e.getDataField();
		
		if (vf instanceof VF_PaperActionSheet) {			
			VisualPage vp = vf.getSelectedPage();
			if (vp instanceof VP_PaperActionSheet) {
				
				VP_PaperActionSheet vp_sch = (VP_PaperActionSheet)vf.getSelectedPage();
					
				// The combo box is refreshed only after a user is present, which
				// R_GetUserActionSheet supplies for "New" operations.
				if (ClientUtil.isEmpty(doc.ds("TMP").ds("ACT").de("USR"))) { 
					System.out.println("In R_LoadProcedures TMC.ACT.COD is empty");					
				}else{
					vp_sch.updateProcedureComboBox();
				} 
	
			}
		}
	}
}
