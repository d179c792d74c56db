/*
 * JUnit tests that drive the audit case file through the host's visual windows, checking its
 * lookups, line lists, statuses, prints and the working papers and taxes tied to it. setUp resets
 * the host, then stores a team, its auditors, an audit type, a unit and an annual plan line. Most
 * tests build on that with newCase, storedCase and started, which must run in that order. Every
 * confirmed final action queues answer 0 in KOptionPane.answers. Results are read from the
 * document fields, from KOptionPane.shown, from Host.printed() and from Server.get().stored(...).
 * submittedPaper and viewsFirstRow are public because CashMgtTest reuses them.
 */
package un.asypca.casefile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualBinderManager;
import so.kernel.client.VisualDocument;
import so.kernel.client.VisualPage;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.server.Server;
import so.swing.KOptionPane;
import un.asypca.Host;
import un.asypca.annualplan.D_AnnualPlan;
import un.asypca.auditors.D_Auditors;
import un.asypca.casefile.client.VP_CaseAsmt;
import un.asypca.casefile.client.VP_CasePay;
import un.asypca.ht.type.D_AuditType;
import un.asypca.ht.unit.D_Unit;
import un.asypca.paper.D_WrkPaper;
import un.asypca.paper.client.VP_PaperActionSheet;
import un.asypca.serial.annualplan.D_AnnualSer;
import un.asypca.serial.casefile.D_CaseSer;
import un.asypca.serial.paper.D_PaperSer;
import un.asypca.teams.D_Teams;
import un.kernel.client.KEndOfTransactionDialogDisplayer;

public class CaseTest {

    /**
     * Class name under which cases are opened with Host.open and listed by Server.get().stored.
     */
    private static final String CASE = D_Case.class.getName();
    /**
     * Computed once, when the class loads, from the clock. The plan, the series and the expected
     * numbers are all built from it, so the tests hold in any year.
     */
    private static final String YEAR = new SimpleDateFormat("yyyy").format(new Date());

    /**
     * Team T01 with its lead auditor jdoe and auditor asmith, audit type A01, unit U001, and the annual plan YEAR A 1
     * whose line audits company C001 with team T01.
     */
    @Before
    public void setUp() throws Exception {
        // Runs before any fixture is stored, so the documents stored below are all the data each
        // test starts from.
        Host.reset();
        store(D_Teams.class.getName(), "COD", "T01", "DSC", "Audit team one");
        // Validity dates are typed in dd/MM/yyyy form, the same form the tests later use to format
        // today's date.
        store(D_AuditType.class.getName(), "Form.AUD_COD", "A01", "Form.AUD_NAM", "Full audit", "Form.VALID_FROM", "01/01/2020");
        store(D_Unit.class.getName(), "Form.UNT_COD", "U001", "Form.UNT_NAM", "Head office", "Form.VALID_FROM", "01/01/2020");
        // Both auditors join team T01, and CHF is true only for jdoe, which makes him the lead
        // auditor. That leaves asmith as the one plain auditor the schedule and the paper action
        // sheet offer.
        for (String user : new String[] {"jdoe", "asmith"}) {
            VisualDocument vd = Host.open(D_Auditors.class.getName(), "New", null);
            Host.type(vd, vd.getDocument().de("COD"), user);
            vd.getDocument().de("TMC").tryToSetContent("T01");
            vd.getDocument().de("CHF").tryToSetContent(user.equals("jdoe"));
            assertTrue(vd.action(257));
        }
        // The plan series YEAR A starts at 1, so the plan stored below is numbered YEAR A 1, which
        // is the number newCase's nbr "1" refers to.
        store(D_AnnualSer.class.getName(), "YER", YEAR, "CHR", "A", "SER.INI", "1");
        VisualDocument plan = Host.open(D_AnnualPlan.class.getName(), "New", null);
        // TMP is the plan's entry buffer; its fields are filled first, and the "Add item" click
        // below copies them into a plan line.
        DataSet tmp = plan.getDocument().ds("TMP");
        Host.type(plan, plan.getDocument().ds("IDE").de("REF"), "AP/" + YEAR);
        Host.type(plan, tmp.ds("CMP").de("COD"), "C001");
        Host.type(plan, tmp.ds("TMC").de("COD"), "T01");
        tmp.ds("TYP").de("COD").tryToSetContent("A01");
        tmp.ds("UNT").de("COD").tryToSetContent("U001");
        Host.type(plan, tmp.ds("DAT").de("BEG"), "02/03/" + YEAR);
        Host.type(plan, tmp.ds("DAT").de("END"), "27/03/" + YEAR);
        click(plan.getVisualFormAt(0).getVisualPageAt(0), "Add item");
        // The plan is completed with action 259, not 257; the assertion fails setUp if the action
        // is refused.
        assertTrue(plan.action(259));
    }

