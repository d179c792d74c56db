/*
 * JUnit tests of the annual plan window, driven the way a user drives it: documents are opened the
 * way the menu opens them, entry fields are typed through their widgets so field rules run, and
 * buttons are found by tool tip and clicked. Each test starts from an empty server with a team, an
 * audit type and a unit stored. The tests check item entry with its look-ups, the refusal of bad
 * or duplicate entries, approval of an item read back from the table, and the conditions for
 * submitting and numbering a plan.
 */
package un.asypca.annualplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualDocument;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.server.Server;
import so.swing.KOptionPane;
import un.asypca.Host;
import un.asypca.annualplan.client.VP_Gsg;
import un.asypca.ht.type.D_AuditType;
import un.asypca.ht.unit.D_Unit;
import un.asypca.serial.annualplan.D_AnnualSer;
import un.asypca.teams.D_Teams;

public class AnnualPlanTest {

    private static final String PLAN = D_AnnualPlan.class.getName();
    /**
     * Dates and the numbering series use the current year, so the assertions hold in whatever year
     * the tests run.
     */
    private static final String YEAR = new SimpleDateFormat("yyyy").format(new Date());

    /** Team T01, audit type A01 and unit U001, stored with their own documents. */
    @Before
    public void setUp() throws Exception {
        Host.reset();
        store(D_Teams.class.getName(), "COD", "T01", "DSC", "Audit team one");
        // Paths with a dot, such as Form.AUD_COD or SER.INI, name a field inside a sub data set.
        store(D_AuditType.class.getName(), "Form.AUD_COD", "A01", "Form.AUD_NAM", "Full audit", "Form.VALID_FROM", "01/01/2020");
        store(D_Unit.class.getName(), "Form.UNT_COD", "U001", "Form.UNT_NAM", "Head office", "Form.VALID_FROM", "01/01/2020");
    }

    private static void store(String cls, String... pathsAndValues) {
        VisualDocument vd = Host.open(cls, "New", null);
        for (int i = 0; i < pathsAndValues.length; i += 2) {
            Host.type(vd, (DataField) vd.getDocument().getData(pathsAndValues[i]), pathsAndValues[i + 1]);
        }
        // Action 257 must succeed for every setup document, and a failure names the class in the
        // assertion message.
        assertTrue(cls, vd.action(257));
    }

    /** Types an item into the entry fields (the code look-ups are lists: set directly). */
    private static void item(VisualDocument vd, String cmp, String team) {
        DataSet tmp = vd.getDocument().ds("TMP");
        Host.type(vd, tmp.ds("CMP").de("COD"), cmp);
        Host.type(vd, tmp.ds("TMC").de("COD"), team);
        tmp.ds("TYP").de("COD").tryToSetContent("A01");
        tmp.ds("UNT").de("COD").tryToSetContent("U001");
        // A start of 02/03 and an end of 27/03 in the same year are the dates behind the 4 weeks
        // asserted in the first test.
        Host.type(vd, tmp.ds("DAT").de("BEG"), "02/03/" + YEAR);
        Host.type(vd, tmp.ds("DAT").de("END"), "27/03/" + YEAR);
    }

    /** Clicks the page's button with this tool tip. */
    private static void click(Container c, String tip) {
        // If no button has that tip, button returns null and the click throws.
        button(c, tip).doClick();
    }

