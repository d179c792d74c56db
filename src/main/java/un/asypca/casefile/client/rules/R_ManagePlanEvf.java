/*
 * Routes events for the Audit Plan form to its first page, a VP_Gsg. Data changes toggle the
 * new-line button, 1033 adds a line, 1034 updates the selected row and 1042 initialises the
 * temporary line. Document verification is stopped while the temporary line still holds input.
 */
package un.asypca.casefile.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asypca.casefile.C_Case;
import un.asypca.casefile.client.VD_Case;
import un.asypca.casefile.client.VP_Gsg;

public class R_ManagePlanEvf extends Rule implements C_Case{

	private VD_Case vd;
	
	public R_ManagePlanEvf(VD_Case vd) {
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		int eventId = e.getID();
		VisualForm vf = vd.getForm( lng("Audit Plan"));
		// The form is looked up by localized title on each event and page 0 must be a VP_Gsg, or
		// the cast throws.
		VP_Gsg vp = (VP_Gsg) vf.getVisualPageAt(0);
		switch(eventId) {
			case KernelEventConstants.DATA_CHANGED:
				vp.toggleNewButtonVisibility();
				break;
			case 1033:
				vp.newLine();
				break;
			case 1034:
				// This page's table is reached through getEvfTableListItem; the selected row index
				// is passed plus one.
				vp.updateLine(vp.getEvfTableListItem(vp).getSelectedRow() + 1);
				break;
			case 1042:
				vp.initTmpLine();
				break;
			case KernelEventConstants.DOCUMENT_VERIFY:
				this.docVerifyTempClear(e, vp);
				break;
			default:
		}
	}

	/**
	 * Consuming the verify event blocks verification while evaluation factor input sits unsaved on
	 * the temporary line.
	 */
	private void docVerifyTempClear(KernelEvent e, VP_Gsg vp) {
		if (!vp.isTmpLinEmpty()) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					"Please add or clear item fields for Evaluation Factors", lng("Warning"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			e.consume();
		}		
	}	
	
	public static String lng(String property) { return IntlObj.createMessage("un.asypca", property); }

}
