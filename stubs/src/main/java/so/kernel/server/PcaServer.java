/* Stand-in for the host's application server, written from this project's callers: the audit plan sheet's middle events. */
package so.kernel.server;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.ht.DefaultHistorizeModel;

/**
 * Audit plan sheet: 2024 the server date; 1425 a note's stamp (server date, signed-in user); 1338 the data of a new
 * sheet (event 1337): the company's name, address, phone and e-mail (registry COMPANIES), the group of the company's
 * line in the stored annual plan YEA/REF, that team's lead auditor and assistant auditors (stored auditors), and the
 * name of the audit type. Store (257) registers the sheet: the next registration number and the server date.
 */
public class PcaServer implements Server.Module {

    static final String PCA = "un.asypca.mts.D_Pca";

    public void register(Server s) {
        s.on(PCA, 2024, Server.SERVER_DATE);
        s.on(PCA, 1425, Server.NOTE_STAMP);
        s.on(PCA, 1338, (doc, p) -> retrieve(s, p));
        s.on(PCA, 257, (doc, p) -> {
            int max = 0;
            for (DataSet d : s.stored(PCA)) {
                max = Math.max(max, d.ds("REG").de("NBR").getInt(0));
            }
            doc.ds("REG").de("NBR").tryToSetContent(max + 1);
            doc.ds("REG").de("DAT").tryToSetContent(new Date());
            return new DataSet();
        });
    }

    private static DataSet retrieve(Server s, DataSet p) throws Exception {
        String yea = p.de("YEA").getString("").trim();
        String ref = p.de("REF").getString("").trim();
        String cod = p.de("COD").getString("").trim();
        DataSet keys = new DataSet();
        keys.seg("PLA").add("YEA").tryToSetContent(yea);
        keys.seg("PLA").add("REF").tryToSetContent(ref);
        DataSet plan = s.find(PlanServer.PLAN, keys);
        if (plan == null) {
            throw new Exception("No annual plan " + yea + " " + ref);
        }
        DataSet line = null;
        KNumberedSubDataSet lin = (KNumberedSubDataSet) plan.ds("LIN");
        for (int i = 1; i <= lin.countDocuments() && line == null; i++) {
            if (lin.at(i).ds("CMP").de("COD").getString("").trim().equals(cod)) {
                line = lin.at(i);
            }
        }
        if (line == null) {
            throw new Exception("Company " + cod + " is not in the annual plan " + yea + " " + ref);
        }
        Registry.Table companies = s.registry.table("COMPANIES");
        String[] company = companies.find("CODE", cod);
        if (company == null) {
            throw new Exception("Company code incorrect");
        }
        DataSet r = new DataSet();
        String[][] cols = {{"NAM", "NAME"}, {"ADD", "ADDRESS"}, {"TEL", "PHONE"}, {"EMA", "EMAIL"}};
        for (String[] c : cols) {
            r.seg("CMP").add(c[0]).tryToSetContent(company[companies.col(c[1])]);
        }
        String team = line.ds("GRP").de("COD").getString("").trim();
        r.seg("GRP").add("COD").tryToSetContent(team);
        r.seg("GRP").add("NAM").tryToSetContent(line.ds("GRP").de("NAM").getContent());
        DataSet sau = r.seg("SAU");
        for (String c : new String[] {"CRD", "NAM", "USR"}) {
            sau.add(c);
        }
        List<String[]> assistants = new ArrayList<>();
        for (DataSet a : s.where(AuditorsServer.AUDITORS, "TMC", team)) {
            String[] row = {a.ds("keys").de("INSTANCE_ID").getString(""), a.de("NAM").getString(""), a.de("COD").getString("")};
            if (a.de("CHF").getBoolean(false)) {
                sau.de("CRD").tryToSetContent(row[0]);
                sau.de("NAM").tryToSetContent(row[1]);
                sau.de("USR").tryToSetContent(row[2]);
            } else if (!a.de("SUP").getBoolean(false)) {
                assistants.add(row);
            }
        }
        r.add("AAU").tryToSetContent(assistants.toArray(new String[0][]));
        String type = p.de("ADT").getString("").trim();
        r.seg("ADT").add("NAM").tryToSetContent(new DefaultHistorizeModel("AUDIT_TYPE", null).nameOf(type));
        return r;
    }
}
