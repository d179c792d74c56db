/*
 * Drives the audit sheet window through the host: creating a sheet, retrieving company, team and
 * auditors from a stored annual plan, and entering activity lines on three phase pages with their
 * totals. It also covers refusing bad input, limiting the uploaded report and stamping notes.
 * Stored state lives in the server's registry tables and stored documents. Before each action that
 * asks a confirmation, a test queues answer 0 in KOptionPane.answers, and KOptionPane.shown is
 * read for the messages shown. Sheets are built by newSheet and stored by store, and stored
 * returns the first stored sheet.
 */
package un.asypca.mts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JTable;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.server.Server;
import so.swing.KOptionPane;
import un.asypca.Host;
import un.asypca.auditors.D_Auditors;
import un.asypca.mts.client.VD_Pca;
import un.asypca.mts.facets.client.AWFileUpload;
import un.asypca.plan.D_Plan;
import un.asypca.teams.D_Teams;

public class PcaTest {

    private static final String PCA = D_Pca.class.getName();
    /**
     * Today's date in the dd/MM/yyyy form that the sheet's date fields are compared with.
     */
    private static final String TODAY = new SimpleDateFormat("dd/MM/yyyy").format(new Date());

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** Team T01 (lead jdoe, assistant asmith) and the annual plan 2025 PL/01 whose line puts C001 in T01. */
    private static void storedPlanAndTeam() {
        VisualDocument team = Host.open(D_Teams.class.getName(), "New", null);
        Host.type(team, team.getDocument().de("COD"), "T01");
        Host.type(team, team.getDocument().de("DSC"), "Team one");
        team.action(257);
        for (String user : new String[] {"jdoe", "asmith"}) {
            VisualDocument a = Host.open(D_Auditors.class.getName(), "New", null);
            Host.type(a, a.getDocument().de("COD"), user);
            a.getDocument().de("TMC").tryToSetContent("T01");
            // Only jdoe is marked chief; the retrieve test then finds jdoe in SAU and asmith as
            // the only AAU entry.
            a.getDocument().de("CHF").tryToSetContent(user.equals("jdoe"));
            a.action(257);
        }
        VisualDocument plan = Host.open(D_Plan.class.getName(), "New", null);
        Host.type(plan, plan.getDocument().ds("PLA").de("YEA"), "2025");
        Host.type(plan, plan.getDocument().ds("PLA").de("REF"), "PL/01");
        DataSet lind = plan.getDocument().ds("LIND");
        Host.type(plan, lind.de("NBR"), "2025/1");
        Host.type(plan, lind.ds("CMP").de("COD"), "C001");
        Host.type(plan, lind.ds("CMP").de("NAM"), "Alpha");
        Host.type(plan, lind.ds("GRP").de("COD"), "T01");
        Host.type(plan, lind.ds("GRP").de("NAM"), "Team one");
        Host.type(plan, lind.ds("DAT").de("STA"), "01/03/2025");
        Host.type(plan, lind.ds("DAT").de("WKS"), "4");
        Host.type(plan, lind.ds("DAT").de("END"), "29/03/2025");
        // Event 1427 adds the typed LIND buffer as a plan line before the plan is stored with the
        // queued answer.
        plan.action(1427);
        KOptionPane.answers.add(0);
        assertTrue(plan.action(257));
    }

    /**
     * Types only year, plan reference and company code; nothing is retrieved until event 1337 is
     * fired.
     */
    private static VD_Pca newSheet(String year, String company) {
        VD_Pca vd = (VD_Pca) Host.open(PCA, "New", null);
        Host.type(vd, vd.getDocument().ds("PLA").de("YEA"), year);
        Host.type(vd, vd.getDocument().ds("PLA").de("REF"), "PL/01");
        Host.type(vd, vd.getDocument().ds("CMP").de("COD"), company);
        return vd;
    }

