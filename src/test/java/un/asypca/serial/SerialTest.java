/*
 * Drives three serial document classes through the same create and delete scenarios with the Host
 * helper, passing the class name as each assertion's message so a failure names the class. Replies
 * to the delete question are queued on KOptionPane.answers before the action that asks it.
 */
package un.asypca.serial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.VisualDocument;
import so.kernel.core.Document;
import so.kernel.server.Server;
import so.swing.KOptionPane;
import un.asypca.Host;
import un.asypca.serial.annualplan.D_AnnualSer;
import un.asypca.serial.casefile.D_CaseSer;
import un.asypca.serial.paper.D_PaperSer;

public class SerialTest {

    private static final String[] SERIES = {D_AnnualSer.class.getName(), D_CaseSer.class.getName(), D_PaperSer.class.getName()};

    @Before
    public void setUp() throws Exception {
        // Both tests count stored documents exactly, so each one must start from a reset host.
        Host.reset();
    }

    /**
     * Fills the document without acting on it, so callers choose the action and can inspect its
     * errors.
     */
    private VisualDocument newSeries(String cls, String year, String chr, String ini) {
        VisualDocument vd = Host.open(cls, "New", null);
        Host.type(vd, vd.getDocument().de("YER"), year);
        Host.type(vd, vd.getDocument().de("CHR"), chr);
        Host.type(vd, vd.getDocument().ds("SER").de("INI"), ini);
        return vd;
    }

    @Test
    public void seriesIsStoredAndASecondForTheSameYearIsRefused() {
        for (String cls : SERIES) {
            assertTrue(cls, newSeries(cls, "2026", "a", "1").action(257));
            // Typed as a, CHR is expected back upper-cased as A.
            assertEquals(cls, "A", Server.get().stored(cls).get(0).de("CHR").getString(""));
            // Only CHR differs from the stored series, yet the uniqueness error is marked on YER,
            // so the year decides the clash.
            VisualDocument second = newSeries(cls, "2026", "B", "1");
            assertFalse(cls, second.action(257));
            Document doc = second.getDocument();
            assertEquals(cls, "[Document keys are not unique]", doc.getErrorMessages().toString());
            assertTrue(cls, doc.hasErrorOn(doc.de("YER")));
            assertTrue(cls, newSeries(cls, "2027", "B", "1").action(257));
            assertEquals(cls, 2, Server.get().stored(cls).size());
        }
    }

    @Test
    public void deleteAsksFirstAndNoKeepsTheSeries() {
        for (String cls : SERIES) {
            newSeries(cls, "2026", "A", "1").action(257);
            VisualDocument del = Host.open(cls, "Delete", Server.get().stored(cls).get(0));
            // Reply 1 must leave the series stored and make the action return false; reply 0 then
            // deletes it.
            KOptionPane.answers.add(1);
            assertFalse(cls, del.action(1259));
            assertTrue(cls, KOptionPane.shown.contains("Do you want to delete this serial: 2026 A? please confirm..."));
            assertEquals(cls, 1, Server.get().stored(cls).size());
            KOptionPane.answers.add(0);
            assertTrue(cls, del.action(1259));
            assertEquals(cls, 0, Server.get().stored(cls).size());
        }
    }
}
