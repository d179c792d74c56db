/* Stand-in for the host framework (client), written from this project's callers. */
package un.kernel.util;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import so.kernel.client.DesktopMain;
import so.swing.KOptionPane;

/** Shows the server's prints; with no viewer here, writes the PDF to a file (setting asypca.prints) and says where. */
public class JasperPrintingToolClient {

    private static int dialogs;

    /** Opens the "printing" wait dialog; the in-process server answers at once, so it only numbers it. */
    public static int startPrintDialog() {
        return ++dialogs;
    }

    public static void endPrintDialog(int dialogId) {
    }

    /** The PDF is the zip's first entry. */
    public static void showZippedPDFPrint(byte[] zippedPdf) {
        File f;
        try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(zippedPdf))) {
            ZipEntry entry = zip.getNextEntry();
            File dir = new File(System.getProperty("asypca.prints", "prints"));
            dir.mkdirs();
            String name = new File(entry.getName()).getName().replaceFirst("\\.pdf$", "");
            f = new File(dir, name + "-" + System.currentTimeMillis() + ".pdf");
            Files.copy(zip, f.toPath());
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "No viewer here: the PDF is written to " + f.getAbsolutePath());
    }
}