    /**
     * Opens a new document of class cls, types each path/value pair in turn (dotted paths such as
     * "SER.INI" resolve through getData), then stores it with action 257. The class name is the
     * assertion message. An odd number of arguments throws ArrayIndexOutOfBoundsException on the
     * last path.
     */
    private static void store(String cls, String... pathsAndValues) {
        VisualDocument vd = Host.open(cls, "New", null);
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            Host.type(vd, (DataField) vd.getDocument().getData(pathsAndValues[i]), pathsAndValues[i + 1]);
        }
        assertTrue(cls, vd.action(257));
    }

    /** A new case of the company in the annual plan YEAR A nbr. */
    private static VisualDocument newCase(String company, String nbr) {
        // Types the company first, then the plan year, series and number one at a time, so each
        // lookup fires as its field is typed. The case is only filled, not stored, and any errors
        // are left for the caller to assert.
        VisualDocument vd = Host.open(CASE, "New", null);
        DataSet pla = vd.getDocument().ds("PLA").ds("IDE");
        Host.type(vd, vd.getDocument().ds("CMP").de("COD"), company);
        Host.type(vd, pla.de("YEA"), YEAR);
        Host.type(vd, pla.de("SER"), "A");
        Host.type(vd, pla.de("NBR"), nbr);
        return vd;
    }

    /** Clicks the button with this tool tip. */
    private static void click(Container c, String tip) {
        // Only the direct children of c are searched, and the tool tip must match exactly, case
        // included. The first match is clicked; if there is none, the AssertionError fails the
        // test.
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton && tip.equals(((AbstractButton) k).getToolTipText())) {
                ((AbstractButton) k).doClick();
                return;
            }
        }
        throw new AssertionError("No button " + tip);
    }

    private static VisualPage page(VisualDocument vd, int form) {
        return vd.getVisualFormAt(form).getVisualPageAt(0);
    }

    private static String last() {
        // Throws IndexOutOfBoundsException if no dialog has been shown yet.
        return KOptionPane.shown.get(KOptionPane.shown.size() - 1);
    }

    /** The final action, confirmed. */
    private static boolean confirmed(VisualDocument vd, int action) {
        // Answer 0 is queued before the action runs, so the confirmation dialog the action raises
        // takes it without waiting for a user.
        KOptionPane.answers.add(0);
        return vd.action(action);
    }

    @Test
    public void caseTakesThePlanLineWithTheTeamItsLeadAuditorAndAuditors() throws Exception {
        // The expected values follow from setUp: plan line dates 02/03 to 27/03 show WKS as 4,
        // with type A01 and unit U001 by name, and team T01 led by jdoe.
        VisualDocument vd = newCase("C001", "1");
        Document doc = vd.getDocument();
        assertEquals(List.of(), doc.getErrorMessages());
        assertEquals("Alpha Trading Ltd", doc.ds("CMP").de("NAM").getString(""));
        assertEquals("AP/" + YEAR + " 02/03/" + YEAR + " 4 Full audit Head office", String.join(" ",
                doc.ds("PLA").ds("IDE").de("REF").getString(""), doc.ds("PLA").ds("DAT").de("BEG").getString(""),
                doc.ds("PLA").ds("DAT").de("WKS").getString(""), doc.ds("ADT").ds("TYP").de("DSC").getString(""),
                doc.ds("ADT").ds("UNT").de("NAM").getString("")));
        DataSet tmc = doc.ds("ADT").ds("TMC");
        assertEquals("T01 Audit team one jdoe John Doe", String.join(" ", tmc.de("COD").getString(""), tmc.de("DSC").getString(""),
                tmc.ds("AUD").ds("CAU").de("USR").getString(""), tmc.ds("AUD").ds("CAU").de("NAM").getString("")));
        // the schedule's auditors: those of the team that are neither supervisor nor lead auditor
        vd.selectForm(vd.getVisualFormAt(3));
        // The loop keeps the last JComboBox found on the page, which is taken to be the auditor
        // choice.
        JComboBox<?> auditors = null;
        for (Component k : page(vd, 3).getComponents()) {
            auditors = k instanceof JComboBox ? (JComboBox<?>) k : auditors;
        }
        // Two items, with asmith at index 1; jdoe, the lead auditor, is not offered.
        assertEquals(2, auditors.getItemCount());
        assertEquals("asmith", auditors.getItemAt(1));
        // the Audit Plan tab's list of the team's auditors
        DataSet lead = ((KNumberedSubDataSet) doc.ds("AUD")).at(1);
        assertEquals("jdoe John Doe CUO01,CUO02 Yes", String.join(" ", lead.de("COD").getString(""), lead.de("NAM").getString(""),
                lead.de("LOC").getString(""), lead.de("CHF").getString("")));
    }

    @Test
    public void unknownOrSuspendedCompanyAndUnknownTeamAreRefused() {
        VisualDocument vd = newCase("C999", "1");
        Document doc = vd.getDocument();
        assertEquals(List.of("Company code incorrect"), doc.getErrorMessages());
        // Each typed code replaces the earlier error list: C999 gives only the unknown-company
        // error, then C003 gives only the suspended one.
        Host.type(vd, doc.ds("CMP").de("COD"), "C003");
        assertEquals(List.of("Company is suspended"), doc.getErrorMessages());
        doc.ds("ADT").ds("TMC").de("COD").tryToSetContent("T99");
        // An unknown team raises two errors at once, and the team description it had is cleared to
        // null.
        assertTrue(doc.getErrorMessages().containsAll(List.of("Team code incorrect", "A lead auditor is not active for this team")));
        assertNull(doc.ds("ADT").ds("TMC").de("DSC").getContent());
        // Even with the answer queued, the store is refused while errors remain.
        assertFalse(confirmed(vd, 257));
    }

    @Test
    public void companyWithoutAPhoneDoesNotKeepThePhoneOfTheCompanyBefore() {
        VisualDocument vd = newCase("C001", "1");
        DataField tel = vd.getDocument().ds("CMP").de("TEL");
        assertEquals("+1 555 0101", tel.getString(""));
        // C004 has no phone, so TEL must be emptied rather than keep C001's number, and it stays
        // enabled for typing.
        Host.type(vd, vd.getDocument().ds("CMP").de("COD"), "C004");
        assertEquals("Delta Traders", vd.getDocument().ds("CMP").de("NAM").getString(""));
        assertEquals("", tel.getString(""));
        assertTrue(tel.isEnabled());
    }

    @Test
    public void planMustExistAndTheCaseOfACompanyInItBeNew() {
        VisualDocument vd = newCase("C001", "9");
        assertEquals(List.of("Annual plan not found"), vd.getDocument().getErrorMessages());
        // When the plan is not found, the team code is left null.
        assertNull(vd.getDocument().ds("ADT").ds("TMC").de("COD").getContent());
        assertTrue(confirmed(newCase("C001", "1"), 257));
        // The duplicate is refused as soon as its keys are typed, before any store is tried.
        assertEquals(List.of("Document keys are not unique"), newCase("C001", "1").getDocument().getErrorMessages());
    }

    /** Fills the entry buffer, adds the line, reads it back, changes it, updates it; then fills and clears the buffer. */
    private static void line(VisualDocument vd, int form, String list, String add, String update, String... pathsAndValues)
            throws Exception {
        // The pairs go into the list's TMP buffer with tryToSetContent, then the add button copies
        // them into the list. The first pair's field is the one traced through the steps, so it
        // must take a string such as "changed".
        vd.selectForm(vd.getVisualFormAt(form));
        VisualPage p = page(vd, form);
        DataSet buffer = vd.getDocument().ds("TMP").ds(list);
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            ((DataField) buffer.getData(pathsAndValues[i])).tryToSetContent(pathsAndValues[i + 1]);
        }
        click(p, add);
        KNumberedSubDataSet lines = (KNumberedSubDataSet) vd.getDocument().ds(list);
        assertEquals(list, 1, lines.countDocuments());
        DataField first = (DataField) buffer.getData(pathsAndValues[0]);
        assertNull(list, first.getContent());
        // The evaluation page exposes its table as getEvfTableListItem and the other pages as
        // getTableListItem, both called with a null panel.
        Method table = p.getClass().getMethod(list.equals("EVF") ? "getEvfTableListItem" : "getTableListItem", javax.swing.JPanel.class);
        ((JTable) table.invoke(p, (Object) null)).setRowSelectionInterval(0, 0);
        // the table's popup menu "Update" (AWT menus cannot exist headless)
        Method read = p.getClass().getDeclaredMethod("findlineToUpdate");
        read.setAccessible(true);
        // With row 0 selected, the private findlineToUpdate copies that line back into the buffer,
        // which the next assertion checks.
        read.invoke(p);
        assertEquals(list, pathsAndValues[1], first.getString(""));
        first.tryToSetContent("changed");
        click(p, update);
        // Still one line after the update, so the update replaces the selected line instead of
        // adding a new one.
        assertEquals(list, 1, lines.countDocuments());
        assertEquals(list, "changed", lines.at(1).getData(pathsAndValues[0]).getContent());
        first.tryToSetContent("left over");
        click(p, "Clear item fields");
        assertNull(list, first.getContent());
    }

    @Test
    public void evaluationContactScheduleAndActionLinesAreAddedUpdatedAndCleared() throws Exception {
        VisualDocument vd = newCase("C001", "1");
        // Forms 0, 2, 3 and 6 hold the evaluation, contact, schedule and action lists, and each
        // page has its own button labels.
        line(vd, 0, "EVF", "Add Item", "Update Item", "EVA", "Pricing", "EXP", "Low values", "ASS", "Invoices", "CON", "Adjust");
        line(vd, 2, "CNT", "Add Contact", "Update Contact", "NAM", "Ann Lee", "ADD", "12 Harbour Road", "TEL", "555",
                "EML", "ann@alpha.example");
        line(vd, 3, "SCH", "Add Procedure", "Update Procedure", "INF", "Ledgers", "COD", "P01", "DSC", "Review ledgers",
                "AAU", "asmith", "ALT", "3");
        line(vd, 6, "ACT", "Add Action", "Update Action", "DSC", "Visit", "DAT", "02/03/" + YEAR, "TIM", "10:30");
        // The action line gets the lead auditor jdoe although the buffer never named one.
        assertEquals("jdoe John Doe", ((KNumberedSubDataSet) vd.getDocument().ds("ACT")).at(1).getData("normal.AAU.USR").getContent()
                + " " + ((KNumberedSubDataSet) vd.getDocument().ds("ACT")).at(1).getData("normal.AAU.NAM").getContent());
        DataSet sch = ((KNumberedSubDataSet) vd.getDocument().ds("SCH")).at(1);
        assertEquals("P01 asmith 0", sch.ds("SCH").de("COD").getString("") + " " + sch.de("USR").getString("") + " "
                + sch.de("EML").getString(""));
        // the action time is typed as a time of day
        DataField time = vd.getDocument().ds("TMP").ds("ACT").de("TIM");
        Host.type(vd, time, "10:30");
        assertEquals("10:30", new SimpleDateFormat("HH:mm").format((Date) time.getContent()));
        // The buffer is cleared before storing, because a filled buffer blocks the store, as the
        // next test shows.
        click(page(vd, 6), "Clear item fields");
        assertTrue(confirmed(vd, 257));
    }

    @Test
    public void storeIsStoppedByALineLeftInAnEntryBufferOrMissingKeys() {
        VisualDocument vd = newCase("C001", "1");
        // A schedule buffer that is still filled blocks the store, with a message that names the
        // list.
        vd.getDocument().ds("TMP").ds("SCH").de("INF").tryToSetContent("Ledgers");
        assertFalse(confirmed(vd, 257));
        assertEquals("Please add or clear item fields for Schedule of procedures", last());
        vd.getDocument().ds("TMP").ds("SCH").de("INF").tryToSetContentNull();
        // Once the buffer is cleared, an empty company code stops the store instead, and nothing
        // reaches the server.
        vd.getDocument().ds("CMP").de("COD").tryToSetContentNull();
        assertFalse(confirmed(vd, 257));
        assertEquals(List.of("Company code, Input required"), vd.getDocument().getErrorMessages());
        assertTrue(Server.get().stored(CASE).isEmpty());
    }

    @Test
    public void storedCaseIsNumberedFromTheSeriesWhenTheAuditStarts() throws Exception {
        assertTrue(confirmed(newCase("C001", "1"), 257));
        // The case series YEAR C starting at 7 gives the number taken when the stored case is
        // started with action 259.
        store(D_CaseSer.class.getName(), "YER", YEAR, "CHR", "C", "SER.INI", "7");
        VisualDocument vd = Host.open(CASE, "Retrieve", Server.get().stored(CASE).get(0));
        // The ticked option in the end-of-transaction dialog makes the start print the case
        // document.
        KEndOfTransactionDialogDisplayer.ticked.add("Print case file document");
        assertTrue(confirmed(vd, 259));
        assertTrue(Host.printed().contains("Company: C001 Alpha Trading Ltd"));
        DataSet ide = vd.getDocument().ds("IDE");
        // The expected identity is built from YEAR, series C, number 7, today's date, and a REF
        // made of unit/type/year/C7.
        String number = YEAR + " C 7 " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + " U001/A01/" + YEAR + "/C7";
        assertEquals(number, String.join(" ", ide.de("YEA").getString(""), ide.de("SER").getString(""),
                ide.de("NBR").getString(""), ide.de("DAT").getString(""), ide.de("REF").getString("")));
        // Starting updates the one stored case rather than adding another; it is now numbered 7
        // with status Started.
        assertEquals(1, Server.get().stored(CASE).size());
        DataSet stored = Server.get().stored(CASE).get(0);
        assertEquals("7 Started", stored.ds("IDE").de("NBR").getString("") + " " + stored.ds("ADT").de("STA").getString(""));
    }

    @Test
    public void statusFollowsTheReviewTheAssessmentAndTheClosingOfTheCase() {
        started(storedCase());
        // Each row holds an operation, an action and the status expected after it. The rows run in
        // order on the same stored case, so each step starts from the status the step before it
        // left.
        Object[][] steps = {{"Modify", 265, "Under review"}, {"Review", 265, "Under review"}, {"Review", 267, "Review approved"},
            {"Modify", 268, "Assessment raised"}, {"Modify", 263, "Closed"}};
        for (Object[] step : steps) {
            VisualDocument vd = Host.open(CASE, (String) step[0], Server.get().stored(CASE).get(0));
            assertTrue(confirmed(vd, (Integer) step[1]));
            assertEquals(step[2], vd.getDocument().ds("ADT").de("STA").getString(""));
        }
        // Both confirmation questions name the case by series and number, C 7.
        assertTrue(KOptionPane.shown.containsAll(List.of("Do you really want to start the review for this case file: C 7 ?",
                "Do you really want to modify this case file under review: C 7 ?")));
        assertEquals(1, Server.get().stored(CASE).size());
    }

    /** Sets the fields of the line. */
    private static void row(DataSet line, String... pathsAndValues) {
        // Writes straight into a numbered line rather than through the entry buffer; the pairs
        // must come in path/value order.
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            ((DataField) line.getData(pathsAndValues[i])).tryToSetContent(pathsAndValues[i + 1]);
        }
    }

    /** A stored case of C001 with an evaluation line and procedure P01 of auditor asmith. */
    private static DataSet storedCase() {
        VisualDocument vd = newCase("C001", "1");
        row(((KNumberedSubDataSet) vd.getDocument().ds("EVF")).at(1), "EVA", "Undervalued invoices", "EXP", "Low values",
                "ASS", "Invoices", "CON", "Adjust");
        row(((KNumberedSubDataSet) vd.getDocument().ds("SCH")).at(1), "SCH.COD", "P01", "SCH.DSC", "Review ledgers",
                "USR", "asmith", "INF", "Ledgers", "TIM.ALT", "3");
        assertTrue(confirmed(vd, 257));
        return Server.get().stored(CASE).get(0);
    }

    /** The audit of the stored case started: numbered YEAR C 7. */
    private static DataSet started(DataSet stored) {
        // Series YEAR C starts at 7, and action 259 on the retrieved case numbers it and starts
        // the audit.
        store(D_CaseSer.class.getName(), "YER", YEAR, "CHR", "C", "SER.INI", "7");
        assertTrue(confirmed(Host.open(CASE, "Retrieve", stored), 259));
        return Server.get().stored(CASE).get(0);
    }

    @Test
    public void companyProfileAndFindingsPrintFromTheTransactionOrTheStoredCase() throws Exception {
        DataSet stored = storedCase();
        // Action 2033 on a case that is not started only shows the warning.
        Host.open(CASE, "View", stored).action(2033);
        assertEquals("Warning: Case is not started.", last());
        stored = started(stored);
        // in a transaction: middle event 2034; in View: a server event naming the stored case
        Host.open(CASE, "Modify", stored).action(2033);
        assertTrue(Host.printed().contains("Company: C001 Alpha Trading Ltd"));
        VisualDocument view = Host.open(CASE, "View", stored);
        // After the start, 2033 prints the company profile from Modify and the case heading from
        // View, and confirmed action 272 prints the findings built from the evaluation line.
        view.action(2033);
        assertTrue(Host.printed().contains("Case: " + YEAR + " C 7"));
        assertTrue(confirmed(view, 272));
        assertTrue(Host.printed().contains("1. Undervalued invoices"));
    }

    /** The window that the action opens (among the host's open windows). */
    @SuppressWarnings("unchecked")
    private static VisualDocument opens(Callable<?> action) throws Exception {
        // Reads the static OPEN map of VisualBinderManager by reflection. The windows open before
        // the action are saved, and the first one found afterwards that was not among them is
        // returned. If the action opens several, which one is returned depends on the map's
        // iteration order.
        Field open = VisualBinderManager.class.getDeclaredField("OPEN");
        open.setAccessible(true);
        Set<VisualDocument> before = new HashSet<>(((Map<Document, VisualDocument>) open.get(null)).values());
        action.call();
        for (VisualDocument w : ((Map<Document, VisualDocument>) open.get(null)).values()) {
            if (!before.contains(w)) {
                return w;
            }
        }
        throw new AssertionError("No window opened");
    }

    /**
     * The window that the page's table popup menu "View" (confirmed) opens on the table's first row (AWT menus cannot
     * exist headless).
     */
    public static VisualDocument viewsFirstRow(VisualPage page, JTable table) throws Exception {
        // Columns 0 to 8 of row 0 are copied into a 10-slot array, leaving slot 9 null. The table
        // needs at least one row and nine columns.
        Object[] line = new Object[10];
        for (int i = 0; i < 9; i++) {
            line[i] = table.getModel().getValueAt(0, i);
        }
        // Payment pages open a receipt through viewReceipt, and other pages open a working paper
        // through viewWP, both private and taking the row array.
        Method view = page.getClass().getDeclaredMethod(page instanceof VP_CasePay ? "viewReceipt" : "viewWP", Object[].class);
        view.setAccessible(true);
        return opens(() -> view.invoke(page, (Object) line));
    }

    /** A new working paper of the started case, opened from the case found (final action 271). */
    private static VisualDocument newPaper(DataSet started) throws Exception {
        VisualDocument view = Host.open(CASE, "View", started);
        // Action 271 on the started case in View opens a new working paper, which carries the
        // company, the case key YEAR C 7 and the current year.
        VisualDocument paper = opens(() -> view.action(271));
        DataSet p = paper.getDocument();
        assertEquals("C001 " + YEAR + " C 7 " + YEAR, String.join(" ", p.ds("CMP").de("COD").getString(""),
                p.getData("CSE.IDE.YEA").getContent().toString(), p.getData("CSE.IDE.SER").getContent().toString(),
                p.getData("CSE.IDE.NBR").getContent().toString(), p.getData("IDE.YEA").getContent().toString()));
        return paper;
    }

    /**
     * The started case YEAR C 7 (of the tests' set-up) with its working paper YEAR W 1 submitted: item 1 of the
     * declaration re-valued at 12000, hence 1220.00 to be paid.
     */
    public static void submittedPaper() throws Exception {
        // Needs the fixtures of setUp. The paper series W starting at 1 numbers the submitted
        // paper YEAR W 1.
        store(D_PaperSer.class.getName(), "YER", YEAR, "CHR", "W", "SER.INI", "1");
        submitted(newPaper(started(storedCase())), "12000");
    }

    /** The paper submitted: item 1 of declaration CUO01 2025 I 1234 re-valued at the invoice value. */
    private static void submitted(VisualDocument paper, String value) {
        DataSet sad = paper.getDocument().ds("TMP").ds("SAD");
        paper.selectForm(paper.getVisualFormAt(2));
        paper.action(1025);
        sad.ds("CUO").de("COD").tryToSetContent("CUO01");
        Host.type(paper, sad.ds("REG").de("YER"), "2025");
        Host.type(paper, sad.ds("REG").de("SER"), "I");
        Host.type(paper, sad.ds("REG").de("NBR"), "1234");
        Host.type(paper, sad.ds("ITM").de("NBR"), "1");
        DataSet itm = ((KNumberedSubDataSet) paper.getDocument().ds("ITM")).at(1);
        Host.type(paper, (DataField) itm.getData("NEW.VIT.INV.AMT.FCX"), value);
        assertTrue(confirmed(paper, 259));
        assertEquals("Submitted", paper.getDocument().ds("IDE").de("STA").getString(""));
    }

    @Test
    public void submittedPaperOfTheCaseIsListedWithItsAmountsAndTaxesAndOpensFromTheAssessmentTab() throws Exception {
        submittedPaper();
        VisualDocument vd = Host.open(CASE, "View", Server.get().stored(CASE).get(0));
        DataSet wpi = ((KNumberedSubDataSet) vd.getDocument().ds("WPI")).at(1);
        assertEquals(YEAR + " W 1 Submitted 6100.00 1220.00", String.join(" ", wpi.de("YEA").getString(""),
                wpi.de("SER").getString(""), wpi.de("NBR").getString(""), wpi.de("STA").getString(""),
                wpi.de("AMT").getString(""), wpi.de("TBP").getString("")));
        for (String part : new String[] {"AST", "REM"}) {
            StringBuilder taxes = new StringBuilder();
            KNumberedSubDataSet itx = (KNumberedSubDataSet) vd.getDocument().ds(part).ds("ITX");
            // The loop stops at the first tax line whose code is empty, so only filled lines are
            // joined.
            for (int i = 1; i <= itx.countDocuments() && !itx.at(i).de("COD").isEmpty(); i++) {
                taxes.append(itx.at(i).de("COD").getString("")).append(' ').append(itx.at(i).de("AMT").getString("")).append(';');
            }
            // The REM taxes add up to 200 + 600 + 420 = 1220, the TBP amount checked above.
            assertEquals(part.equals("AST") ? "CUD 1200;EXC 3600;VAT 2520;" : "CUD 200;EXC 600;VAT 420;", taxes.toString());
        }
        DataSet fin = vd.getDocument().ds("FIN").ds("AMT");
        assertEquals("6100.00 to be paid: 1220.00", fin.de("TOT").getString("") + " " + fin.de("SIT").getString("") + " "
                + fin.de("TBP").getString(""));
        // Form 4 is the assessment tab, and its first row opens the paper in View.
        VisualDocument opened = viewsFirstRow(page(vd, 4), ((VP_CaseAsmt) page(vd, 4)).getTableListItem(null));
        assertEquals("View", opened.getDocument().getStartedOperation().getName());
        assertEquals(YEAR + " W 1", String.join(" ", opened.getDocument().ds("IDE").de("YEA").getString(""),
                opened.getDocument().ds("IDE").de("SER").getString(""), opened.getDocument().ds("IDE").de("NBR").getString("")));
    }

    @Test
    public void rejectedPaperStaysListedAndAddsNothingToTheCaseTotals() throws Exception {
        submittedPaper();
        // A second paper of the same case is submitted at 20000 and then rejected in Review with
        // action 262; it is index 1 among the stored papers.
        submitted(newPaper(Server.get().stored(CASE).get(0)), "20000");
        String paper = D_WrkPaper.class.getName();
        assertTrue(confirmed(Host.open(paper, "Review", Server.get().stored(paper).get(1)), 262));
        DataSet c = Host.open(CASE, "View", Server.get().stored(CASE).get(0)).getDocument();
        assertEquals("Rejected", ((KNumberedSubDataSet) c.ds("WPI")).at(2).de("STA").getString(""));
        DataSet fin = c.ds("FIN").ds("AMT");
        // The totals stay at the first paper's 6100.00 and 1220.00, and with no receipt the
        // balance equals the amount to be paid.
        assertEquals("6100.00 1220.00 1220.00", fin.de("TOT").getString("") + " " + fin.de("TBP").getString("") + " "
                + fin.de("BAL").getString(""));
        DataSet rem = ((KNumberedSubDataSet) c.ds("REM").ds("ITX")).at(1);
        assertEquals("CUD 200", rem.de("COD").getString("") + " " + rem.de("AMT").getString(""));
    }

    @Test
    public void startedCaseIsNotStartedAgain() {
        started(storedCase());
        // The case is first put under review, so the refused restart below must also leave that
        // status unchanged.
        assertTrue(confirmed(Host.open(CASE, "Modify", Server.get().stored(CASE).get(0)), 265));
        VisualDocument vd = Host.open(CASE, "Retrieve", Server.get().stored(CASE).get(0));
        assertFalse(confirmed(vd, 259));
        assertEquals("[The audit of case file " + YEAR + " C 7 is already started]", vd.getDocument().getErrorMessages().toString());
        DataSet stored = Server.get().stored(CASE).get(0);
        assertEquals("7 Under review", stored.ds("IDE").de("NBR").getString("") + " " + stored.ds("ADT").de("STA").getString(""));
    }

    @Test
    public void paperActionSheetTakesTheSignedInAuditorAndOffersHisProceduresFromTheCaseSchedule() throws Exception {
        // Sets the signed-in user to asmith for the paper opened below.
        System.setProperty("asypca.user", "asmith");
        VisualDocument paper = newPaper(started(storedCase()));
        DataSet act = paper.getDocument().ds("TMP").ds("ACT");
        paper.selectForm(paper.getVisualFormAt(5));
        JComboBox<?> procedures = null;
        for (Component k : page(paper, 5).getComponents()) {
            procedures = k instanceof JComboBox ? (JComboBox<?>) k : procedures;
        }
        assertEquals("asmith Anna Smith " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()), String.join(" ",
                act.de("USR").getString(""), act.de("NAM").getString(""), act.de("DAT").getString("")));
        // Only the signed-in auditor's procedures are offered: asmith has P01 at index 1, and
        // switching to jdoe leaves a single item.
        assertEquals(2, procedures.getItemCount());
        assertEquals("P01", procedures.getItemAt(1));
        act.de("USR").tryToSetContent("jdoe");
        assertEquals(1, procedures.getItemCount());
        act.de("USR").tryToSetContent("asmith");
        // Choosing P01 fills the description from the case schedule and locks it.
        act.de("SCH").tryToSetContent("P01");
        assertEquals("Review ledgers", act.de("DSC").getString(""));
        assertFalse(act.de("DSC").isEnabled());
        click(page(paper, 5), "Add Action");
        DataSet line = ((KNumberedSubDataSet) paper.getDocument().ds("ACT")).at(1);
        assertEquals("P01 Review ledgers asmith", line.de("SCH").getString("") + " " + line.de("DSC").getString("") + " "
                + line.getData("AAU.USR").getContent());
        JTable lines = ((VP_PaperActionSheet) page(paper, 5)).getTableListItem(null);
        // Column 2 of the table shows the line's time formatted as HH:mm:ss.
        assertEquals(new SimpleDateFormat("HH:mm:ss").format(line.de("TIM").getContent()), lines.getValueAt(0, 2));
        // a procedure already in the sheet for the auditor is no longer offered
        assertEquals(1, procedures.getItemCount());
    }
}
