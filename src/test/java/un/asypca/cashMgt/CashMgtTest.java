/*
 * JUnit tests of the cash receipt document and its link to an audit case file. Each test resets
 * the host. The tests that need a case reuse CaseTest's setUp and submittedPaper to build it, then
 * open receipts through the same visual windows. They check which customs offices are offered per
 * user, that an unknown case is refused, how payment lines are totalled and numbered, and how a
 * stored receipt appears on the case's payments tab and balance.
 */
package un.asypca.cashMgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.BorderLayout;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JTabbedPane;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.FieldFacet;
import so.kernel.client.VisualDocument;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.server.Server;
import so.swing.KOptionPane;
import un.asypca.Host;
import un.asypca.casefile.CaseTest;
import un.asypca.casefile.D_Case;
import un.asypca.casefile.client.VP_CasePay;
import un.asypca.serial.casefile.D_CaseSer;

public class CashMgtTest {

    private static final String CASH = D_cashMgt.class.getName();
    private static final String CASE = D_Case.class.getName();
    private static final String YEAR = new SimpleDateFormat("yyyy").format(new Date());

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** The codes the customs-office list of a new receipt offers. */
    private static List<String> offices() {
        // Scans the facets of the receipt's first page for the one bound, by identity, to IDE.COD,
        // and collects the first column of each of its choices.
        VisualDocument vd = Host.open(CASH, "New", null);
        List<String> l = new ArrayList<>();
        for (VisualFacet<?> v : vd.getVisualFormAt(0).getVisualPageAt(0).facets) {
            if (v instanceof FieldFacet && ((FieldFacet) v).field == vd.getDocument().ds("IDE").de("COD")) {
                for (String[] r : ((FieldFacet) v).getChoices()) {
                    l.add(r[0]);
                }
            }
        }
        return l;
    }

    @Test
    public void newOffersOnlyTheUsersOffices() {
        // By default the offered offices are CUO01 and CUO02, the offices the case tests list for
        // jdoe; as asmith, only CUO03 is offered.
        assertEquals(List.of("CUO01", "CUO02"), offices());
        System.setProperty("asypca.user", "asmith");
        assertEquals(List.of("CUO03"), offices());
    }

    @Test
    public void receiptForAnUnknownCaseIsRefused() {
        VisualDocument vd = Host.open(CASH, "New", null);
        DataSet cse = vd.getDocument().ds("CSE");
        // Only Host.reset ran in this test, so case 2024 C 99 is not found and the store fails.
        Host.type(vd, cse.de("YEA"), "2024");
        Host.type(vd, cse.de("SER"), "C");
        Host.type(vd, cse.de("NBR"), "99");
        assertEquals(List.of("Case file not found"), vd.getDocument().getErrorMessages());
        assertFalse(vd.action(257));
    }

    /** The case of company C001 in the annual plan of the case-file tests, started: numbered YEAR C 7. */
    private static void startedCase() throws Exception {
        // Reuses CaseTest's fixtures, then creates series YEAR C starting at 7 by hand. The case
        // is started with confirmed action 259 straight from New, and so is numbered YEAR C 7.
        new CaseTest().setUp();
        VisualDocument series = Host.open(D_CaseSer.class.getName(), "New", null);
        Host.type(series, series.getDocument().de("YER"), YEAR);
        Host.type(series, series.getDocument().de("CHR"), "C");
        Host.type(series, series.getDocument().ds("SER").de("INI"), "7");
        assertTrue(series.action(257));
        VisualDocument vd = Host.open(CASE, "New", null);
        DataSet pla = vd.getDocument().ds("PLA").ds("IDE");
        Host.type(vd, vd.getDocument().ds("CMP").de("COD"), "C001");
        Host.type(vd, pla.de("YEA"), YEAR);
        Host.type(vd, pla.de("SER"), "A");
        Host.type(vd, pla.de("NBR"), "1");
        KOptionPane.answers.add(0);
        assertTrue(vd.action(259));
    }

    /** A new receipt at office CUO01 for the case YEAR C 7. */
    private static VisualDocument newReceipt() {
        VisualDocument vd = Host.open(CASH, "New", null);
        D_cashMgt doc = (D_cashMgt) vd.getDocument();
        // The office is set directly; typing the case key then looks up the case and fills the
        // company and case fields.
        doc.ds("IDE").de("COD").tryToSetContent("CUO01");
        Host.type(vd, doc.ds("CSE").de("YEA"), YEAR);
        Host.type(vd, doc.ds("CSE").de("SER"), "C");
        Host.type(vd, doc.ds("CSE").de("NBR"), "7");
        return vd;
    }

