/*
 * Checks that code-table windows of two kinds, audit types and units, store rows into the server
 * registry, list them in their own table and offer them to look-ups. It also checks that they
 * replace, withdraw and refuse rows as the assertions show. Host.reset runs before each test. Each
 * test then opens windows through row, types the form and fires an event. It reads back both the
 * registry table and the choices that offered builds from the same table.
 */
package un.asypca.ht;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import javax.swing.JComboBox;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.FieldFacet;
import so.kernel.client.KVisualPage;
import so.kernel.client.VisualDocument;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.server.Server;
import un.adtcommons.client.visual.DHMMapManager;
import un.asypca.Host;
import un.asypca.ht.type.D_AuditType;
import un.asypca.ht.unit.D_Unit;
import un.asyref.core.client.VD_AWHTE;

public class HtTest {

    private static final String TYPE = D_AuditType.class.getName();
    private static final String UNIT = D_Unit.class.getName();

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /**
     * Opens a window and types the values into the Form fields in the order code, name,
     * valid-from, valid-to, where the code and name fields carry the prefix p. Fewer values leave
     * the later fields untyped, so row(TYPE, "New", null, "AUD", "A01", "Customs value") sets only
     * AUD_COD and AUD_NAM. More than four values would index past names and throw.
     */
    private static VisualDocument row(String cls, String op, DataSet selected, String p, String... values) {
        VisualDocument vd = Host.open(cls, op, selected);
        DataSet form = vd.getDocument().ds("Form");
        String[] names = {p + "_COD", p + "_NAM", "VALID_FROM", "VALID_TO"};
        for (int i = 0; i < values.length; i++) {
            Host.type(vd, form.de(names[i]), values[i]);
        }
        return vd;
    }

    /** The codes and names the look-up of a code field offers from the table. */
    private static List<String[]> offered(VisualDocument vd, String table) {
        // A fresh page holds only the facet added here, so facet 0 is the combo whose choices come
        // from column 0 of the table's map model.
        KVisualPage page = new KVisualPage();
        page.addFacetHistorize(new JComboBox<Object>(), new DataSet().add("TYP"),
                DHMMapManager.getModel((KDocument) vd.getDocument(), table, 0), table);
        return ((FieldFacet) page.facets.get(0)).getChoices();
    }

    @Test
    public void rowAddedIsStoredListedAndOffered() {
        VisualDocument vd = row(TYPE, "New", null, "AUD", "a01", "Customs value", "01/01/2020");
        assertTrue(vd.action(257));
        // The code typed as a01 is held as A01, and the untyped valid-to is stored as an empty
        // string.
        assertArrayEquals(new String[] {"A01", "Customs value", "01/01/2020", ""},
                Server.get().registry.table(D_AuditType.TABLE).rows.get(0));
        assertEquals("A01", ((VD_AWHTE) vd).rows.getValueAt(0, 0));
        assertEquals("Customs value", ((VD_AWHTE) vd).rows.getValueAt(0, 1));
        List<String[]> offered = offered(vd, D_AuditType.TABLE);
        assertEquals(1, offered.size());
        assertEquals("Customs value", offered.get(0)[1]);
    }

    @Test
    public void oneNewWindowAddsEachRowItStores() {
        VisualDocument vd = row(TYPE, "New", null, "AUD", "CMP", "Compliance", "01/01/2020");
        assertTrue(vd.action(257));
        DataSet form = vd.getDocument().ds("Form");
        Host.type(vd, form.de("AUD_COD"), "ISS");
        Host.type(vd, form.de("AUD_NAM"), "Issue");
        assertTrue(vd.action(257));
        assertEquals(2, Server.get().stored(TYPE).size());
        assertEquals(2, offered(vd, D_AuditType.TABLE).size());
        // Lower-case cmp clashes with the stored CMP once upper-cased, so the third store is
        // refused and the registry keeps ISS as its second row.
        Host.type(vd, form.de("AUD_COD"), "cmp");
        assertFalse(vd.action(257));
        assertEquals("[Document keys are not unique]", vd.getDocument().getErrorMessages().toString());
        assertEquals("ISS", Server.get().registry.table(D_AuditType.TABLE).rows.get(1)[0]);
    }

    @Test
    public void updateReplacesTheRowAndEndingItsValidityWithdrawsIt() {
        assertTrue(row(UNIT, "New", null, "UNT", "U001", "Head office", "01/01/2020").action(257));
        // Only code and name are typed on Update, and the registry still holds one row afterwards,
        // so the update replaced the row instead of adding one.
        assertTrue(row(UNIT, "Update", Server.get().stored(UNIT).get(0), "UNT", "U001", "Main office").action(258));
        List<String[]> rows = Server.get().registry.table(D_Unit.TABLE).rows;
        assertEquals(1, rows.size());
        assertEquals("Main office", rows.get(0)[1]);
        VisualDocument vd = Host.open(UNIT, "Update", Server.get().stored(UNIT).get(0));
        // Event 262 sets valid-to to today's date, and a row whose validity ends today is no
        // longer offered.
        assertTrue(vd.action(262));
        assertEquals(new SimpleDateFormat("dd/MM/yyyy").format(new Date()), rows.get(0)[3]);
        assertTrue(offered(vd, D_Unit.TABLE).isEmpty());
    }

    @Test
    public void endBeforeStartOrTakenCodeIsRefused() {
        VisualDocument vd = row(TYPE, "New", null, "AUD", "A01", "Customs value", "10/01/2026", "01/01/2026");
        assertFalse(vd.action(257));
        assertEquals("[Valid To must be after Valid From]", vd.getDocument().getErrorMessages().toString());
        assertTrue(Server.get().registry.table(D_AuditType.TABLE).rows.isEmpty());
        // With the dates untyped the code A01 is accepted once, and a second row with the same
        // code is refused, leaving one row.
        assertTrue(row(TYPE, "New", null, "AUD", "A01", "Customs value").action(257));
        assertFalse(row(TYPE, "New", null, "AUD", "A01", "Other").action(257));
        assertEquals(1, Server.get().registry.table(D_AuditType.TABLE).rows.size());
    }
}
