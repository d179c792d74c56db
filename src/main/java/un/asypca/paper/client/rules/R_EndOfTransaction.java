/*
 * Handles a finished operation, given as an OperationDoneEvent, by showing an end-of-transaction
 * dialog. The dialog states the operation name and a reference built from the IDE year, series and
 * number. It also offers a print checkbox and a mail panel with a recipient combo box. Once the
 * dialog returns, the rule fires a print event and a mail event if those boxes were ticked, then
 * closes the document, starts a new one, or does nothing, depending on the button chosen.
 */
package un.asypca.paper.client.rules;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.KVisualDocument;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;

import un.asypca.paper.C_WrkPaper;
import un.asypca.paper.D_WrkPaper;
import un.asypca.paper.client.VD_WrkPaper;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_WrkPaper
{

	private D_WrkPaper k_wp;

	private VD_WrkPaper vd_wp;

	public R_EndOfTransaction( VD_WrkPaper vd_wp)
	{
		this.vd_wp = vd_wp;
		// The visual document's underlying document must be a D_WrkPaper; otherwise the cast
		// throws ClassCastException here.
		k_wp = (D_WrkPaper)vd_wp.getDocument();
	}

	public void apply(KernelEvent e)
	{
		// Only OperationDoneEvent is handled; any other event type fails this cast.
		OperationDoneEvent ev = (OperationDoneEvent)e;
		Operation op = ev.getFinalAction();
		if(op.getID()==259) {
			ev.getServerEvent().getDataSet();
		}
		//Set end of transaction dialog buttons
		JLabel labelInfo = new JLabel();
		labelInfo.setOpaque(true);
		// The reference joins YEA, SER and NBR with spaces, so a missing field yields an empty
		// part and a doubled space, e.g. SER "S" and NBR "7" with no year gives " S 7".
		String msg = ev.getFinalAction().getHumanName() + " " + lng("is done.") + "\n" + lng("Reference:") + " "
				+ k_wp.ds("IDE").de("YEA").getString("") + " " + k_wp.ds("IDE").de("SER").getString("") + " "
				+ k_wp.ds("IDE").de("NBR").getString("");
		KEndOfTransactionDialog dlg = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(DesktopMain
				.sharedInstance(), msg, labelInfo);

		//Print
		JCheckBox printDocument = new JCheckBox(lng("Print working paper document"));
		dlg.addSelectionComponent(printDocument);
		// Mail
		KOuterPage mailPanel = new KOuterPage(vd_wp);
		mailPanel.setLayout(new BorderLayout(15,0));
		JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
		mailPanel.add("West",sendTo);
		JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
		mailPanel.add("Center", destinee);
		// This temporary field is bound to the combo box by addFacet, and the mail address is read
		// from it after the dialog closes.
		DataField fld_destinee = mailPanel.tmp("fld_destinee");
		mailPanel.addFacet(destinee,fld_destinee,KVisualDocument.fmt_ANY35(), "history_email_recievers");
		dlg.addSelectionComponent(mailPanel);
		
		//Display dialog and recuperate user option
		KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);

		// The option and both checkboxes are read only after showKEndOfTransaction has returned,
		// so they reflect the user's final choices.
		int option = dlg.getOption();

		if(printDocument.isSelected()) {
			k_wp.fire(new KernelEvent(k_wp, 3027));
		}
		if(sendTo.isSelected()) {
			SendMailEvent sme = new SendMailEvent(k_wp);
			sme.addTo(fld_destinee.getString(""));
			sme.setSubject(lng("Subject"));
			sme.setContent(lng("Body"));
			// A committed server event is passed along with the attachment; any other server event
			// gets an attachment built from the document alone.
			if(ev.getServerEvent()instanceof CommitedServerEvent) sme.addAttachment(k_wp, (CommitedServerEvent) ev.getServerEvent());
			else
				sme.addAttachment(k_wp);
			k_wp.fire(sme);
		}

		//Handle user option
		if(option==KEndOfTransactionDialog.CLOSE) {
			k_wp.fire(new DoCloseEvent(ev.getDocument()));
		} else if(option==KEndOfTransactionDialog.OPEN_ANOTHER) {
			// nothing to do
		} else if(option==KEndOfTransactionDialog.CLOSE_AND_NEW) {
			k_wp.fire(new DoCloseEvent(ev.getDocument()));
			k_wp.fire(new StartOperationEvent(k_wp, "un.asypca.paper.D_WrkPaper", "New"));
		}
	}

	/**
	 * Messages are looked up under the "un.asypca" key, so the English strings act as lookup keys.
	 */
	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asypca", property);
	}

}
