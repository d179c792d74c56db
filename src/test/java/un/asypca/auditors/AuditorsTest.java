/*
 * JUnit tests of the auditor window, driven through the same Host helper. Each test starts from an
 * empty server holding team T01; newAuditor types the user code through its widget and sets the
 * team and lead flag directly, without saving. The tests cover the name and e-mail looked up for a
 * user, the refusal of unknown codes, duplicate keys and a second lead, the lead and supervisor
 * flags, and the delete confirmation.
 */
package un.asypca.auditors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Component;

import javax.swing.JComboBox;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualDocument;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.server.Server;
import so.swing.KOptionPane;
import un.asypca.Host;
import un.asypca.teams.D_Teams;

public class AuditorsTest {

    private static final String AUDITORS = D_Auditors.class.getName();

    @Before
    public void setUp() throws Exception {
        Host.reset();
        VisualDocument team = Host.open(D_Teams.class.getName(), "New", null);
        Host.type(team, team.getDocument().de("COD"), "T01");
        Host.type(team, team.getDocument().de("DSC"), "Team one");
        // Saving the team lets the team look-up and the combo box below find T01.
        team.action(257);
    }

    private VisualDocument newAuditor(String user, String team, boolean lead) {
        VisualDocument vd = Host.open(AUDITORS, "New", null);
        Host.type(vd, vd.getDocument().de("COD"), user);
        vd.getDocument().de("TMC").tryToSetContent(team);
        if (lead) {
            vd.getDocument().de("CHF").tryToSetContent(true);
        }
        return vd;
    }

    @Test
    public void auditorOfAStoredTeamIsStoredWithNameAndEmailFromTheRegistry() {
        VisualDocument vd = newAuditor("asmith", "T01", false);
        JComboBox<?> teams = (JComboBox<?>) find(vd.getVisualFormAt(0).getVisualPageAt(0), JComboBox.class);
        // The team combo box lists two entries, with the stored T01 second.
        assertEquals(2, teams.getItemCount());
        assertEquals("T01", teams.getItemAt(1));
        assertTrue(vd.action(257));
        DataSet stored = Server.get().stored(AUDITORS).get(0);
        assertEquals("Anna Smith", stored.de("NAM").getString(""));
        assertEquals("asmith@customs.example", stored.de("EML").getString(""));
        // The first stored auditor gets instance 1.
        assertEquals(1, stored.ds("keys").de("INSTANCE_ID").getInt(0));
    }

    @Test
    public void unknownUserOrTeamIsRefused() {
        VisualDocument vd = newAuditor("nobody", "T09", false);
        // Both errors are raised before any save, user first, then team.
        assertEquals("[Invalid username, Team code incorrect]", vd.getDocument().getErrorMessages().toString());
        assertFalse(vd.action(257));
        assertTrue(Server.get().stored(AUDITORS).isEmpty());
    }

    @Test
    public void duplicateAuditorIsRefusedByTheKeyCheck() {
        newAuditor("asmith", "T01", false).action(257);
        VisualDocument vd = newAuditor("asmith", "T01", false);
        Document doc = vd.getDocument();
        assertFalse(vd.action(257));
        assertEquals("[Document keys are not unique]", doc.getErrorMessages().toString());
        // The key error is also marked on the team field TMC.
        assertTrue(doc.hasErrorOn(doc.de("TMC")));
    }

    @Test
    public void secondLeadAuditorOfATeamIsRefusedButTheLeadItselfIsUpdated() {
        // jdoe is the user name Host.reset sets; this first lead is saved.
        assertTrue(newAuditor("jdoe", "T01", true).action(257));
        VisualDocument second = newAuditor("asmith", "T01", true);
        assertFalse(second.action(257));
        assertEquals("[Only one Lead Auditor allowed per team]", second.getDocument().getErrorMessages().toString());
        VisualDocument lead = Host.open(AUDITORS, "Update", Server.get().stored(AUDITORS).get(0));
        Host.type(lead, lead.getDocument().de("EML"), "john@customs.example");
        // Update 258 on the existing lead passes the one-lead check, so the new address is stored.
        assertTrue(lead.action(258));
        assertEquals("john@customs.example", Server.get().stored(AUDITORS).get(0).de("EML").getString(""));
    }

    @Test
    public void leadAuditorAndSupervisorExcludeEachOther() {
        Document doc = newAuditor("asmith", "T01", true).getDocument();
        // Setting either flag clears the other, in both directions.
        doc.de("SUP").tryToSetContent(true);
        assertFalse(doc.de("CHF").getBoolean(true));
        doc.de("CHF").tryToSetContent(true);
        assertFalse(doc.de("SUP").getBoolean(true));
    }

    @Test
    public void deleteAsksFirst() {
        newAuditor("asmith", "T01", false).action(257);
        VisualDocument del = Host.open(AUDITORS, "Delete", Server.get().stored(AUDITORS).get(0));
        // Answer 0 is queued for the confirmation dialog; with it, delete 261 goes through and the
        // store is left empty.
        KOptionPane.answers.add(0);
        assertTrue(del.action(261));
        assertTrue(KOptionPane.shown.contains("Do you want to delete auditor/ lead auditor: asmith? please confirm..."));
        assertTrue(Server.get().stored(AUDITORS).isEmpty());
    }

    /**
     * Depth-first search that returns c itself when it matches, otherwise the first matching
     * descendant in component order, or null.
     */
    private static Component find(Component c, Class<?> type) {
        if (type.isInstance(c)) {
            return c;
        }
        if (c instanceof java.awt.Container) {
            for (Component k : ((java.awt.Container) c).getComponents()) {
                Component f = find(k, type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
