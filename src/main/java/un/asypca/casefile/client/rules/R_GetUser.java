package un.asypca.casefile.client.rules;

import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asypca.casefile.C_Case;
import un.asypca.casefile.D_Case;

/**
 * Whenever a case is opened: the signed-in user, his login TMP.USR and his name TMP.NAM (from the server's user
 * registry), whom the action sheet's new lines take; the action sheet's entry buffer starts with them.
 */
public class R_GetUser extends Rule implements C_Case {

	protected void apply(KernelEvent e) {
		D_Case doc = (D_Case) e.getSource();
		DataSet user = new DataSet();
		user.tryToSetContent(DesktopMain.getUserId());
		TransactionEvent te = doc.applyMiddleEvent(1225, user);
		String name = te.getResult() == null ? "" : te.getResult().de("Username").getString("");
		for (DataSet ds : new DataSet[] {doc.ds("TMP"), doc.ds("TMP").ds("ACT")}) {
			ds.de("USR").tryToSetContent(DesktopMain.getUserName());
			ds.de("NAM").tryToSetContent(name);
		}
	}
}
