/* Stand-in for the host's application server, written from this project's callers: the annual plan's middle events and numbering. */
package so.kernel.server;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;

/**
 * Annual plan: 2026, the company COD of the company registry (NAM, ADD, TEL, STA true when active; no NAM when
 * unknown); 2027, the stored team COD (its data) or none (type 3); submit (259), IDE.YEA/SER/NBR/DAT from the
 * annual-plan numbering series of the current year, and the approval indicator APV 0 on each item not approved (1).
 */
public class AnnualPlanServer implements Server.Module {

    static final String PLAN = "un.asypca.annualplan.D_AnnualPlan";
    static final String SERIES = "un.asypca.serial.annualplan.D_AnnualSer";

    /** The company COD of the company registry: NAM, ADD, TEL, STA (true when active); nothing when unknown. */
    static DataSet company(Server s, DataSet p) {
        DataSet r = new DataSet();
        Registry.Table t = s.registry.table("COMPANIES");
        String[] row = t.find("CODE", p.de("COD").getString("").trim());
        if (row != null) {
            r.add("NAM").tryToSetContent(row[t.col("NAME")]);
            r.add("ADD").tryToSetContent(row[t.col("ADDRESS")]);
            r.add("TEL").tryToSetContent(row[t.col("PHONE")]);
            r.add("STA").tryToSetContent(row[t.col("ACTIVE")].equals("1"));
        }
        return r;
    }

    public void register(Server s) {
        s.on(PLAN, 2026, (doc, p) -> company(s, p));
        s.on(PLAN, 2027, s.exists(TeamsServer.TEAMS));
        s.on(PLAN, 259, (doc, p) -> {
            s.number(SERIES, doc.ds("IDE"));
            KNumberedSubDataSet items = (KNumberedSubDataSet) doc.ds("ITM");
            for (int i = 1; i <= items.countDocuments(); i++) {
                DataField apv = items.at(i).de("APV");
                if (!"1".equals(apv.getString(""))) {
                    apv.tryToSetContent("0");
                }
            }
            return new DataSet();
        });
    }
}
