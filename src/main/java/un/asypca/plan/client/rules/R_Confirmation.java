/*
 * Asks the user to confirm an operation just before the document is sent, and stops the send when
 * the answer is not OK. Only PrepareDocumentToSendEvent is handled; other events pass through
 * untouched.
 */
package un.asypca.plan.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.asypca.plan.D_Plan;

public class R_Confirmation extends Rule {

	// ******************************************************************
	// I18n
	// ******************************************************************

		private static String lng(String property) {
			return IntlObj.createMessage("un.asypca", property);
		}

	// ******************************************************************
	// Fields
	// ******************************************************************

	private D_Plan document;
	
	// ********************************************************************************************************
	// Constructor
	// ********************************************************************************************************

	public R_Confirmation(D_Plan document) {
		
		this.document = document;
		
	}
	
	// ********************************************************************************************************
	// apply
	// ********************************************************************************************************

	@Override
	protected void apply(KernelEvent e) {

		if (e instanceof PrepareDocumentToSendEvent) {

			PrepareDocumentToSendEvent event = (PrepareDocumentToSendEvent) e;			
			var operation = event.getOperation().getID();
			var message = "";

			// Going by their messages, the IDs map to delete (4), store (257), modify (258),
			// submit (259), verify (260), approve (261) and reject (262). Any other ID leaves the
			// message empty, but the dialog is still shown.
			switch (operation) {

			case 4:
				message = lng("Do you want to delete the document? please confirm.");
				break;

			case 257:
				message = lng("Do you want to store the document? please confirm.");
				break;

			case 258:
				message = lng("Do you want to modify the document? please confirm.");
				break;

			case 259:
				message = lng("Do you want to submit the document? please confirm.");
				break;

			case 260:
				message = lng("Do you want to verify the document? please confirm.");
				break;

			case 261:
				message = lng("Do you want to approve the document? please confirm.");
				break;

			case 262:
				message = lng("Do you want to reject the document? please confirm.");
				break;
			}

			// A null parent is passed here, whereas R_Print and R_EndOfTransaction pass
			// DesktopMain.sharedInstance().
			int answer = KOptionPane.showConfirmDialog(null, message, lng("Confirmation"), KOptionPane.YES_NO_OPTION);

			// Consuming the event is what stops the send. Any answer other than OK, including
			// closing the dialog, consumes it.
			if (answer != KOptionPane.OK_OPTION) {
				event.consume();
			}
		}
	}

}
