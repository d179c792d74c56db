/*
 * On a prepare-to-send event for operation 271, opens a New operation of
 * un.asypca.paper.D_WrkPaper in a visual binder. The new paper is seeded from the case selected in
 * the finder: company code, plus the case's year, series and number under CSE.IDE. The paper's own
 * IDE.YEA is set to the current year. Any other event type or operation ID is ignored.
 */
package un.asypca.casefile.client.rules;

import java.util.Calendar;

import so.kernel.client.VisualBinderManager;
import so.kernel.client.VisualDocument;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.kernel.core.events.StartOperationEvent;

public class R_NewWorkingPaper extends Rule {
	public void apply(KernelEvent e) {
		DataSet casedoc = null;
		PrepareDocumentToSendEvent ev = null;

		if(e instanceof PrepareDocumentToSendEvent) {

			ev = (PrepareDocumentToSendEvent) e;
			int op = ev.getOperation().getID();

			if(op != 271) return;

			casedoc = ev.getFinderSelectedDocument();

			DataSet wrk = new DataSet();
			StartOperationEvent soe = new StartOperationEvent(wrk, "un.asypca.paper.D_WrkPaper", "New");
			// Without a shortcut and an operation there is nothing to open, so the rule ends
			// before a binder is started.
			if(soe.getShortcut() == null || soe.getOperation() == null) return;

			VisualDocument vd_paper = (VisualDocument) VisualBinderManager.startUserTransactionVisualBinder(soe.getShortcut(), soe.getOperation());
			Document doc_paper = vd_paper.getDocument();
			// Any exception while copying is printed and swallowed, so the paper stays open with
			// only the fields set before the failure.
			try {
				doc_paper.ds("CMP").de("COD").setString(casedoc.ds("CMP").de("COD").getString(""));
				doc_paper.ds("CSE").ds("IDE").de("YEA").setString(casedoc.ds("IDE").de("YEA").getString(""));
				doc_paper.ds("CSE").ds("IDE").de("SER").setString(casedoc.ds("IDE").de("SER").getString(""));
				doc_paper.ds("CSE").ds("IDE").de("NBR").setString(casedoc.ds("IDE").de("NBR").getString(""));
				Calendar c = Calendar.getInstance();
				// The year is the int YEAR field of a Calendar for the current time in the default
				// zone.
				doc_paper.ds("IDE").de("YEA").tryToSetContent(c.get(Calendar.YEAR));
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
