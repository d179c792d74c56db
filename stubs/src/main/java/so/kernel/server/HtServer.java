/* Stand-in for the host's application server, written from this project's callers: the reference-table editors. */
package so.kernel.server;

import java.util.Arrays;

import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * The five reference-table editors: Store (257), Update (258) and End validity (262, Valid To = today) write the
 * document's row (code, name, VALID_FROM, VALID_TO as dd/MM/yyyy) into the reference table its TABLE constant names;
 * Update replaces the row of the code chosen in Find.
 */
public class HtServer implements Server.Module {

    static final String[] EDITORS = {"un.asypca.ht.type.D_AuditType", "un.asypca.ht.unit.D_Unit",
        "un.asypca.ht.schedule.D_Sch", "un.asypca.ht.category.D_Cat", "un.asypca.ht.priority.D_Prt"};

    public void register(Server s) {
        for (String cls : EDITORS) {
            s.on(cls, 257, (doc, p) -> write(s, doc, false));
            s.on(cls, 258, (doc, p) -> write(s, doc, false));
            s.on(cls, 262, (doc, p) -> write(s, doc, true));
        }
    }

    private static DataSet write(Server s, KDocument doc, boolean end) throws Exception {
        DataSet form = doc.ds("Form");
        if (end) {
            form.de("VALID_TO").tryToSetContent(Server.today());
        }
        Registry.Table t = s.registry.table((String) doc.getClass().getField("TABLE").get(null));
        String cod = field(form, "_COD").getString("").trim();
        DataSet sel = doc.finderSelected();
        String[] old = sel == null ? null : t.find("COD", field(sel.ds("Form"), "_COD").getString("").trim());
        String[] same = t.find("COD", cod);
        if (same != null && same != old) {
            throw new Exception("Document keys are not unique");
        }
        String[] row = new String[t.columns.length];
        Arrays.fill(row, "");
        row[t.col("COD")] = cod;
        row[t.col("NAM")] = field(form, "_NAM").getString("");
        row[t.col("VALID_FROM")] = form.de("VALID_FROM").getString("");
        row[t.col("VALID_TO")] = form.de("VALID_TO").getString("");
        if (old == null) {
            t.rows.add(row);
        } else {
            t.rows.set(t.rows.indexOf(old), row);
        }
        return new DataSet();
    }

    /** The field of the row whose name ends so (AUD_COD, UNT_NAM, ...). */
    private static DataField field(DataSet form, String suffix) {
        for (Data d : form.getChildren()) {
            if (d instanceof DataField && d.getName().endsWith(suffix)) {
                return (DataField) d;
            }
        }
        throw new IllegalArgumentException(suffix);
    }
}
