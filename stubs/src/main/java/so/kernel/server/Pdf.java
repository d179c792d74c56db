/* Stand-in for the host's application server, written from this project's callers: the PDF prints. */
package so.kernel.server;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.pdmodel.PDPage;
import org.apache.pdfbox.pdmodel.PDPageContentStream;
import org.apache.pdfbox.pdmodel.common.PDRectangle;
import org.apache.pdfbox.pdmodel.font.PDType1Font;
import org.apache.pdfbox.pdmodel.font.Standard14Fonts;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;

/** A print: a PDF of a title and lines of text, zipped as the client expects (one entry, the PDF). */
public final class Pdf {

    private static final float SIZE = 10;
    private static final float LEADING = 14;
    private static final float MARGIN = 50;

    private Pdf() {
    }

    public static byte[] zipped(String title, List<String> lines) throws IOException {
        ByteArrayOutputStream pdf = new ByteArrayOutputStream();
        try (PDDocument doc = new PDDocument()) {
            PDType1Font font = new PDType1Font(Standard14Fonts.FontName.HELVETICA);
            PDType1Font bold = new PDType1Font(Standard14Fonts.FontName.HELVETICA_BOLD);
            float width = PDRectangle.A4.getWidth() - 2 * MARGIN;
            List<String> text = new ArrayList<>();
            for (String l : lines) {
                text.addAll(wrap(font, clean(l), width));
            }
            int perPage = (int) ((PDRectangle.A4.getHeight() - 2 * MARGIN) / LEADING) - 2;
            int i = 0;
            do {
                PDPage page = new PDPage(PDRectangle.A4);
                doc.addPage(page);
                try (PDPageContentStream cs = new PDPageContentStream(doc, page)) {
                    cs.beginText();
                    cs.newLineAtOffset(MARGIN, PDRectangle.A4.getHeight() - MARGIN);
                    cs.setFont(bold, SIZE + 4);
                    cs.showText(clean(title));
                    cs.newLineAtOffset(0, -2 * LEADING);
                    cs.setFont(font, SIZE);
                    for (int n = 0; n < perPage && i < text.size(); n++, i++) {
                        cs.showText(text.get(i));
                        cs.newLineAtOffset(0, -LEADING);
                    }
                    cs.endText();
                }
            } while (i < text.size());
            doc.save(pdf);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (ZipOutputStream zip = new ZipOutputStream(out)) {
            zip.putNextEntry(new ZipEntry(clean(title).replaceAll("[^A-Za-z0-9]+", "_") + ".pdf"));
            zip.write(pdf.toByteArray());
            zip.closeEntry();
        }
        return out.toByteArray();
    }

    /** A server's answer to a print: the zipped PDF in field PDF. */
    static DataSet answer(String title, List<String> lines) throws IOException {
        DataSet r = new DataSet();
        r.add("PDF").tryToSetContent(zipped(title, lines));
        return r;
    }

    /** Adds the rows of a numbered list (nothing when it is not one), a line each but for empty ones: the fields at the paths, joined. */
    static void rows(Object list, List<String> lines, String... paths) {
        if (list instanceof KNumberedSubDataSet) {
            KNumberedSubDataSet l = (KNumberedSubDataSet) list;
            for (int i = 1; i <= l.countDocuments(); i++) {
                List<String> values = new ArrayList<>();
                for (String path : paths) {
                    values.add(text(l.at(i), path));
                }
                if (!String.join("", values).trim().isEmpty()) {
                    lines.add(i + ". " + String.join(" | ", values));
                }
            }
        }
    }

    /** The text of the field at the path ("" when there is none). */
    static String text(DataSet d, String path) {
        Data f = d.getData(path);
        return f instanceof DataField ? ((DataField) f).getString("") : "";
    }

    /** The characters the standard font cannot show become '?'. */
    private static String clean(String s) {
        StringBuilder b = new StringBuilder();
        for (char c : s.toCharArray()) {
            b.append(c == '\t' ? ' ' : c < 32 || (c >= 127 && c < 160) || c > 255 ? '?' : c);
        }
        return b.toString();
    }

    /** The line cut at spaces (or anywhere in a word too long) to fit the width. */
    private static List<String> wrap(PDType1Font font, String line, float width) throws IOException {
        List<String> out = new ArrayList<>();
        String rest = line;
        while (font.getStringWidth(rest) / 1000 * SIZE > width) {
            int cut = rest.length() - 1;
            while (cut > 1 && font.getStringWidth(rest.substring(0, cut)) / 1000 * SIZE > width) {
                cut--;
            }
            int space = rest.lastIndexOf(' ', cut);
            cut = space > 0 ? space : cut;
            out.add(rest.substring(0, cut));
            rest = rest.substring(cut).trim();
        }
        out.add(rest);
        return out;
    }
}
