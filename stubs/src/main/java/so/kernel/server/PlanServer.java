/* Stand-in for the host's application server, written from this project's callers: the annual PCA plan's middle events. */
package so.kernel.server;

import java.util.ArrayList;
import java.util.List;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;

/** Annual PCA plan: 1326, a note's stamp (server date, signed-in user); 1328, the plan printed as a zipped PDF. */
public class PlanServer implements Server.Module {

    static final String PLAN = "un.asypca.plan.D_Plan";

    public void register(Server s) {
        s.on(PLAN, 1326, Server.NOTE_STAMP);
        s.on(PLAN, 1328, (doc, p) -> {
            List<String> lines = new ArrayList<>();
            lines.add("Plan date: " + doc.de("WDE").getString(""));
            lines.add("Year: " + doc.ds("PLA").de("YEA").getString("") + "    Reference: " + doc.ds("PLA").de("REF").getString(""));
            lines.add("Total PCA planned: " + doc.de("TOT").getString("0"));
            lines.add("");
            lines.add("#  Reference | Company | Group | Start date | Weeks | End date");
            KNumberedSubDataSet lin = (KNumberedSubDataSet) doc.ds("LIN");
            for (int i = 1; i <= lin.countDocuments(); i++) {
                DataSet l = lin.at(i);
                lines.add(i + ". " + l.de("NBR").getString("") + " | " + l.ds("CMP").de("COD").getString("") + " "
                        + l.ds("CMP").de("NAM").getString("") + " | " + l.ds("GRP").de("COD").getString("") + " "
                        + l.ds("GRP").de("NAM").getString("") + " | " + l.ds("DAT").de("STA").getString("") + " | "
                        + l.ds("DAT").de("WKS").getString("") + " | " + l.ds("DAT").de("END").getString(""));
            }
            DataSet r = new DataSet();
            r.add("PDF").tryToSetContent(Pdf.zipped("Annual PCA Plan " + doc.ds("PLA").de("YEA").getString("") + " "
                    + doc.ds("PLA").de("REF").getString(""), lines));
            return r;
        });
    }
}
