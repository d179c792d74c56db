/*
 * Shows the end-of-transaction dialog after an operation completes and acts on the user's choices.
 * It builds a dialog titled with the final action's name and adds a print checkbox and an e-mail
 * row whose combo box is bound to a temporary field. After showing the dialog, it fires a print
 * event, then a mail event, then close or new-operation events on the document, in that order.
 */
package un.asypca.auditors.client.rules;

import java.awt.BorderLayout;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.client.KVisualDocument;
import so.kernel.client.KVisualPage;
import so.kernel.client.VisualForm;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.StartOperationEvent;

import un.asypca.auditors.C_Auditors;
import un.asypca.auditors.D_Auditors;
import un.asypca.auditors.client.VD_Auditors;
import un.kernel.client.KEndOfTransactionDialogDisplayer;
import un.kernel.client.KOuterPage;

public class R_EndOfTransaction extends Rule implements C_Auditors {

    private D_Auditors doc;
    private VD_Auditors vd;

    public R_EndOfTransaction(VD_Auditors vd) {
        this.vd = vd;
        // The document is taken from the visual document once, at construction.
        this.doc = (D_Auditors) vd.getDocument();
    }

    public void apply(KernelEvent e) {
        OperationDoneEvent ev = (OperationDoneEvent) e;
        VisualForm vf = vd.getSelectedForm();
        KVisualPage vp = (KVisualPage) vf.getSelectedPage();
        // Create dialog
        String message = ev.getFinalAction().getHumanName() + " " + lng("is done.");
        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(), message);
        // Defining the printing section
        JCheckBox printDocument = new JCheckBox(lng("Print document"));
        dlg.addSelectionComponent(printDocument);
        // Seting up e-mail send
        KOuterPage mailPanel = new KOuterPage(vd);
        mailPanel.setLayout(new BorderLayout(15, 0));
        JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
        mailPanel.add(BorderLayout.WEST, sendTo);
        JComboBox destinee = KOuterPage.getComboBoxPool().getKComboBox();
        mailPanel.add(BorderLayout.CENTER, destinee);
        DataField fld_destinee = mailPanel.tmp("fld_destinee");
        // Binding the combo box to fld_destinee through a facet is what lets the chosen address be
        // read back from that field after the dialog closes.
        mailPanel.addFacet(destinee, fld_destinee, KVisualDocument.fmt_ANY35(), "history_email_recievers");
        dlg.addSelectionComponent(mailPanel);

        KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
        // The checkbox states and the option are read right after the display call returns, so
        // that call has to block until the user closes the dialog.
        int option = dlg.getOption();
        // Print the document
        if (printDocument.isSelected()) {
            doc.fire(new KernelEvent(doc, 1034));
        }
        // Send to 
        if (sendTo.isSelected()) {
            SendMailEvent sme = new SendMailEvent(doc);
            // The recipient is whatever text the bound field holds when the dialog closes.
            sme.addTo(fld_destinee.getString(""));
            sme.setSubject(lng("Subject"));
            sme.setContent(lng("Body"));
            // When the server event is a commit event, it is passed along with the document for
            // the attachment; otherwise only the document is attached.
            if (ev.getServerEvent() instanceof CommitedServerEvent) {
                sme.addAttachment(doc, (CommitedServerEvent) ev.getServerEvent());
            } else {
                sme.addAttachment(doc);
            }
            doc.fire(sme);
        }
        // Close, or close and start a new operation

        if (option == KEndOfTransactionDialog.CLOSE) {
            doc.fire(new DoCloseEvent(ev.getDocument()));
        }
        // Close and new fires the close event first, then starts a fresh New operation on the same
        // document object; any other option fires neither event.
        if (option == KEndOfTransactionDialog.CLOSE_AND_NEW) {
            doc.fire(new DoCloseEvent(ev.getDocument()));
            doc.fire(new StartOperationEvent(doc, "un.asypca.auditors.D_Auditors", "New"));
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asypca", property);
    }
}
