/*
 * Checks team documents through the Host helper: storing a team and reading it back, refusing a
 * duplicate or non-alphanumeric code, confirming a delete, and printing. Each test starts from
 * Host.reset and counts the server's stored teams exactly. Replies to questions are queued on
 * KOptionPane.answers before the action that asks them.
 */
package un.asypca.teams;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualDocument;
import so.kernel.core.Document;
import so.kernel.server.Server;
import so.swing.KOptionPane;
import un.asypca.Host;

public class TeamsTest {

    private static final String TEAMS = D_Teams.class.getName();

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    private VisualDocument newTeam(String code, String dsc) {
        VisualDocument vd = Host.open(TEAMS, "New", null);
        Host.type(vd, vd.getDocument().de("COD"), code);
        Host.type(vd, vd.getDocument().de("DSC"), dsc);
        return vd;
    }

    @Test
    public void teamIsStoredAndFoundAgain() {
        // Typed as t01, the code is expected back upper-cased as T01 once the team is reopened for
        // View.
        assertTrue(newTeam("t01", "Audit team one").action(257));
        assertEquals(1, Server.get().stored(TEAMS).size());
        Document found = Host.open(TEAMS, "View", Server.get().stored(TEAMS).get(0)).getDocument();
        assertEquals("T01", found.de("COD").getString(""));
        assertEquals("Audit team one", found.de("DSC").getString(""));
    }

    @Test
    public void secondTeamWithSameCodeIsRefused() {
        newTeam("T01", "One").action(257);
        VisualDocument vd = newTeam("T01", "Other");
        // The uniqueness error is already present after typing, before any action is tried.
        assertTrue(vd.getDocument().getErrorMessages().contains("Document keys are not unique"));
        assertFalse(vd.action(257));
        assertEquals(1, Server.get().stored(TEAMS).size());
    }

    @Test
    public void codeWithOtherThanLettersAndDigitsIsRefused() {
        VisualDocument vd = newTeam("T-1", "One");
        assertEquals("[Invalid code: letters and digits only]", vd.getDocument().getErrorMessages().toString());
        assertFalse(vd.action(257));
    }

    @Test
    public void deleteAsksFirstAndNoKeepsTheTeam() {
        newTeam("T01", "One").action(257);
        VisualDocument del = Host.open(TEAMS, "Delete", Server.get().stored(TEAMS).get(0));
        KOptionPane.answers.add(1);
        // Teams use action 261 for the delete, not the 1259 of the serial documents; reply 1 keeps
        // the team.
        assertFalse(del.action(261));
        assertTrue(KOptionPane.shown.contains("Do you want to delete team: T01? please confirm..."));
        assertEquals(1, Server.get().stored(TEAMS).size());
        KOptionPane.answers.add(0);
        assertTrue(del.action(261));
        assertEquals(0, Server.get().stored(TEAMS).size());
    }

    @Test
    public void printWritesThePageImage() {
        VisualDocument vd = newTeam("T01", "One");
        vd.action(1034);
        // The newest message is expected to end with an absolute path. Everything from its first
        // slash is taken as the file, so the text before the path must hold no slash.
        String msg = KOptionPane.shown.get(KOptionPane.shown.size() - 1);
        File png = new File(msg.substring(msg.indexOf('/')));
        assertTrue(png.getName().endsWith(".png") && png.length() > 0);
    }
}
