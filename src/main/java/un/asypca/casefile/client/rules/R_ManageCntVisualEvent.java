/*
 * Runs on a visual event of the case document. When the selected form is a VF_Case showing a
 * VP_CaseInfo page, that page toggles its new-line button. When any other form is selected,
 * operation events 1025 and 1031 are hidden.
 */
package un.asypca.casefile.client.rules;

import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.RuleInterface;

import un.asypca.casefile.C_Case;
import un.asypca.casefile.client.VD_Case;
import un.asypca.casefile.client.VF_Case;
import un.asypca.casefile.client.VP_CaseInfo;

public class R_ManageCntVisualEvent implements RuleInterface, C_Case {

	private VD_Case vd;

	public R_ManageCntVisualEvent(VD_Case vd) {
		this.vd = vd;
	}
	
	public void execute(KernelEvent kernelevent) {
		Document doc = vd.getDocument();
		VisualForm vf = vd.getSelectedForm();

		// A VF_Case showing some other page changes nothing: neither the button nor the operations
		// are touched.
		if(vf instanceof VF_Case) {
			VisualPage vp = vf.getSelectedPage();
			if(vp instanceof VP_CaseInfo) {
				((VP_CaseInfo) vp).toggleNewButtonVisibility();
			}
		} else {
			doc.setVisibleOperationEvent(1025, false);
			doc.setVisibleOperationEvent(1031, false);
		}
	}
	
}
