package un.asypca.utils.client;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.ServerEvent;
import so.swing.KOptionPane;

import un.kernel.util.JasperPrintingToolClient;

/**
 * Client side print of the findings of a numbered document: the server builds
 * the report on the print event given.
 */
public class R_PrintOutFindings extends Rule {

    private KDocument doc;
    private int printEvent;

    public R_PrintOutFindings(KDocument doc, int printEvent) {
        this.doc = doc;
        this.printEvent = printEvent;
    }

    protected void apply(KernelEvent e) {

        DataSet dso = null;
        byte[] zippedPDF = null;
        ServerEvent se = null;
        BinderShortcut bs;
        DataSet newDso;
        // NBR, SER and DAT of IDE must all be set. Otherwise nothing is sent and only the not
        // started warning is shown.
        if ((doc.ds("IDE").de("NBR").getContent() != null)
                && (doc.ds("IDE").de("SER").getContent() != null)
                && (doc.ds("IDE").de("DAT").getContent() != null)) {
            // Open the print dialog while the report is being built
            int dlgId = JasperPrintingToolClient.startPrintDialog();
            // A document with no transaction takes the committed path below, the same as a
            // committed one.
            if ((doc.getTransaction() != null) && (!doc.isDocumentCommited())) {
                // Running still on the client side - blocking call
                TransactionEvent te = doc.applyMiddleEvent(printEvent, doc.ds("IDE"));
                // An exception, an empty result or a missing PDF leaves zippedPDF null, which ends
                // in the error message.
                if ((te.getException() == null) && (te.getResult() != null) && (te.getResult().de("PDF") != null)) {
                    zippedPDF = (byte[]) te.getResult().de("PDF").getContent();
                }
            } else {
                // The document is already committed in the server: the event
                // is issued by the client and handled by the server only.
                if (((dso = (DataSet) e.getSource()) != null)
                        && (dso.getContent() != null)
                        && (dso.getName() != null)) {
                    // Forwards the source value under the source's own name, then LNG, LCT and the
                    // IDE keys.
                    newDso = new DataSet();
                    newDso.add(dso.getName()).tryToSetContent(dso.getContent());
                    // The informative data as optional parameters
                    newDso.add("LNG").copyFrom(doc.de("LNG"));
                    newDso.add("LCT").copyFrom(doc.de("LCT"));
                    newDso.add("IDE").tryToSetContent(doc.ds("IDE"));
                    bs = doc.getParentShortcut();
                    se = new ServerEvent(newDso, printEvent);
                    try {
                        // The event goes to the binder and shortcut of the document's parent.
                        se = ConnectionToServer.getConnection().applyEvent(bs.getBinderName(), bs.getShortcutId(), se);
                        if (((dso = (DataSet) se.getSource()) != null)
                                && (dso.de("PDF") != null)) {
                            zippedPDF = (byte[]) dso.de("PDF").getContent();
                        }
                    } catch (Exception ex) {
                        // A failed call is only printed. zippedPDF stays null, so the error dialog
                        // follows.
                        ex.printStackTrace();
                    }
                }
            }
            // Anyway, close the dialog
            JasperPrintingToolClient.endPrintDialog(dlgId);
            // The PDF is also null when the source was not a named data set with content, since
            // then no call was made.
            if (zippedPDF != null) {
                JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
            } else {
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                        lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator."),
                        lng("ERROR on creating the report"),
                        KOptionPane.ERROR_MESSAGE);
            }
        } else {
            // The document is not numbered yet
            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("Warning: Case is not started."), "", KOptionPane.ERROR_MESSAGE);
        }
    }

    private static String lng(String str) {
        return IntlObj.createMessage("un.asypca", str);
    }
}