    private static void store(VisualDocument vd, int action) {
        KOptionPane.answers.add(0);
        // The document's error messages are the failure text, so a refused store shows why.
        assertTrue(vd.getDocument().getErrorMessages().toString(), vd.action(action));
    }

    private static DataSet stored() {
        return Server.get().stored(PCA).get(0);
    }

    @SuppressWarnings("unchecked")
    private static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            Object t = type.isInstance(k) ? k : k instanceof Container ? find((Container) k, type) : null;
            if (t != null) {
                return (T) t;
            }
        }
        return null;
    }

    @Test
    public void newSheetShowsServerDateAndRetrievesCompanyAndTeamFromThePlan() {
        storedPlanAndTeam();
        // The audit type FA is put straight into the registry, so the ADT code set below has a row
        // to resolve its name from.
        Server.get().registry.table("AUDIT_TYPE").rows.add(new String[] {"FA", "Full audit", "01/01/2020", ""});
        VD_Pca vd = newSheet("2025", "C001");
        DataSet doc = vd.getDocument();
        // A new sheet already shows today's date in WDE before any retrieve.
        assertEquals(TODAY, doc.de("WDE").getString(""));
        doc.ds("ADT").de("COD").tryToSetContent("FA");
        vd.action(1337);
        // The company name comes back as Alpha Trading Ltd, not the plan line's Alpha, so it is
        // not copied from the plan line.
        assertEquals("Alpha Trading Ltd", doc.ds("CMP").de("NAM").getString(""));
        assertEquals("info@alpha.example", doc.ds("CMP").de("EMA").getString(""));
        assertEquals("T01 Team one", doc.ds("GRP").de("COD").getString("") + " " + doc.ds("GRP").de("NAM").getString(""));
        assertEquals("1 John Doe jdoe", doc.ds("SAU").de("CRD").getString("") + " " + doc.ds("SAU").de("NAM").getString("")
                + " " + doc.ds("SAU").de("USR").getString(""));
        assertEquals("Full audit", doc.ds("ADT").de("NAM").getString(""));
        // AAU holds the assistants; with jdoe in SAU with CRD 1, AAU has the single entry asmith.
        KNumberedSubDataSet aau = (KNumberedSubDataSet) doc.ds("AAU");
        assertEquals(1, aau.countDocuments());
        assertEquals("asmith", aau.at(1).de("USR").getString(""));
        // Column 1 of the first table on the general form shows the assistant's name.
        assertEquals("Anna Smith", find(vd.getVfGeneral(), JTable.class).getValueAt(0, 1));
        store(vd, 257);
        assertEquals("Alpha Trading Ltd", stored().ds("CMP").de("NAM").getString(""));
        // The first stored sheet gets registration number 1.
        assertEquals(1, stored().ds("REG").de("NBR").getInt(0));
    }

    @Test
    public void retrieveRefusesAnUnknownPlanOrACompanyOutsideThePlan() {
        storedPlanAndTeam();
        VD_Pca vd = newSheet("2025", "C002");
        DataSet doc = vd.getDocument();
        vd.action(1337);
        // C002 is not on the plan's only line, so the retrieve reports it. Year 2024 then fails on
        // the plan itself, and each time the list holds only the new message.
        assertEquals(List.of("Company C002 is not in the annual plan 2025 PL/01"), vd.getDocument().getErrorMessages());
        Host.type(vd, doc.ds("PLA").de("YEA"), "2024");
        Host.type(vd, doc.ds("CMP").de("COD"), "C001");
        vd.action(1337);
        assertEquals(List.of("No annual plan 2024 PL/01"), vd.getDocument().getErrorMessages());
        // After the failed retrieve, company name and chief auditor are left empty.
        assertTrue(doc.ds("CMP").de("NAM").isEmpty());
        assertTrue(doc.ds("SAU").de("USR").isEmpty());
    }

    /** Types an activity into the phase's entry buffer (APRD, AEXD, ACLD) and fires the event. */
    private static void activity(VisualDocument vd, String phase, int event, String paa, String tsa, String tsb) {
        // The date and the NAA value are fixed; the activity, TSA and TSB values vary per call.
        DataSet d = vd.getDocument().ds(phase + "D");
        Host.type(vd, d.de("DAT"), "02/03/2025");
        Host.type(vd, d.de("PAA"), paa);
        Host.type(vd, d.de("TSA"), tsa);
        Host.type(vd, d.de("NAA"), "travel");
        Host.type(vd, d.de("TSB"), tsb);
        vd.action(event);
    }

    private static VD_Pca storedSheetInModify() {
        // Stores a new sheet without a retrieve and reopens the stored copy in Modify.
        store(newSheet("2025", "C001"), 257);
        return (VD_Pca) Host.open(PCA, "Modify", stored());
    }

    @Test
    public void linesOfTheThreePhasesAreAddedReadUpdatedAndDeletedWithTotals() {
        VD_Pca vd = storedSheetInModify();
        DataSet doc = vd.getDocument();
        String[] phases = {"APR", "AEX", "ACL"};
        VisualForm[] forms = {vd.getVfAp(), vd.getVfAe(), vd.getVfAc()};
        for (int i = 0; i < 3; i++) {
            // add 1325+i, delete 1328+i, read 1331+i, update 1334+i
            vd.selectForm(forms[i]);
            // Each page gets records with TSA 2 and TSB 1, then ledgers with 3 and 0.5.
            activity(vd, phases[i], 1325 + i, "records", "2", "1");
            activity(vd, phases[i], 1325 + i, "ledgers", "3", "0.5");
            JTable t = find(forms[i], JTable.class);
            assertEquals(2, t.getRowCount());
            t.setRowSelectionInterval(0, 0);
            vd.action(1331 + i);
            // Reading row 0 loads the line of rank 1 into the buffer; after the update RNK is
            // empty again, which getInt reports as -1.
            assertEquals(1, doc.ds(phases[i] + "D").de("RNK").getInt(-1));
            assertEquals("records", doc.ds(phases[i] + "D").de("PAA").getString(""));
            Host.type(vd, doc.ds(phases[i] + "D").de("TSA"), "4");
            vd.action(1334 + i);
            assertEquals(-1, doc.ds(phases[i] + "D").de("RNK").getInt(-1));
            assertEquals("jdoe", t.getValueAt(0, 0));
            // With TSA of records now 4, STA is 4+3=7, STN is 1+0.5=1.5 and ST1 is their sum, 8.5.
            assertEquals("7 1.5 8.5", totals(doc, phases[i]));
            t.setRowSelectionInterval(1, 1);
            // The queued answer confirms the delete of the selected row 1, ledgers.
            KOptionPane.answers.add(0);
            vd.action(1328 + i);
            assertEquals(1, ((KNumberedSubDataSet) doc.ds(phases[i])).countDocuments());
            // Deleting ledgers leaves 4, 1 and 5.
            assertEquals("4 1 5", totals(doc, phases[i]));
            // TOT TOT gathers each phase's 5, so it reads 5, 10 and 15 after the first, second and
            // third page.
            assertEquals(5.0 * (i + 1), doc.ds("TOT").de("TOT").getDouble(0), 0);
        }
        store(vd, 258);
        assertEquals("15", stored().ds("TOT").de("TOT").getString(""));
        // The first AEX line kept is records, as ledgers was deleted on every page.
        assertEquals("records", ((KNumberedSubDataSet) stored().ds("AEX")).at(1).de("PAA").getString(""));
    }

    private static String totals(DataSet doc, String phase) {
        DataSet t = doc.ds("TOT").ds(phase);
        return t.de("STA").getString("") + " " + t.de("STN").getString("") + " " + t.de("ST1").getString("");
    }

    @Test
    public void incompleteLineAndAnotherAuditorsLineAreRefused() {
        VD_Pca vd = storedSheetInModify();
        KOptionPane.shown.clear();
        vd.selectForm(vd.getVfAp());
        // An empty PAA is refused with an input-required message, so only the second call adds a
        // line.
        activity(vd, "APR", 1325, "", "2", "1");
        activity(vd, "APR", 1325, "records", "2", "1");
        // With the user switched to asmith, the line added under jdoe is read and a delete is
        // tried: the confirmation is shown, then the delete is refused and the line stays.
        System.setProperty("asypca.user", "asmith");
        find(vd.getVfAp(), JTable.class).setRowSelectionInterval(0, 0);
        vd.action(1331);
        KOptionPane.answers.add(0);
        vd.action(1328);
        // After the refused delete RNK is empty, reported as -1.
        assertEquals(-1, vd.getDocument().ds("APRD").de("RNK").getInt(-1));
        assertEquals(1, ((KNumberedSubDataSet) vd.getDocument().ds("APR")).countDocuments());
        assertEquals(List.of("Particular Auditor Activity, input required",
                "Do you want to delete selected record? please confirm ...", "It is not allowed to delete this record"),
                KOptionPane.shown);
    }

    @Test
    public void reportOver100KIsRefusedAndOneUnderItSurvivesStoreAndView() throws Exception {
        VD_Pca vd = newSheet("2025", "C001");
        AWFileUpload upload = find(vd.getVfCase(), AWFileUpload.class);
        File big = File.createTempFile("report", ".pdf");
        // 102401 bytes is 100*1024+1, one byte over the 100K limit, so the upload is refused and
        // AUDIT_REPORT stays null.
        Files.write(big.toPath(), new byte[102401]);
        choose(upload, big);
        assertEquals("Maximum file size allowed is exactly 100K", KOptionPane.shown.get(KOptionPane.shown.size() - 1));
        assertNull(vd.getDocument().de("AUDIT_REPORT").getContent());
        File small = File.createTempFile("report", ".pdf");
        Files.write(small.toPath(), "final report".getBytes());
        choose(upload, small);
        store(vd, 257);

        // Reopened in View, the upload facet gives its content as an array of file name and bytes.
        VD_Pca view = (VD_Pca) Host.open(PCA, "View", stored());
        Object[] file = (Object[]) find(view.getVfCase(), AWFileUpload.class).getFileContent();
        assertEquals(small.getName(), file[0]);
        assertArrayEquals("final report".getBytes(), (byte[]) file[1]);
    }

    /** The user clicks Open and picks the file in the chooser. */
    private static void choose(AWFileUpload upload, File f) throws Exception {
        // Replaces the private chooser field by reflection with one that approves at once and
        // returns f, then clicks the first button found inside the upload facet.
        Field fc = AWFileUpload.class.getDeclaredField("fc");
        fc.setAccessible(true);
        fc.set(upload, new JFileChooser() {
            private static final long serialVersionUID = 1L;

            @Override
            public int showOpenDialog(Component parent) {
                return APPROVE_OPTION;
            }

            @Override
            public File getSelectedFile() {
                return f;
            }
        });
        find(upload, JButton.class).doClick();
    }

    @Test
    public void noteOfAModifyIsStampedWithServerDateAndUser() {
        VD_Pca vd = storedSheetInModify();
        KNumberedSubDataSet notes = (KNumberedSubDataSet) vd.getDocument().ds("NOT");
        // Opening in Modify already adds one note stamped with today's date and jdoe, and its
        // description is left open for entry.
        assertEquals(1, notes.countDocuments());
        assertEquals(TODAY + " jdoe John Doe", notes.at(1).de("DAT").getString("") + " "
                + notes.at(1).ds("AUT").de("USR").getString("") + " " + notes.at(1).ds("AUT").de("NAM").getString(""));
        assertTrue(notes.at(1).de("DSC").isEnabled());
    }
}
