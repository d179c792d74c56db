/*
 * Asks the schedule page to refresh its user field. This happens only when the selected form is a
 * VF_Schedule, its selected page is a VP_Schedule, and ADT.TMC.COD in the document holds a
 * non-empty value. Any other form or page is left alone.
 */
package un.asypca.casefile.client.rules;

import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.casefile.C_Case;
import un.asypca.casefile.client.VD_Case;
import un.asypca.casefile.client.VF_Schedule;
import un.asypca.casefile.client.VP_Schedule;

public class R_LoadAuditorList extends Rule implements C_Case {

	public R_LoadAuditorList(VD_Case vd) {
		this.vd = vd;
	}
	
	public void apply(KernelEvent e) {

		Document doc = vd.getDocument();
		VisualForm vf = vd.getSelectedForm();
		e.getDataField();
		
		if(vf instanceof VF_Schedule) {
			VisualPage vp = vf.getSelectedPage();
			if(vp instanceof VP_Schedule) {
				VP_Schedule vp_sch = (VP_Schedule) vf.getSelectedPage();
				// A null or empty code only prints a trace line and returns, so the page's user
				// field keeps whatever it showed before.
				if ((doc.ds("ADT").ds("TMC").de("COD").getContent() == null) ||
						(doc.ds("ADT").ds("TMC").de("COD").getString("").equals(""))	
				){						
					System.out.println("In R_LoadAuditorList 2 TMC.COD empty");
					return;
				} else {
					vp_sch.updateAAUserField();
					return;
				}
			}
		}
	}

	private VD_Case vd;

}