    @Test
    public void receiptWithTwoPaymentLinesIsStoredAndItsCaseListsIt() throws Exception {
        startedCase();
        VisualDocument vd = newReceipt();
        D_cashMgt doc = (D_cashMgt) vd.getDocument();
        assertEquals("C001 Alpha Trading Ltd U001/A01/" + YEAR + "/C7 A01", String.join(" ", doc.ds("CMP").de("COD").getString(""),
                doc.ds("CMP").de("NAM").getString(""), doc.ds("CSE").de("REF").getString(""), doc.ds("CSE").de("TYP").getString("")));
        KNumberedSubDataSet mop = (KNumberedSubDataSet) doc.ds("MOP");
        mop.at(1).de("COD").tryToSetContent("CSH");
        Host.type(vd, mop.at(1).de("AMT"), "100");
        mop.at(2).de("COD").tryToSetContent("CHQ");
        mop.at(2).de("BNK").tryToSetContent("BK1");
        Host.type(vd, mop.at(2).de("AMT"), "250.50");
        // Cash 100 plus cheque 250.50 totals 350.50, and with no paper to pay here the current
        // balance shows -350.50.
        assertEquals("Cash Cheque 350.50 350.50 -350.50", String.join(" ", mop.at(1).de("NAM").getString(""),
                mop.at(2).de("NAM").getString(""), doc.ds("AMT").de("TOT").getString(""), doc.ds("AMT").de("MOP").getString(""),
                doc.ds("BAL").de("CUR").getString("")));
        assertTrue(vd.action(257));
        assertEquals(YEAR + " R 1", String.join(" ", doc.ds("IDE").de("YEA").getString(""), doc.ds("IDE").de("SER").getString(""),
                doc.ds("IDE").de("NBR").getString("")));

        // the case, found and opened: its payments tab lists the receipt
        VisualDocument cse = Host.open(CASE, "View", Server.get().stored(CASE).get(0));
        // The tabs are the centre component of the case window; the payments form, index 5, must
        // be one of them.
        JTabbedPane tabs = (JTabbedPane) ((BorderLayout) cse.getContentPane().getLayout()).getLayoutComponent(BorderLayout.CENTER);
        assertTrue(tabs.indexOfComponent(cse.getVisualFormAt(5)) >= 0);
        JTable pay = ((VP_CasePay) cse.getVisualFormAt(5).getVisualPageAt(0)).getTableListItem(null);
        assertEquals(1, pay.getRowCount());
        String today = new SimpleDateFormat("dd/MM/yyyy").format(new Date());
        // Columns 1 to 8 hold the office, receipt key, date, amount, user and balance; column 0 is
        // not checked.
        assertEquals("CUO01 " + YEAR + " R 1 " + today + " 350.50 jdoe -350.50", String.join(" ", pay.getValueAt(0, 1) + "",
                pay.getValueAt(0, 2) + "", pay.getValueAt(0, 3) + "", pay.getValueAt(0, 4) + "", pay.getValueAt(0, 5) + "",
                pay.getValueAt(0, 6) + "", pay.getValueAt(0, 7) + "", pay.getValueAt(0, 8) + ""));
        assertEquals(new BigDecimal("350.50"), cse.getDocument().ds("IDE").ds("RCP").de("LST").getContent());
        // The page is a VP_CasePay, so viewsFirstRow opens the receipt through viewReceipt.
        Document opened = CaseTest.viewsFirstRow(cse.getVisualFormAt(5).getVisualPageAt(0), pay).getDocument();
        assertEquals("View CUO01 " + YEAR + " R 1 350.50", String.join(" ", opened.getStartedOperation().getName(),
                opened.ds("IDE").de("COD").getString(""), opened.ds("IDE").de("YEA").getString(""),
                opened.ds("IDE").de("SER").getString(""), opened.ds("IDE").de("NBR").getString(""), opened.ds("AMT").de("TOT").getString("")));
    }

    @Test
    public void receiptOfTheWholeAmountToBePaidLeavesTheCaseBalanceAtZero() throws Exception {
        new CaseTest().setUp();
        CaseTest.submittedPaper();
        VisualDocument vd = newReceipt();
        D_cashMgt doc = (D_cashMgt) vd.getDocument();
        KNumberedSubDataSet mop = (KNumberedSubDataSet) doc.ds("MOP");
        mop.at(1).de("COD").tryToSetContent("CSH");
        Host.type(vd, mop.at(1).de("AMT"), "1220");
        // The previous balance is the paper's 1220.00 to be paid, so a cash payment of 1220 brings
        // the current balance to 0.00.
        assertEquals("1220.00 0.00", doc.ds("BAL").de("PRE").getString("") + " " + doc.ds("BAL").de("CUR").getString(""));
        assertTrue(vd.action(257));
        VisualDocument cse = Host.open(CASE, "View", Server.get().stored(CASE).get(0));
        // compareTo ignores scale, so 0 and 0.00 both count as zero.
        assertEquals(0, BigDecimal.ZERO.compareTo((BigDecimal) cse.getDocument().ds("FIN").ds("AMT").de("BAL").getContent()));
    }
}
