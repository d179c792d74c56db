/* Stand-in for the host's application server, written from this project's callers: the Auditors middle events. */
package so.kernel.server;

import java.util.List;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.rules.DocumentRead_Item;

/**
 * Auditors: 1047 a stored team with this code (its keys) or none (type 3); 1048 the stored teams (TMC: code,
 * description); 1049 the user account of COD (Loginname, Username, Useremail; no Loginname when unknown); 3025 a stored
 * auditor with this COD and TMC; 3026 the keys (INSTANCE_ID) of the stored lead auditor of TMC. Store (257) gives
 * the auditor its INSTANCE_ID.
 */
public class AuditorsServer implements Server.Module {

    static final String AUDITORS = "un.asypca.auditors.D_Auditors";

    public void register(Server s) {
        s.on(AUDITORS, 1047, s.exists(TeamsServer.TEAMS));
        s.on(AUDITORS, 1048, (doc, p) -> {
            List<DataSet> teams = s.stored(TeamsServer.TEAMS);
            String[][] t = new String[teams.size()][];
            for (int i = 0; i < t.length; i++) {
                t[i] = new String[] {teams.get(i).de("COD").getString(""), teams.get(i).de("DSC").getString("")};
            }
            DataSet r = new DataSet();
            r.add("TMC").tryToSetContent(t);
            return r;
        });
        s.on(AUDITORS, 1049, (doc, p) -> {
            Registry.Table users = s.registry.table("USERS");
            String[] row = users.find("Loginname", p.de("COD").getString("").trim());
            DataSet r = new DataSet();
            for (String c : new String[] {"Loginname", "Username", "Useremail"}) {
                r.add(c).tryToSetContent(row == null ? null : row[users.col(c)]);
            }
            return r;
        });
        s.on(AUDITORS, 3025, s.exists(AUDITORS));
        s.on(AUDITORS, 3026, (doc, p) -> {
            for (DataSet a : s.where(AUDITORS, "TMC", p.de("TMC").getString("").trim())) {
                if (a.de("CHF").getBoolean(false) == p.de("CHF").getBoolean(false)) {
                    return Server.item(0, a.ds("keys").snapshot());
                }
            }
            return Server.item(DocumentRead_Item.NOT_FOUND, null);
        });
        s.on(AUDITORS, 257, (doc, p) -> {
            DataField id = doc.ds("keys").de("INSTANCE_ID");
            if (id.isEmpty()) {
                int max = 0;
                for (DataSet a : s.stored(AUDITORS)) {
                    max = Math.max(max, a.ds("keys").de("INSTANCE_ID").getInt(0));
                }
                id.tryToSetContent(max + 1);
            }
            return new DataSet();
        });
    }
}
