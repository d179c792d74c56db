/*
 * Runs when an operation finishes. It shows an end-of-transaction dialog with the action name,
 * case number and reference, plus options to print the case file and to e-mail it. After the
 * dialog returns, choosing print fires event 2033, and choosing e-mail fires a SendMailEvent with
 * the document attached. The chosen dialog option then closes the document, keeps it open, or
 * closes it and starts a New operation on D_Case.
 */
package un.asypca.casefile.client.rules;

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

import un.asypca.casefile.C_Case;
import un.asypca.casefile.D_Case;
import un.asypca.casefile.client.VD_Case;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

@SuppressWarnings("unchecked")
public class R_EndOfTransaction extends Rule implements C_Case
{
  private D_Case doc;
  private VD_Case vd;

  public R_EndOfTransaction(VD_Case vd)
  {
    this.vd = vd;
    // The document is read once from the visual document here and reused for every later event.
    this.doc = (D_Case)vd.getDocument();
  }

  public void apply(KernelEvent e)
  {
    // Any event type other than OperationDoneEvent would fail this cast.
    OperationDoneEvent ev = (OperationDoneEvent)e;
    Operation op = ev.getFinalAction();

    if (op.getID() == 259) // Start audit final action
    {
      ev.getServerEvent().getDataSet();
    }

    JLabel labelInfo = new JLabel();
    labelInfo.setOpaque(true);

    // The case number is year, serial and number joined by single spaces, so values Y, S and N
    // give "Y S N"; missing values become empty strings.
    String msg = ev.getFinalAction().getHumanName() + " " + lng("is done.") + "\n" +
                 lng("Case number:") + " " +
                 doc.ds("IDE").de("YEA").getString("") + " " +
                 doc.ds("IDE").de("SER").getString("") + " " +
                 doc.ds("IDE").de("NBR").getString("") + "\n" +
                 "Case reference: " +
                 doc.ds("IDE").de("REF").getString("");

    KEndOfTransactionDialog dlg = KEndOfTransactionDialogDisplayer.createKEndOfTransactionDialog(DesktopMain.sharedInstance(), msg, labelInfo);

    //-----------------------
    // Add extra component(s)
    //-----------------------
    JCheckBox printDocument = new JCheckBox(lng("Print case file document"));
    dlg.addSelectionComponent(printDocument);

    // e-mail extra component
    KOuterPage mailPanel = new KOuterPage(vd);
    mailPanel.setLayout(new BorderLayout(15,0));
    JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
    mailPanel.add(BorderLayout.WEST, sendTo);
    // The combo box is taken from a shared pool and bound to the temporary fld_destinee field
    // under the history_email_recievers key; the chosen address is read back from fld_destinee
    // after the dialog returns.
    JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
    mailPanel.add(BorderLayout.CENTER, destinee);
    DataField fld_destinee = mailPanel.tmp("fld_destinee");
    mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");
    dlg.addSelectionComponent(mailPanel);

    // The checkboxes and the dialog option are read only after this call returns.
    KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
    int option = dlg.getOption();

    if (printDocument.isSelected())
    {
      doc.fire(new KernelEvent(doc, 2033));
    }

    if (sendTo.isSelected())
    {
      SendMailEvent sme = new SendMailEvent(doc);
      sme.addTo(fld_destinee.getString(""));
      sme.setSubject(lng("Subject"));
      sme.setContent(lng("Body"));

      // A committed server event is passed along with the attachment; for any other server event,
      // only the document is attached.
      if (ev.getServerEvent() instanceof CommitedServerEvent)
      {
        sme.addAttachment(doc, (CommitedServerEvent)ev.getServerEvent());
      }
      else
      {
        sme.addAttachment(doc);
      }

      doc.fire(sme);
    }

    // CLOSE closes the document, CLOSE_AND_NEW closes it and then starts a New operation on
    // D_Case, and OPEN_ANOTHER changes nothing.
    if (option == KEndOfTransactionDialog.CLOSE)
    {
      doc.fire(new DoCloseEvent(ev.getDocument()));
    }
    else if (option == KEndOfTransactionDialog.OPEN_ANOTHER)
    {
      // Nothing to do here
    }
    else if (option == KEndOfTransactionDialog.CLOSE_AND_NEW)
    {
      doc.fire(new DoCloseEvent(ev.getDocument()));
      doc.fire(new StartOperationEvent(doc, D_Case.class.getName(), "New"));
    }
  }
  
  private static String lng(String property)
  {
	  return IntlObj.createMessage("un.asypca", property);
  }
}
