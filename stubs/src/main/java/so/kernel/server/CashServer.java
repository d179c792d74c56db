/* Stand-in for the host's application server, written from this project's callers: the cash management middle events and store. */
package so.kernel.server;

import java.time.LocalDate;

import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * Cash management: 1036, the signed-in user's authorised customs offices (registry USERS, Offices, comma-separated);
 * 1037, the stored case file whose IDE.YEA/SER/NBR are the YEA/SER/NBR sent, as handed out (REF, DAT, TYP, CMP COD/NAM/ADD, BAL;
 * nothing when there is none); store (257), the receipt's IDE.YEA/SER/NBR and DAT (the office's next number of the
 * year, serial R), then the receipt becomes a PAY row of its case, which takes it as its last receipt (IDE.RCP); the
 * case's balance is handed out from its PAY rows.
 */
public class CashServer implements Server.Module {

    static final String CASH = "un.asypca.cashMgt.D_cashMgt";

    /** The stored case with the keys YEA/SER/NBR of the dataset, or null. */
    static DataSet caseOf(Server s, DataSet keys) {
        for (DataSet c : s.stored(CaseServer.CASE)) {
            boolean same = true;
            for (String k : new String[] {"YEA", "SER", "NBR"}) {
                same &= c.ds("IDE").de(k).getString("").trim().equals(keys.de(k).getString("").trim());
            }
            if (same) {
                return c;
            }
        }
        return null;
    }

    public void register(Server s) {
        s.on(CASH, 1036, (doc, p) -> {
            DataSet r = new DataSet();
            r.add("User authorized customs offices").tryToSetContent(DesktopMain.user()[s.registry.table("USERS").col("Offices")]);
            return r;
        });
        s.on(CASH, 1037, (doc, p) -> {
            DataSet c = caseOf(s, p);
            DataSet r = new DataSet();
            if (c != null) {
                c = s.handOut(CaseServer.CASE, c);
                r.add("REF").tryToSetContent(c.getData("IDE.REF").getContent());
                r.add("DAT").tryToSetContent(c.getData("IDE.DAT").getContent());
                r.add("TYP").tryToSetContent(c.getData("ADT.TYP.COD").getContent());
                for (String k : new String[] {"COD", "NAM", "ADD"}) {
                    r.seg("CMP").add(k).tryToSetContent(c.ds("CMP").de(k).getContent());
                }
                r.add("BAL").tryToSetContent(c.getData("FIN.AMT.BAL").getContent());
            }
            return r;
        });
        s.on(CASH, 257, (doc, p) -> {
            DataSet c = caseOf(s, doc.ds("CSE"));
            if (c == null) {
                throw new Exception("Case file not found");
            }
            DataSet ide = doc.ds("IDE");
            String cuo = ide.de("COD").getString("").trim();
            LocalDate today = LocalDate.now();
            int nbr = 1;
            for (DataSet r : s.stored(CASH)) {
                if (r.ds("IDE").de("COD").getString("").trim().equals(cuo) && r.ds("IDE").de("YEA").getInt(0) == today.getYear()) {
                    nbr++;
                }
            }
            ide.de("YEA").tryToSetContent(today.getYear());
            ide.de("SER").tryToSetContent("R");
            ide.de("NBR").tryToSetContent(nbr);
            doc.de("DAT").tryToSetContent(Server.today());

            KNumberedSubDataSet pay = (KNumberedSubDataSet) c.ds("PAY");
            KNumberedSubDocument row = pay.at(pay.countDocuments() + 1);
            row.add("CUO").tryToSetContent(cuo);
            for (String k : new String[] {"YEA", "SER", "NBR"}) {
                row.add(k).tryToSetContent(ide.de(k).getContent());
            }
            row.add("DAT").tryToSetContent(doc.de("DAT").getContent());
            row.add("AMT").tryToSetContent(doc.getData("AMT.TOT").getContent());
            row.add("USR").tryToSetContent(DesktopMain.getUserId());
            row.add("BAL").tryToSetContent(doc.getData("BAL.CUR").getContent());
            DataSet rcp = c.ds("IDE").ds("RCP");
            rcp.de("SER").tryToSetContent(ide.de("SER").getContent());
            rcp.de("NBR").tryToSetContent(nbr);
            rcp.de("DAT").tryToSetContent(doc.de("DAT").getContent());
            rcp.de("LST").tryToSetContent(doc.getData("AMT.TOT").getContent());
            return new DataSet();
        });
    }
}
