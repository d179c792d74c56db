/*
 * Tests the annual plan window: adding, reading, updating and deleting lines through the LIND
 * buffer while TOT counts them. It also covers refusing duplicate or incomplete lines with
 * messages, stamping note pages, and printing the lines to a PDF read back with PDFBox.
 * Confirmations are answered by queuing 0 in KOptionPane.answers, and refusals are read from
 * KOptionPane.shown.
 */
package un.asypca.plan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JTable;

import org.apache.pdfbox.Loader;
import org.apache.pdfbox.pdmodel.PDDocument;
import org.apache.pdfbox.text.PDFTextStripper;
import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualDocument;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.server.Server;
import so.swing.KOptionPane;
import un.asypca.Host;

public class PlanTest {

    private static final String PLAN = D_Plan.class.getName();

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    private static VisualDocument newPlan() {
        VisualDocument vd = Host.open(PLAN, "New", null);
        Host.type(vd, vd.getDocument().ds("PLA").de("YEA"), "2025");
        Host.type(vd, vd.getDocument().ds("PLA").de("REF"), "PL/01");
        return vd;
    }

    /** Types a line into the entry buffer and fires the event (1427 add, 1430 update). */
    private static void line(VisualDocument vd, int event, String nbr, String cmp, String name) {
        // Group 100 and the four weeks from 01/03/2025 to 29/03/2025 are the same for each line.
        DataSet lind = vd.getDocument().ds("LIND");
        Host.type(vd, lind.de("NBR"), nbr);
        Host.type(vd, lind.ds("CMP").de("COD"), cmp);
        Host.type(vd, lind.ds("CMP").de("NAM"), name);
        Host.type(vd, lind.ds("GRP").de("COD"), "100");
        Host.type(vd, lind.ds("GRP").de("NAM"), "Group one");
        Host.type(vd, lind.ds("DAT").de("STA"), "01/03/2025");
        Host.type(vd, lind.ds("DAT").de("WKS"), "4");
        Host.type(vd, lind.ds("DAT").de("END"), "29/03/2025");
        vd.action(event);
    }

    private static JTable table(Container c) {
        // Depth-first search returning the first JTable in getComponents order, or null if there
        // is none.
        for (Component k : c.getComponents()) {
            JTable t = k instanceof JTable ? (JTable) k : k instanceof Container ? table((Container) k) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static KNumberedSubDataSet lines(VisualDocument vd) {
        return (KNumberedSubDataSet) vd.getDocument().ds("LIN");
    }

    @Test
    public void linesAreAddedStoredAndChangedInModify() {
        VisualDocument vd = newPlan();
        line(vd, 1427, "2025/1", "C001", "Alpha Ltd");
        line(vd, 1427, "2025/2", "C002", "Beta Ltd");
        // TOT counts the lines: two after two adds.
        assertEquals(2, vd.getDocument().de("TOT").getInt());
        assertEquals(2, table(vd.getContentPane()).getRowCount());
        KOptionPane.answers.add(0);
        assertTrue(vd.action(257));

        VisualDocument mod = Host.open(PLAN, "Modify", Server.get().stored(PLAN).get(0));
        JTable t = table(mod.getContentPane());
        // Row 1 is the second line, which read event 1429 loads with RNK 2, as ranks start at 1.
        t.setRowSelectionInterval(1, 1);
        mod.action(1429);
        assertEquals(2, mod.getDocument().ds("LIND").de("RNK").getInt());
        assertEquals("Beta Ltd", mod.getDocument().ds("LIND").ds("CMP").de("NAM").getString(""));
        // back on the lines' page with the line read, Update is still offered
        mod.selectForm(mod.getVisualFormAt(1));
        mod.selectForm(mod.getVisualFormAt(0));
        assertTrue(mod.getDocument().isOperationEventShown(1430));
        Host.type(mod, mod.getDocument().ds("LIND").ds("CMP").de("NAM"), "Beta Holding");
        mod.action(1430);
        assertEquals("Beta Holding", lines(mod).at(2).ds("CMP").de("NAM").getString(""));
        assertEquals("Beta Holding", t.getValueAt(1, 2));
        t.setRowSelectionInterval(0, 0);
        KOptionPane.answers.add(0);
        // Deleting row 0 removes C001, so one line remains, C002, and TOT drops to 1.
        mod.action(1428);
        assertEquals(1, lines(mod).countDocuments());
        assertEquals(1, mod.getDocument().de("TOT").getInt());
        KOptionPane.answers.add(0);
        assertTrue(mod.action(258));

        DataSet stored = Server.get().stored(PLAN).get(0);
        // Storing from Modify replaces the plan, so there is still one stored plan.
        assertEquals(1, Server.get().stored(PLAN).size());
        assertEquals("1", stored.de("TOT").getString(""));
        assertEquals("C002", ((KNumberedSubDataSet) stored.ds("LIN")).at(1).ds("CMP").de("COD").getString(""));
    }

    @Test
    public void duplicateOrIncompleteLineIsRefused() {
        VisualDocument vd = newPlan();
        line(vd, 1427, "2025/1", "C001", "Alpha Ltd");
        // The second line repeats 2025/1, the third repeats C001 and the fourth has no company
        // code; each is refused with its message in that order, and only the first line is kept.
        line(vd, 1427, "2025/1", "C002", "Beta Ltd");
        line(vd, 1427, "2025/2", "C001", "Alpha again");
        line(vd, 1427, "2025/3", "", "No code");
        assertEquals(List.of("Plan Reference #, data already exists", "Company Code, data already exists",
                "Company Code, input required"), KOptionPane.shown);
        assertEquals(1, lines(vd).countDocuments());
        assertEquals(1, vd.getDocument().de("TOT").getInt());
    }

    @Test
    public void notePagesAreStampedWithServerDateAndUser() {
        VisualDocument vd = newPlan();
        KNumberedSubDataSet notes = (KNumberedSubDataSet) vd.getDocument().ds("NOT");
        // A new plan starts with one note stamped with today's date and jdoe.
        assertEquals(1, notes.countDocuments());
        DataSet note = notes.at(1);
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), note.de("DAT").getString(""));
        assertEquals("jdoe", note.ds("AUT").de("USR").getString(""));
        assertEquals("John Doe", note.ds("AUT").de("NAM").getString(""));
        note.de("DSC").tryToSetContent("Risky importers first");
        // Event 1225 adds a second note stamped with the same user; 1226 then removes a note,
        // leaving the first with its text.
        vd.action(1225);
        assertEquals(2, notes.countDocuments());
        assertEquals("jdoe", notes.at(2).ds("AUT").de("USR").getString(""));
        vd.action(1226);
        assertEquals(1, notes.countDocuments());
        assertEquals("Risky importers first", notes.at(1).de("DSC").getString(""));
    }

    @Test
    public void printWritesPdfOfThePlanLines() throws Exception {
        VisualDocument vd = newPlan();
        line(vd, 1427, "2025/1", "C001", "Alpha Ltd");
        KOptionPane.answers.add(0);
        vd.action(1431);
        String msg = KOptionPane.shown.get(KOptionPane.shown.size() - 1);
        // The PDF path is taken as everything from the first '/' in the last message shown.
        File pdf = new File(msg.substring(msg.indexOf('/')));
        try (PDDocument d = Loader.loadPDF(pdf)) {
            String text = new PDFTextStripper().getText(d);
            // The fields of a line are joined by " | ", with company and group each given as code
            // and name.
            assertTrue(text, text.contains("2025/1 | C001 Alpha Ltd | 100 Group one | 01/03/2025 | 4 | 29/03/2025"));
        }
    }
}
