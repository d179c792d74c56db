/*
 * After an operation finishes, shows a success message for it in the end-of-transaction dialog,
 * together with a panel for e-mailing the plan. Depending on the user's choices, it then fires
 * either a mail event with the document attached or a close event. Events other than
 * OperationDoneEvent are ignored.
 */
package un.asypca.plan.client.rules;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.KOuterPage;
import so.kernel.client.KVisualDocument;
import so.kernel.client.KVisualPage;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;

import un.asypca.plan.D_Plan;
import un.asypca.plan.client.VD_Plan;
import un.kernel.client.KEndOfTransactionDialogDisplayer;

public class R_EndOfTransaction extends Rule {

	// ******************************************************************
	// I18n
	// ******************************************************************

		private static String lng(String property) {
			return IntlObj.createMessage("un.asypca", property);
		}

	// ******************************************************************
	// Fields
	// ******************************************************************

	private D_Plan doc;
	private VD_Plan vd;

	// ********************************************************************************************************
	// Constructor
	// ********************************************************************************************************

	public R_EndOfTransaction(D_Plan doc, VD_Plan vd)  {
		
		this.doc = doc;
		this.vd = vd;
		
	}
	
	
	
	// ********************************************************************************************************
	// apply
	// ********************************************************************************************************

	@Override
	protected void apply(KernelEvent e)  {

		if (e instanceof OperationDoneEvent) {

			OperationDoneEvent event = (OperationDoneEvent) e;
			// The message follows the final action's ID. IDs outside 257 to 262 leave the message
			// empty.
			var currentOperation = event.getFinalAction().getID();
			var message = "";

			switch (currentOperation) {

			case 257:
				message = lng("Annual plan has been stored successfully");
				break;

			case 258:
				message = lng("Annual plan has been modified successfully");
				break;

			case 259:
				message = lng("Annual plan has been submitted successfully");
				break;

			case 260:
				message = lng("Annual plan has been verified successfully");
				break;

			case 261:
				message = lng("Annual plan has been approved successfully");
				break;

			case 262:
				message = lng("Annual plan has been rejected successfully");
				break;
			}

			KEndOfTransactionDialog dialog = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(
					DesktopMain.sharedInstance(), 
					message, 3, 
					null
					);

			// The mail panel is built on the visual document passed to the constructor, which is
			// why this rule takes vd as well as doc.
			KOuterPage mailPanel = new KOuterPage(this.vd);

			// We create the panel for mail
			mailPanel.setLayout( new BorderLayout(15,0) );

			JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
			mailPanel.add(BorderLayout.WEST,sendTo);

			JComboBox destinee = KVisualPage.getComboBoxPool().getKComboBox();
			mailPanel.add(BorderLayout.CENTER,destinee);
			// A temporary field holds the chosen address. The combo box is bound to it and to the
			// history key given as the last argument.
			DataField fld_destinee = mailPanel.tmp("fld_destinee");
			mailPanel.addFacet(destinee,fld_destinee,KVisualDocument.fmt_ANY35(),"history_email_recievers");

			dialog.addSelectionComponent(mailPanel);
			KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dialog);

			// The option and the checkbox are both read after the dialog has been shown.
			int option = dialog.getOption();

			// A ticked checkbox takes precedence: the mail is sent and no close event is fired,
			// whatever option was chosen.
			if (sendTo.isSelected()) {

				var sme = new SendMailEvent(this.doc);
				// getString is given an empty string as the fallback when no address has been
				// chosen.
				sme.addTo(fld_destinee.getString(""));
				sme.setSubject(lng("Subject"));
				sme.setContent(lng("Body"));

				// The attachment uses the committed server event when there is one; otherwise it
				// is built from the document alone.
				if (event.getServerEvent() instanceof CommitedServerEvent) {
					sme.addAttachment(doc, (CommitedServerEvent) event.getServerEvent());
				} else {
					sme.addAttachment(doc);
				}
				
				this.doc.fire(sme);

			} else if (option == KEndOfTransactionDialog.CLOSE) {
				
				// Closes the document carried by the event, fired through doc like the mail event.
				this.doc.fire(new DoCloseEvent(event.getDocument()));
			}
		}
	}

}
