/*
 * Asks for confirmation before operation 272 is sent. The prompt names the document by its IDE
 * year, series and number joined by spaces. OK fires event 2031 on the document and any other
 * answer consumes the event. Other operations pass through without a prompt.
 */
package un.asypca.casefile.client.rules;

import java.text.MessageFormat;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.asypca.casefile.C_Case;

public class R_PrintConfirmation extends Rule implements C_Case {

	public void apply(KernelEvent e) {
		// The cast assumes every event reaching this rule is a PrepareDocumentToSendEvent; any
		// other type throws ClassCastException.
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
		int op = ev.getOperation().getID();
		DataSet doc = null;
		
		if(op == 272) {
			doc = (DataSet) ev.getSource();
		}
		
		if(doc != null) {
			MessageFormat formater = new MessageFormat(lng("Do you want to print findings: {0}? please confirm..."));
			int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
					formater.format(new Object[]{doc.ds("IDE").de("YEA").getString("")+" "+doc.ds("IDE").de("SER").getString("")+" "+doc.ds("IDE").de("NBR").getString("")}),
					lng("Confirmation"),
					JOptionPane.OK_CANCEL_OPTION, 
					JOptionPane.QUESTION_MESSAGE,
					null
			);

			// Only OK_OPTION fires event 2031; Cancel or closing the dialog consumes the event.
			if(answer == JOptionPane.OK_OPTION) 	{
				doc.fire(new KernelEvent(doc, 2031));
			} else { 
				e.consume();
			}
		}
	}
	
	// Internationalization
	public static String lng (String property) {
		return IntlObj.createMessage("un.asypca", property); 
	}
	
}
