package un.asypca;

import java.io.File;
import java.nio.file.Files;

import javax.swing.JTextField;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;

import so.kernel.client.FieldFacet;
import so.kernel.client.VisualBinderManager;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;
import so.kernel.server.Server;
import so.swing.KOptionPane;
import un.kernel.client.KEndOfTransactionDialogDisplayer;

/** Test helper: a new run of the host, documents opened the way the menu opens them, input typed through the facets. */
public final class Host {

    private Host() {
    }

    /** A new, empty server; no preset answers; prints and mails go to a temporary folder. */
    public static void reset() throws Exception {
        Server.reset();
        KOptionPane.answers.clear();
        KOptionPane.shown.clear();
        KEndOfTransactionDialogDisplayer.preset = null;
        KEndOfTransactionDialogDisplayer.ticked.clear();
        // Prints and mails share one new folder on each reset, so files from earlier tests are
        // never read.
        String tmp = Files.createTempDirectory("asypca").toString();
        System.setProperty("asypca.prints", tmp);
        System.setProperty("asypca.outbox", tmp);
        // Every test runs as the same user, jdoe.
        System.setProperty("asypca.user", "jdoe");
    }

    public static VisualDocument open(String cls, String op, DataSet selected) {
        return VisualBinderManager.open(cls, op, selected);
    }

    /** Types the text into the widget bound to the field (on any page of the window) and leaves it. */
    public static void type(VisualDocument vd, DataField field, String text) {
        // Walks every form and page in order. The first facet bound to this very field object,
        // compared by identity, wins.
        for (int i = 0; i < vd.getVisualFormCount(); i++) {
            VisualForm f = vd.getVisualFormAt(i);
            // Pages give no count here, so they are walked until getVisualPageAt throws.
            for (int j = 0; ; j++) {
                VisualPage p;
                try {
                    p = f.getVisualPageAt(j);
                } catch (IndexOutOfBoundsException e) {
                    break;
                }
                for (VisualFacet<?> v : p.facets) {
                    if (v instanceof FieldFacet && ((FieldFacet) v).field == field) {
                        ((JTextField) ((FieldFacet) v).editor).setText(text);
                        ((FieldFacet) v).commit();
                        return;
                    }
                }
            }
        }
        // Fails the test when no facet of any page is bound to the field.
        throw new AssertionError("No widget for " + field.getName());
    }

    /** The text of the PDF the last print wrote (its path is in the last message shown). */
    public static String printed() throws Exception {
        // The path is taken from the first '/' of the last message, so that message must hold no
        // slash before the path. With no message shown, this throws.
        String msg = KOptionPane.shown.get(KOptionPane.shown.size() - 1);
        try (PDDocument d = Loader.loadPDF(new File(msg.substring(msg.indexOf('/'))))) {
            return new PDFTextStripper().getText(d);
        }
    }
}
