/*
 * Routes document events to the annual plan page. It looks up the form by its localized name and
 * takes its first page as VP_Gsg. Events 1034 to 1037 add, update, approve or clear an item, a
 * change in the TMP entry buffer toggles the New button, and document verification warns and
 * consumes the event while the buffer is not empty.
 */
package un.asypca.annualplan.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asypca.annualplan.C_AnnualPlan;
import un.asypca.annualplan.client.VD_AnnualPlan;
import un.asypca.annualplan.client.VP_Gsg;

public class R_ManagePlanItm extends Rule implements C_AnnualPlan {

	private VD_AnnualPlan vd;

	public R_ManagePlanItm(VD_AnnualPlan vd) {
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		int eventId = e.getID();
		// The name must match the one VF_General sets, or no form is found.
		VisualForm vf = vd.getForm(lng("Annual plan"));
		VP_Gsg vp = (VP_Gsg) vf.getVisualPageAt(0);
		switch(eventId) {
			case KernelEventConstants.DATA_CHANGED:
				vp.toggleNewButtonVisibility();
				break;
			case 1034:
				vp.newLine();
				break;
			case 1035:
				// The table row is zero-based while items are numbered from one, so row 0 updates
				// item 1.
				vp.updateLine(vp.getTableListItem(null).getSelectedRow() + 1);
				break;
			case 1036:
				vp.approveLine(vp.getTableListItem(null).getSelectedRow() + 1);
				break;
			case 1037:
				vp.initTmpLine();
				break;
			case KernelEventConstants.DOCUMENT_VERIFY:
				this.docVerifyTempClear(e, vp);
				break;
			default:
		}
	}

	private void docVerifyTempClear(KernelEvent e, VP_Gsg vp) {
		if (!vp.isTmpLinEmpty()) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					lng("Please add or clear item fields of the plan"), lng("Warning"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			e.consume();
		}
	}

	public static String lng(String property) { return IntlObj.createMessage("un.asypca", property); }

}
