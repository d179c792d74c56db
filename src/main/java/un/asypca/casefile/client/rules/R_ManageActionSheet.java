/*
 * Routes events for the Action Sheet form to that form's first page. Data changes toggle its
 * new-line button. Events 1227, 1226 and 1229 initialise the temporary line, add a new line or
 * update the selected row. Document verification is stopped while the temporary line still holds
 * input. Private helpers check, clear and copy the DAT, TIM, NAM, USR, DSC, RMK and RNK fields
 * between a temporary data set and a line.
 */
package un.asypca.casefile.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asypca.casefile.C_Case;
import un.asypca.casefile.client.VD_Case;
import un.asypca.casefile.client.VF_CaseActionSheet;
import un.asypca.casefile.client.VP_CaseActionSheet;

public class R_ManageActionSheet extends Rule implements C_Case {

	private VD_Case vd;

	public R_ManageActionSheet(VD_Case vd) {
		this.vd = vd;
	}

	public void apply(KernelEvent e) {
		int eventId = e.getID();
		// The form is found by its localized title on every event, and page 0 is cast to
		// VP_CaseActionSheet, so a form with another title or page type fails here.
		VisualForm vf = vd.getForm(lng("Action Sheet"));
		VP_CaseActionSheet vp = (VP_CaseActionSheet) vf.getVisualPageAt(0);
		switch (eventId) {
		case KernelEventConstants.DATA_CHANGED:
			vp.toggleNewButtonVisibility();
			break;
		case 1227:
			vp.initTmpLine();
			break;
		case 1226:
			vp.newLine();
			break;
		case 1229:
			// The selected row index is passed plus one, so selected row 0 is passed as 1.
			vp.updateLine(vp.getTableListItem(vp).getSelectedRow() + 1);
			break;
		case KernelEventConstants.DOCUMENT_VERIFY:
			this.docVerifyTempClear(e, vp);
			break;
		}
	}
	
	/**
	 * Consuming the event stops document verification while the temporary line is not empty; the
	 * dialog offers only an OK button.
	 */
	private void docVerifyTempClear(KernelEvent e, VP_CaseActionSheet vp) {
		if (!vp.isTmpLinEmpty()) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					"Please add or clear item fields for Action sheet", lng("Warning"),
					JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
			e.consume();
		}
	}
	
	

	/**
	 * Checks DAT, then TIM, then NAM together with USR, then DSC. It shows an error dialog for the
	 * first empty one and returns false. A field counts as empty when getString with default ""
	 * yields "". It returns true only when all four checks pass; RMK and RNK are optional.
	 */
	private boolean checkFields(DataSet tmp) {
		if("".equals(tmp.de("DAT").getString(""))){
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					lng("Action date is mandatory"), lng("ERROR"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if("".equals(tmp.de("TIM").getString(""))){
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					lng("Action time is mandatory"), lng("ERROR"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if("".equals(tmp.de("NAM").getString("")) || "".equals(tmp.de("USR").getString(""))){
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					lng("Username is mandatory"), lng("ERROR"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		if("".equals(tmp.de("DSC").getString(""))){
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
					lng("Action description is mandatory"), lng("ERROR"), JOptionPane.ERROR_MESSAGE);
			return false;
		}
		
		return true;
	}

	/**
	 * Sets every temporary field to null, RNK included.
	 */
	private void clearFields(DataSet tmp) {

		tmp.de("DAT").tryToSetContentNull();
		tmp.de("TIM").tryToSetContentNull();
		tmp.de("NAM").tryToSetContentNull();
		tmp.de("USR").tryToSetContentNull();
		tmp.de("DSC").tryToSetContentNull();
		tmp.de("RMK").tryToSetContentNull();
		tmp.de("RNK").tryToSetContentNull();
	}

	/**
	 * Scans the visual forms in order and returns page 0 of the first VF_CaseActionSheet, or null
	 * when there is none; it matches by type, not by title as apply does.
	 */
	private VP_CaseActionSheet getVP() {
		for (int i = 0; i < vd.getVisualFormCount(); i++) {
			if (VF_CaseActionSheet.class.isInstance(vd.getVisualFormAt(i))) {
				return (VP_CaseActionSheet) vd.getVisualFormAt(i).getVisualPageAt(0);
			}
		}
		return null;
	}

	/**
	 * Copies DAT, TIM, NAM, USR, DSC and RMK from tmp into att; RNK is not copied.
	 */
	private void upd(DataSet tmp, DataSet att) {
		att.de("DAT").tryToSetContent(tmp.de("DAT").getContent());
		att.de("TIM").tryToSetContent(tmp.de("TIM").getContent());
		att.de("NAM").tryToSetContent(tmp.de("NAM").getContent());
		att.de("USR").tryToSetContent(tmp.de("USR").getContent());
		att.de("DSC").tryToSetContent(tmp.de("DSC").getContent());
		att.de("RMK").tryToSetContent(tmp.de("RMK").getContent());
	}

	/**
	 * Loads a stored line into the temporary set, the reverse of upd, with RNK included.
	 */
	private void updTempFields(DataSet field, DataSet tmp) {
		tmp.de("DAT").tryToSetContent(field.de("DAT").getContent());
		tmp.de("TIM").tryToSetContent(field.de("TIM").getContent());
		tmp.de("NAM").tryToSetContent(field.de("NAM").getContent());
		tmp.de("USR").tryToSetContent(field.de("USR").getContent());
		tmp.de("DSC").tryToSetContent(field.de("DSC").getContent());
		tmp.de("RMK").tryToSetContent(field.de("RMK").getContent());
		tmp.de("RNK").tryToSetContent(field.de("RNK").getContent());
	}

	public static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}
}
