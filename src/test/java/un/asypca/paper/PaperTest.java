/*
 * Exercises the working paper document: filling an item page from a declaration held in the
 * registry and retaxing an item from a new commodity code and value. It also covers refusing bad
 * references and precision, keeping remaining taxes across stores, numbering the paper from a
 * yearly series on submit, and printing. setUp opens a new paper per test and keeps the window in
 * vd and its document in doc, which every helper reads. Item pages live in the numbered ITM data
 * set. Each item keeps a CUR and a NEW set of values, and only NEW is changed by retaxing in these
 * tests.
 */
package un.asypca.paper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualDocument;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.server.Server;
import so.swing.KOptionPane;
import un.asypca.Host;
import un.asypca.serial.paper.D_PaperSer;
import un.kernel.client.KEndOfTransactionDialogDisplayer;

public class PaperTest {

    private static final String PAPER = D_WrkPaper.class.getName();

    private VisualDocument vd;
    private D_WrkPaper doc;

    /** A new working paper of company C001, with one item page open on its item form. */
    @Before
    public void setUp() throws Exception {
        Host.reset();
        vd = Host.open(PAPER, "New", null);
        doc = (D_WrkPaper) vd.getDocument();
        doc.ds("CMP").de("COD").setString("C001"); // as the case file's "New working paper" sets it
        vd.selectForm(vd.getVisualFormAt(2));
        // Event 1025 adds an item page; tests fire it again and type item number 2 to reach a
        // second page.
        vd.action(1025);
    }

    /** Types the reference of a declaration of the registry, and the item number, on the item page. */
    private void declaration(String office, String year, String serial, String number, String item) {
        DataSet sad = doc.ds("TMP").ds("SAD");
        sad.ds("CUO").de("COD").tryToSetContent(office); // a look-up list
        Host.type(vd, sad.ds("REG").de("YER"), year);
        Host.type(vd, sad.ds("REG").de("SER"), serial);
        Host.type(vd, sad.ds("REG").de("NBR"), number);
        Host.type(vd, sad.ds("ITM").de("NBR"), item);
    }

    private DS_AuditSadItm item(int n) {
        // Pages are numbered from 1.
        return (DS_AuditSadItm) ((KNumberedSubDataSet) doc.ds("ITM")).at(n);
    }

    /** The tax lines of the item's values (CUR or NEW) as "code base rate amount". */
    private static List<String> taxes(DS_AuditSadItm itm, String values) {
        List<String> l = new ArrayList<>();
        KNumberedSubDataSet lin = (KNumberedSubDataSet) itm.ds(values).ds("TAX").ds("LIN");
        // Numbered lines run from 1, and lines with an empty code are left out.
        for (int i = 1; i <= lin.countDocuments(); i++) {
            if (!lin.at(i).de("COD").getString("").isEmpty()) {
                l.add(String.join(" ", lin.at(i).de("COD").getString(""), lin.at(i).de("BSE").getString(""),
                        lin.at(i).de("RAT").getString(""), lin.at(i).de("AMT").getString("")));
            }
        }
        return l;
    }

    /** The year's working-paper series (W, from 7), then the paper submitted; the year. */
    private String submit() {
        // The series is created for the current year and starts at 7, so the first paper submitted
        // is numbered 7.
        String year = new SimpleDateFormat("yyyy").format(new Date());
        VisualDocument series = Host.open(D_PaperSer.class.getName(), "New", null);
        Host.type(series, series.getDocument().de("YER"), year);
        Host.type(series, series.getDocument().de("CHR"), "W");
        Host.type(series, series.getDocument().ds("SER").de("INI"), "7");
        assertTrue(series.action(257));
        // Queued answer 0 for the confirmation of event 259.
        KOptionPane.answers.add(0);
        assertTrue(vd.action(259));
        return year;
    }

    @Test
    public void itemPageIsFilledFromTheDeclaration() {
        declaration("CUO01", "2025", "I", "1234", "1");
        DS_AuditSadItm itm = item(1);
        assertEquals(List.of(), doc.getErrorMessages());
        assertEquals("Port City Customs House 15/03/2025 1", itm.ds("CUO").de("NAM").getString("") + " "
                + itm.ds("REG").de("DAT").getString("") + " " + itm.ds("SAD").ds("ITM").de("NBR").getString(""));
        assertEquals("22030010 10000", itm.ds("NEW").ds("TAR").ds("HSC").de("NB1").getString("") + " "
                + itm.ds("NEW").ds("VIT").ds("INV").ds("AMT").de("FCX").getString(""));
        // CUD is 10% and EXC 30% of the value 10000; VAT takes 15% of 10000+1000+3000=14000,
        // giving 2100.
        assertEquals(List.of("CUD 10000 10 1000", "EXC 10000 30 3000", "VAT 14000 15 2100"), taxes(itm, "CUR"));
        // Before any change NEW carries the same tax lines as CUR.
        assertEquals(taxes(itm, "CUR"), taxes(itm, "NEW"));
        // PTY FLW reads I, the serial typed in the reference.
        assertEquals("I", doc.ds("PTY").de("FLW").getString(""));
    }

