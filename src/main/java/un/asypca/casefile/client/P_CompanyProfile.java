package un.asypca.casefile.client;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.ServerEvent;
import so.swing.KOptionPane;

import un.asypca.casefile.D_Case;
import un.kernel.util.JasperPrintingToolClient;

/**
 * Client side print company profile File.
 *
 */
public class P_CompanyProfile extends Rule {

    /**
     * This is the case the rule was built for. Every field it reads and every event it raises goes
     * through it.
     */
    private D_Case doc;

    public P_CompanyProfile(D_Case doc) {
        this.doc = doc;
    }

    /**
     * This builds the company profile PDF and shows it. It requires IDE.NBR, IDE.SER and IDE.DAT
     * to be set, and only warns otherwise. A missing result on either path shows the same error
     * dialog.
     */
    protected void apply(KernelEvent e) {

        DataSet dso = null;
        byte[] zippedPDF = null;
        ServerEvent se = null;
        BinderShortcut bs;
        DataSet newDso;
        if ((doc.ds("IDE").de("NBR").getContent() != null)
                && (doc.ds("IDE").de("SER").getContent() != null)
                && (doc.ds("IDE").de("DAT").getContent() != null)) {
            // Open the print dialog while the report is being built
            int dlgId = JasperPrintingToolClient.startPrintDialog();
            // While the transaction is open and not yet committed, the report is built through a
            // blocking middle event. After that, the request is sent to the server instead.
            if ((doc.getTransaction() != null) && (!doc.isDocumentCommited())) {
                // Running still on the client side - blocking call
                // Pass too the informative text to allows the client side to
                // prompt any messages to the user
                TransactionEvent te = doc.applyMiddleEvent(2034,
                        doc.ds("ITV") != null ? doc.ds("ITV") : new DataSet());
                if ((te.getException() == null) && (te.getResult() != null) && (te.getResult().de("PDF") != null)) {
                    zippedPDF = (byte[]) te.getResult().de("PDF").getContent();
                }
            } else {
                // The document should be already committed in the server, so the
                // event is issued by the client and handled by the server only.
                if (((dso = (DataSet) e.getSource()) != null)
                        && (dso.getContent() != null)
                        && (dso.getName() != null)) {
                    // Ask the server to build the report remotely
                    newDso = new DataSet();
                    // Only the name and content of the event's source are copied into the request,
                    // not the whole source set.
                    newDso.add(dso.getName()).tryToSetContent(dso.getContent());
                    // Now add the informative as optional parameter
                    newDso.add("LNG").copyFrom(doc.de("LNG"));
                    newDso.add("LCT").copyFrom(doc.de("LCT"));
                    if (doc.ds("ITV") != null) {
                        newDso.add("ITV").tryToSetContent(doc.ds("ITV"));
                    }
                    // The binder name and shortcut id taken from here address the server call.
                    bs = doc.getParentShortcut();
                    se = new ServerEvent(newDso, 2034);
                    try {
                        // Propagate the event to the server side
                        se = ConnectionToServer.getConnection().applyEvent(bs.getBinderName(), bs.getShortcutId(), se);
                        // The variable se now holds the server's reply. The PDF is taken from the
                        // reply's source set.
                        if (((dso = (DataSet) se.getSource()) != null)
                                && (dso.de("PDF") != null)) {
                            zippedPDF = (byte[]) dso.de("PDF").getContent();
                        }
                    } catch (Exception ex) {
                        // On any failure zippedPDF stays null, so the error dialog below is shown.
                        ex.printStackTrace();
                    }
                }
            }
            // Anyway, close the dialog
            JasperPrintingToolClient.endPrintDialog(dlgId);
            // If everything is ok, the report has been received
            if (zippedPDF != null) {
                // The dialog is already closed at this point, so the viewer opens after it.
                JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
            } else {
                // Show an error message on the client side
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                        lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator."),
                        lng("ERROR on creating the report"),
                        JOptionPane.ERROR_MESSAGE);
            }

        } else {
            // The file is not prepared yet
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("Warning: Case is not started."), "", JOptionPane.ERROR_MESSAGE);
        }
    }

    // L O C A L I Z A T I O N   M E T H O D S 
    // 
    private static String lng(String str) {
        return IntlObj.createMessage("un.asypca", str);
    }
}
