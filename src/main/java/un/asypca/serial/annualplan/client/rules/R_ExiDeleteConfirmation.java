/*
 * Asks the user to confirm a delete before the document is sent. Only for operation 1259 does the
 * rule read the document selected in the finder. It shows that document's YER and CHR values in an
 * OK/Cancel dialog and consumes the event unless OK is chosen.
 */
package un.asypca.serial.annualplan.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.asypca.serial.annualplan.C_AnnualSer;

public class R_ExiDeleteConfirmation extends Rule
  implements C_AnnualSer{
	
	@Override
	public void apply(KernelEvent e) {
		
		PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent)e;
		int op = ev.getOperation().getID();
		DataSet dec = null;
		// For any other operation, dec stays null and the rule passes the event through without a
		// dialog.
		if( op == 1259 )
			dec = ev.getFinderSelectedDocument();
		if (dec != null) {
			// The message shows year and character separated by a space, for example year 7 with
			// character "A" shows "7 A".
			String data = dec.de("YER").getString("")+" "+dec.de("CHR").getString("");
			MessageFormat formater =
				new MessageFormat(lng("Do you want to delete this serial: {0}? please confirm..."));

			int answer = KOptionPane.showConfirmDialog( DesktopMain.sharedInstance(),
							formater.format (new Object[]{data}),				// Message
							lng("Confirmation"),				// Title
							KOptionPane.OK_CANCEL_OPTION,			// Options
							KOptionPane.QUESTION_MESSAGE,		// Message type
							null);								// Icon
			// Cancel, or closing the dialog, consumes the event; only OK lets the delete go on.
			if (answer!=KOptionPane.OK_OPTION) {
				ev.consume();
				return;
			}
		}

	}
	private static String lng(String property) {
		return IntlObj.createMessage( "un.asypca", property);
	}

}