    @Test
    public void wrongReferenceAndItemPastTheEndAreRefused() {
        // Number 9999 makes the reference invalid; once the number is set to 1234, only item 3
        // being past the end is reported and the item stays unfilled.
        declaration("CUO01", "2025", "I", "9999", "3");
        assertEquals(Set.of("This declaration reference is invalid"), new HashSet<>(doc.getErrorMessages()));
        Host.type(vd, doc.ds("TMP").ds("SAD").ds("REG").de("NBR"), "1234");
        assertEquals(List.of("Invalid sad item number"), doc.getErrorMessages());
        assertTrue(item(1).ds("NEW").ds("TAR").ds("HSC").de("NB1").isEmpty());
    }

    @Test
    public void newCommodityCodeAndValueRetaxTheItemOfTheSelectedPage() {
        declaration("CUO01", "2025", "I", "1234", "1");
        DS_AuditSadItm itm = item(1);
        Host.type(vd, itm.ds("NEW").ds("TAR").ds("HSC").de("NB1"), "22021000");
        Host.type(vd, itm.ds("NEW").ds("VIT").ds("INV").ds("AMT").de("FCX"), "12000");
        // Retaxing with value 12000 and code 22021000 gives CUD 10% = 1200, no excise, and VAT 15%
        // of 12000+1200=13200 = 1980, total 3180. CUR keeps its old lines, and the new amounts
        // show two decimals.
        vd.action(1324);
        assertEquals(List.of("CUD 12000.00 10 1200.00", "VAT 13200.00 15 1980.00"), taxes(itm, "NEW"));
        assertEquals("3180", itm.ds("NEW").ds("TAX").de("AMT").getString(""));
        assertEquals(List.of("CUD 10000 10 1000", "EXC 10000 30 3000", "VAT 14000 15 2100"), taxes(itm, "CUR"));
        vd.action(1025);
        Host.type(vd, doc.ds("TMP").ds("SAD").ds("ITM").de("NBR"), "2");
        Host.type(vd, item(2).ds("NEW").ds("VIT").ds("INV").ds("AMT").de("FCX"), "30000");
        vd.action(1324);
        // Item 2 is retaxed on its own page: CUD at 25% of 30000 = 7500 and VAT 15% of 37500 =
        // 5625.
        assertEquals(List.of("CUD 30000.00 25 7500.00", "VAT 37500.00 15 5625.00"), taxes(item(2), "NEW"));
    }

    @Test
    public void wrongNationalPrecisionStopsTaxationAndReAssessment() {
        declaration("CUO01", "2025", "I", "1234", "1");
        DS_AuditSadItm itm = item(1);
        Host.type(vd, itm.ds("NEW").ds("TAR").ds("HSC").de("NB2"), "1");
        Host.type(vd, itm.ds("NEW").ds("VIT").ds("INV").ds("AMT").de("FCX"), "12000");
        // While NB2 holds 1, each event is refused with one input-required message and NEW keeps
        // the lines it had.
        for (int action : new int[] {1324, 3029}) {
            vd.action(action);
            assertEquals(1, doc.getErrorMessages().size());
            assertTrue(doc.getErrorMessages().get(0).endsWith("input required"));
            assertEquals(List.of("CUD 10000 10 1000", "EXC 10000 30 3000", "VAT 14000 15 2100"), taxes(itm, "NEW"));
        }
    }

    @Test
    public void moreThanEightTaxesAreAllAddedToTheItem() {
        for (int i = 1; i <= 6; i++) {
            // Six more taxes at rate 1 on the value add 100 each on a value of 10000.
            Server.get().registry.table("UN_TAX_TAB").rows.add(new String[] {"T" + i, "Tax " + i, "1", "", "VAL", "01/01/2020", ""});
        }
        declaration("CUO01", "2025", "I", "1234", "1");
        vd.action(1324);
        List<String> l = taxes(item(1), "NEW");
        assertEquals(9, l.size());
        // There are nine lines in all; VAT comes last with base 10000+1000+3000+6*100=14600, and
        // 15% of it is 2190.
        assertEquals("VAT 14600.00 15 2190.00", l.get(8));
    }

    @Test
    public void companyWithoutAPhoneDoesNotKeepThePhoneOfTheCompanyBefore() {
        DataField tel = doc.ds("CMP").de("TEL");
        doc.ds("CMP").de("COD").tryToSetContent("C002");
        // C002 fills the phone; C004 has none, so the field is emptied instead of keeping C002's
        // number, and it stays enabled.
        assertEquals("+1 555 0102", tel.getString(""));
        doc.ds("CMP").de("COD").tryToSetContent("C004");
        assertEquals("", tel.getString(""));
        assertTrue(tel.isEnabled());
    }

