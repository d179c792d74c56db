/*
 * Reports the end of a document operation and can mail the document. On OperationDoneEvent, apply
 * picks a localized success message from the final action's ID and builds an end-of-transaction
 * dialog. It adds a panel holding an e-mail checkbox and a recipient combo box backed by a history
 * list, then shows the dialog. Afterwards a ticked checkbox fires a SendMailEvent with the
 * document attached; otherwise choosing CLOSE fires a DoCloseEvent. When a mail is sent, the
 * dialog option is not acted on in this method.
 */
package un.asypca.mts.client.rules;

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

import un.asypca.mts.D_Pca;
import un.asypca.mts.client.VD_Pca;
import un.kernel.client.KEndOfTransactionDialogDisplayer;

public class R_EndOfTransaction extends Rule {
    private D_Pca doc;
    private VD_Pca vd;

    private static String lng(String property) {
        return IntlObj.createMessage("un.asypca", property);
    }

    public R_EndOfTransaction(D_Pca doc, VD_Pca vd) {
        this.doc = doc;
        this.vd = vd;
    }

    protected void apply(KernelEvent e) {
        if (e instanceof OperationDoneEvent) {
            OperationDoneEvent event = (OperationDoneEvent) e;

            // Pick the message for the finished operation
            int currentOperation = event.getFinalAction().getID();
            String message = "";

            // IDs without a case, such as 4, leave the message as the empty string, and the dialog
            // is still shown with it.
            switch (currentOperation) {
                case 257:
                    message = lng("Audit sheet has been stored successfully");
                    break;
                case 258:
                    message = lng("Audit sheet has been modified successfully");
                    break;
                case 259:
                   message = lng("Audit sheet has been submitted successfully");
                    break;
                case 260:
                    message = lng("Audit sheet has been verified successfully");
                    break;
                case 261:
                    message = lng("Audit sheet has been approved successfully");
                    break;
                case 262:
                   message = lng("Audit sheet has been rejected successfully");
                    break;
                case 263:
                    message = lng("Audit sheet report has been modified successfully");
                    break;
            }

            // The dialog is created here but displayed only after the mail panel is attached
            // below, so the panel appears inside it.
            KEndOfTransactionDialog dialog = KEndOfTransactionDialogDisplayer.
                    createKEndOfTransactionDialog(
                    DesktopMain.sharedInstance(),
                    message,
                    3,
                    null);
            // Creates email panel
            KOuterPage mailPanel = new KOuterPage(vd);
            mailPanel.setLayout(new BorderLayout(15, 0));

            // Mail Checkbox
            JCheckBox sendTo = new JCheckBox(lng("e-Mail to:"));
            mailPanel.add(BorderLayout.WEST, sendTo);

            // Destine
            JComboBox destinee = KVisualPage.getComboBoxPool().getKComboBox();
            mailPanel.add(BorderLayout.CENTER, destinee);

            // fields for the destinee
            DataField fld_destinee = mailPanel.tmp("fld_destinee");

            // History in a comboBox
            mailPanel.addFacet(destinee, fld_destinee,
                    KVisualDocument.fmt_ANY35(),
                    "history_email_recievers");

            // Adds to the dialog
            dialog.addSelectionComponent(mailPanel);
            KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dialog);
            // Read after the dialog is shown, but used only when the mail checkbox is unticked.
            int option = dialog.getOption();

            if (sendTo.isSelected()) {
                SendMailEvent sme = new SendMailEvent(doc);

                // setup recipient, subject and body of the message
                sme.addTo(fld_destinee.getString(""));
                sme.setSubject(lng("Subject"));
                sme.setContent(lng("Body"));

                // Now, decide if the attachment is the new document or commited
                if (event.getServerEvent() instanceof CommitedServerEvent) {
                    // Attach the committed document
                    sme.addAttachment(
                            doc,
                            (CommitedServerEvent) event.getServerEvent()
                    );
                } else {
                    // Unassigned document, attach current
                    sme.addAttachment(doc);
                }
                // Now, sends the message
                doc.fire(sme);
            } else {
                // So, the operation is finished.
                if (option == KEndOfTransactionDialog.CLOSE) {
                    doc.fire(new DoCloseEvent(event.getDocument()));
                }
            }
        }
    }
}