    /** The page's button with this tool tip, or null. */
    private static AbstractButton button(Container c, String tip) {
        // The search is depth first in component order, and the first button whose tool tip equals
        // the text exactly wins.
        for (Component k : c.getComponents()) {
            AbstractButton b = k instanceof AbstractButton && tip.equals(((AbstractButton) k).getToolTipText()) ? (AbstractButton) k
                    : k instanceof Container ? button((Container) k, tip) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /** The page's item table (headless, the page is laid out only up to it). */
    private static JTable table(VisualDocument vd) {
        // getTableListItem is called with null, and the first page of the first form must be a
        // VP_Gsg.
        return ((VP_Gsg) vd.getVisualFormAt(0).getVisualPageAt(0)).getTableListItem(null);
    }

    private static KNumberedSubDataSet items(VisualDocument vd) {
        return (KNumberedSubDataSet) vd.getDocument().ds("ITM");
    }

    @Test
    public void itemIsAddedWithLookedUpNamesAndWeeksAndASecondForTheCompanyIsRefused() {
        VisualDocument vd = Host.open(PLAN, "New", null);
        item(vd, "C001", "T01");
        DataSet tmp = vd.getDocument().ds("TMP");
        assertEquals("Full audit", tmp.ds("TYP").de("DSC").getString(""));
        assertEquals("Head office", tmp.ds("UNT").de("NAM").getString(""));
        click(vd.getContentPane(), "Add item");
        // Items are numbered from 1, so the first added item is at(1) while its table row is 0.
        DataSet itm = items(vd).at(1);
        assertEquals("Alpha Trading Ltd", itm.ds("CMP").de("NAM").getString(""));
        assertEquals("Audit team one", itm.ds("TMC").de("DSC").getString(""));
        assertEquals("A01 U001 4", itm.de("TYP").getString("") + " " + itm.de("UNT").getString("") + " "
                + itm.ds("PLA").ds("DAT").de("WKS").getString(""));
        assertEquals("02/03/" + YEAR, table(vd).getValueAt(0, 7));
        // A successful add clears the entry fields, both codes and looked-up names.
        assertNull(tmp.ds("CMP").de("COD").getContent());
        assertNull(tmp.ds("TYP").de("DSC").getContent());

        item(vd, "C001", "T01");
        click(vd.getContentPane(), "Add item");
        // The second add of C001 is refused with a message and leaves the count at one.
        assertEquals("Company already exist in the table", KOptionPane.shown.get(KOptionPane.shown.size() - 1));
        assertEquals(1, items(vd).countDocuments());
    }

    @Test
    public void unknownOrSuspendedCodesLeaveTheNamesEmpty() {
        VisualDocument vd = Host.open(PLAN, "New", null);
        item(vd, "C999", "T99");
        DataSet tmp = vd.getDocument().ds("TMP");
        // An end date before the 02/03 start leaves the weeks empty.
        Host.type(vd, tmp.ds("DAT").de("END"), "01/03/" + YEAR);
        // The list must hold exactly these two messages, in this order.
        assertEquals(List.of("Company code incorrect", "Team code incorrect"), vd.getDocument().getErrorMessages());
        assertNull(tmp.ds("TMC").de("DSC").getContent());
        assertNull(tmp.ds("DAT").de("WKS").getContent());
        Host.type(vd, tmp.ds("CMP").de("COD"), "C003");
        assertTrue(vd.getDocument().getErrorMessages().contains("Company is suspended"));
        click(vd.getContentPane(), "Add item");
        // The suspended company blocks the add with a required-input message, and no item is
        // created.
        assertEquals("Company, Input required", KOptionPane.shown.get(KOptionPane.shown.size() - 1));
        assertEquals(0, items(vd).countDocuments());
    }

    @Test
    public void itemReadBackFromTheTableIsApproved() throws Exception {
        VisualDocument vd = Host.open(PLAN, "New", null);
        Host.type(vd, vd.getDocument().ds("IDE").de("REF"), "AP/" + YEAR);
        item(vd, "C001", "T01");
        click(vd.getContentPane(), "Add item");
        // A numbering series for the year is stored before submit 259, which would otherwise be
        // refused.
        store(D_AnnualSer.class.getName(), "YER", YEAR, "CHR", "A", "SER.INI", "5");
        assertTrue(vd.action(259));
        // The plan is reopened from its stored copy, and the item comes back with APV 0.
        vd = Host.open(PLAN, "Modify approved", Server.get().stored(PLAN).get(0));
        assertEquals("0", items(vd).at(1).de("APV").getString(""));
        table(vd).setRowSelectionInterval(0, 0);
        // the table's popup menu "Update line" (AWT menus cannot exist headless)
        Method update = VP_Gsg.class.getDeclaredMethod("findlineToUpdate");
        update.setAccessible(true);
        // Invoking the private method on the page loads the selected row back into the entry
        // fields, as the type name check below shows.
        update.invoke(vd.getVisualFormAt(0).getVisualPageAt(0));
        assertEquals("Full audit", vd.getDocument().ds("TMP").ds("TYP").de("DSC").getString(""));
        assertTrue(button(vd.getContentPane(), "Approve item").isVisible());
        click(vd.getContentPane(), "Approve item");
        // Approving sets APV to 1 on the item and empties the entry fields again.
        assertEquals("1", items(vd).at(1).de("APV").getString(""));
        assertNull(vd.getDocument().ds("TMP").ds("CMP").de("COD").getContent());
    }

    @Test
    public void planIsSubmittedOnlyWithItemsAddedAndANumberingSeriesAndReplacesTheCopyItsWindowStored() {
        VisualDocument vd = Host.open(PLAN, "New", null);
        Host.type(vd, vd.getDocument().ds("IDE").de("REF"), "AP/" + YEAR);
        item(vd, "C001", "T01");
        // An item that is typed but not added blocks submission.
        assertFalse(vd.action(259));
        assertEquals("Please add or clear item fields of the plan", KOptionPane.shown.get(KOptionPane.shown.size() - 1));
        click(vd.getContentPane(), "Add item");
        assertFalse(vd.action(259));
        // Without a series, submission fails with this single error and nothing is stored.
        assertEquals(List.of("No numbering series for the year " + YEAR), vd.getDocument().getErrorMessages());
        assertEquals(0, Server.get().stored(PLAN).size());

        store(D_AnnualSer.class.getName(), "YER", YEAR, "CHR", "A", "SER.INI", "5");
        // Save 257, then submit 259; a stored count of one shows that submit replaces the copy the
        // save left.
        assertTrue(vd.action(257));
        assertTrue(vd.action(259));
        assertEquals(1, Server.get().stored(PLAN).size());
        DataSet stored = Server.get().stored(PLAN).get(0);
        // The series start INI 5 becomes number 5, stored with the letter A, the year, today's
        // date and the reference.
        assertEquals(YEAR + " A 5 " + new SimpleDateFormat("dd/MM/yyyy").format(new Date()) + " AP/" + YEAR,
                String.join(" ", stored.ds("IDE").de("YEA").getString(""), stored.ds("IDE").de("SER").getString(""),
                        stored.ds("IDE").de("NBR").getString(""), stored.ds("IDE").de("DAT").getString(""),
                        stored.ds("IDE").de("REF").getString("")));
        assertEquals("Alpha Trading Ltd", ((KNumberedSubDataSet) stored.ds("ITM")).at(1).ds("CMP").de("NAM").getString(""));
        // The number is also written back to the document in the window.
        assertEquals("5", vd.getDocument().ds("IDE").de("NBR").getString(""));
    }
}