    /** The code and amount of each remaining tax. */
    private List<String> remaining() {
        List<String> rem = new ArrayList<>();
        KNumberedSubDataSet itx = (KNumberedSubDataSet) doc.ds("REM").ds("ITX");
        for (int i = 1; i <= itx.countDocuments(); i++) {
            if (!itx.at(i).de("COD").isEmpty()) {
                rem.add(itx.at(i).de("COD").getString("") + " " + itx.at(i).de("AMT").getString(""));
            }
        }
        return rem;
    }

    @Test
    public void remainingTaxesFollowTheLastStoreAndRefundATaxNoLongerAssessed() {
        declaration("CUO01", "2025", "I", "1234", "1");
        Host.type(vd, item(1).ds("NEW").ds("VIT").ds("INV").ds("AMT").de("FCX"), "12000");
        KOptionPane.answers.add(0);
        assertTrue(vd.action(257));
        // With value 12000, NEW is CUD 1200, EXC 3600 and VAT 15% of 16800 = 2520; remaining is
        // NEW minus CUR: 200, 600 and 420.
        assertEquals(List.of("CUD 200", "EXC 600", "VAT 420"), remaining());
        Host.type(vd, item(1).ds("NEW").ds("TAR").ds("HSC").de("NB1"), "22021000");
        KOptionPane.answers.add(0);
        assertTrue(vd.action(257));
        // After the code change, CUD stays at 200 and VAT is 1980-2100 = -120; EXC, no longer
        // assessed, comes last as -3000.
        assertEquals(List.of("CUD 200", "VAT -120", "EXC -3000"), remaining());
    }

    @Test
    public void submitTotalsAssessedAndRemainingTaxesAndNumbersThePaper() {
        declaration("CUO01", "2025", "I", "1234", "1");
        Host.type(vd, item(1).ds("NEW").ds("VIT").ds("INV").ds("AMT").de("FCX"), "12000");
        vd.action(1025);
        Host.type(vd, doc.ds("TMP").ds("SAD").ds("ITM").de("NBR"), "2");
        // Item 2 is filled from the declaration's item 2 with code 87032310 and is left unchanged.
        assertEquals("87032310", item(2).ds("CUR").ds("TAR").ds("HSC").de("NB1").getString(""));

        String year = submit();
        List<String> ast = new ArrayList<>();
        List<String> rem = new ArrayList<>();
        for (int i = 1; i <= 3; i++) {
            DataSet a = ((KNumberedSubDataSet) doc.ds("AST").ds("ITX")).at(i);
            DataSet r = ((KNumberedSubDataSet) doc.ds("REM").ds("ITX")).at(i);
            ast.add(a.de("COD").getString("") + " " + a.de("AMT").getString(""));
            rem.add(r.de("COD").getString("") + " " + r.de("AMT").getString(""));
        }
        // Assessed sums both items, item 2 adding CUD 5000 and VAT 3750; remaining comes from item
        // 1 alone.
        assertEquals(List.of("CUD 6200", "EXC 3600", "VAT 6270"), ast);
        assertEquals(List.of("CUD 200", "EXC 600", "VAT 420"), rem);
        DataSet tot = doc.ds("TOT").ds("TAX").ds("AMT");
        // The item total 14850 is item 1's 6100 plus item 2's 8750; assessed 16070 is
        // 6200+3600+6270; to be paid is their difference, 1220.
        assertEquals("14850.00 16070.00 to be paid: 1220.00", tot.de("ITM").getString("") + " " + tot.de("ASS").getString("")
                + " " + tot.de("SIT").getString("").trim() + " " + tot.de("TBP").getString(""));
        DataSet stored = Server.get().stored(PAPER).get(0);
        assertEquals(year + " W 7", stored.ds("IDE").de("YEA").getString("") + " " + stored.ds("IDE").de("SER").getString("")
                + " " + stored.ds("IDE").de("NBR").getString(""));
        assertEquals("7", doc.ds("IDE").de("NBR").getString(""));
    }

    @Test
    public void reportAndAssessmentPrintOnceThePaperIsSubmitted() throws Exception {
        vd.action(3027);
        // Before submit, event 3027 only warns.
        assertEquals("Warning: Working paper not yet submitted.", KOptionPane.shown.get(KOptionPane.shown.size() - 1));
        declaration("CUO01", "2025", "I", "1234", "1");
        Host.type(vd, item(1).ds("NEW").ds("TAR").ds("HSC").de("NB1"), "22021000");
        KEndOfTransactionDialogDisplayer.ticked.add("Print working paper document");
        String year = submit();
        // With the print option ticked, submit prints a line pairing the item's old and new codes.
        assertTrue(Host.printed().contains("1. CUO01 | I | 1234 | 15/03/2025 | 1 | 22030010 | 22021000"));
        // committed: a server event naming the stored paper
        vd.action(3027);
        assertTrue(Host.printed().contains("1. CUO01 | I | 1234 | 15/03/2025 | 1 | 22030010 | 22021000"));
        // in a transaction: middle event 3032
        Host.open(PAPER, "Modify", Server.get().stored(PAPER).get(0)).action(3031);
        String text = Host.printed();
        assertTrue(text, text.contains("Working paper: " + year + " W 7") && text.contains("1. CUD |  | 1000"));
    }
}
