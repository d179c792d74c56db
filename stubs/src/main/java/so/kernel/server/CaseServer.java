/* Stand-in for the host's application server, written from this project's callers: the case file's middle events and numbering. */
package so.kernel.server;

import static so.kernel.server.Pdf.text;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.rules.DocumentRead_Item;

/**
 * Case file: 2026 the company COD of the company registry (as for the annual plan); 2027 the stored team COD; 2028 the
 * stored lead auditor of team TMC (USR, NAM, STA "Active" while the user account exists, else "Suspended"; nothing
 * when the team has none); 2029 the stored auditors of team TMC (TMC, and AUD rows: user, name, offices, e-mail,
 * telephone, supervisor and lead auditor "Yes"/"No"); 3025 the stored, numbered annual plan PLA.IDE.YEA/SER/NBR
 * (type 3 when there is none) with the keys of the stored case of company CMP.COD in it, or none, and the plan's
 * DAT, REF and its line ITM for the company; submit (259) numbers the case from the case-file numbering series of
 * the current year and answers RES.IDE.YEA/SER/NBR/DAT/REF (refused when the case has its number); start audit,
 * start (or save) review, approve review, raise assessment and close case set the case's status ADT.STA. 1225 the
 * name of the user whose login is sent.
 * Prints, on the case in its transaction or, as a server event, on the stored case it names: 2034 the company profile
 * (with the ITV rows sent), 2032 the findings (the evaluation lines). 1236 the keys of the stored working paper
 * IDE.YEA/SER/NBR, or of the stored receipt when its office IDE.COD is sent too. A stored case is handed out with its
 * working papers: WPI, a row for each numbered paper of the case (its previous amount AMT and amount to be paid TBP,
 * negative when refunded), and FIN.AMT, the totals of the papers not rejected (TOT, and TBP with its situation SIT),
 * and the balance BAL, what is to be paid (negative: refunded) less the receipts' amounts (PAY); AST.ITX and REM.ITX,
 * those papers' assessed and remaining taxes totalled per tax code.
 */
public class CaseServer implements Server.Module {

    static final String CASE = "un.asypca.casefile.D_Case";
    static final String SERIES = "un.asypca.serial.casefile.D_CaseSer";

    public void register(Server s) {
        s.on(CASE, 2026, (doc, p) -> AnnualPlanServer.company(s, p));
        s.on(CASE, 2027, s.exists(TeamsServer.TEAMS));
        s.on(CASE, 2028, (doc, p) -> {
            DataSet r = new DataSet();
            for (DataSet a : s.where(AuditorsServer.AUDITORS, "TMC", p.de("TMC").getString("").trim())) {
                if (a.de("CHF").getBoolean(false)) {
                    String usr = a.de("COD").getString("");
                    r.add("USR").tryToSetContent(usr);
                    r.add("NAM").tryToSetContent(a.de("NAM").getContent());
                    r.add("STA").tryToSetContent(s.registry.table("USERS").find("Loginname", usr) != null ? "Active" : "Suspended");
                }
            }
            return r;
        });
        s.on(CASE, 2029, (doc, p) -> {
            Registry.Table users = s.registry.table("USERS");
            List<String[]> aud = new ArrayList<>();
            for (DataSet a : s.where(AuditorsServer.AUDITORS, "TMC", p.de("TMC").getString("").trim())) {
                String[] user = users.find("Loginname", a.de("COD").getString(""));
                aud.add(new String[] {a.de("COD").getString(""), a.de("NAM").getString(""),
                    user == null ? "" : user[users.col("Offices")], a.de("EML").getString(""), "",
                    a.de("SUP").getBoolean(false) ? "Yes" : "No", a.de("CHF").getBoolean(false) ? "Yes" : "No"});
            }
            DataSet r = new DataSet();
            r.add("TMC").tryToSetContent(p.de("TMC").getContent());
            r.add("AUD").tryToSetContent(aud.toArray(new String[0][]));
            return r;
        });
        s.on(CASE, 3025, (doc, p) -> {
            DataSet ide = p.ds("PLA").ds("IDE");
            for (DataSet plan : s.stored(AnnualPlanServer.PLAN)) {
                DataSet pi = plan.ds("IDE");
                if (!pi.de("NBR").isEmpty() && same(pi, ide, "YEA") && same(pi, ide, "SER") && same(pi, ide, "NBR")) {
                    DataSet found = s.find(CASE, p);
                    DataSet r = Server.item(0, found == null ? null : p);
                    r.add("DAT").tryToSetContent(pi.de("DAT").getContent());
                    r.add("REF").tryToSetContent(pi.de("REF").getContent());
                    KNumberedSubDataSet items = (KNumberedSubDataSet) plan.ds("ITM");
                    for (int i = 1; i <= items.countDocuments(); i++) {
                        if (same(items.at(i).ds("CMP"), p.ds("CMP"), "COD")) {
                            items.at(i).ds("normal").copyInto(r.seg("ITM"), true);
                        }
                    }
                    return r;
                }
            }
            return Server.item(DocumentRead_Item.NOT_FOUND, null);
        });
        s.on(CASE, 2034, (doc, p) -> {
            DataSet c = doc != null ? doc : s.named(CASE, p);
            Object itv = doc != null ? p : p.de("ITV") == null ? null : p.de("ITV").getContent();
            List<String> lines = heading(c);
            lines.add("Address: " + text(c, "CMP.ADD") + "    Telephone: " + text(c, "CMP.TEL") + "    E-mail: "
                    + text(c, "CMP.EML"));
            for (String flow : new String[] {"IMP", "EXP"}) {
                lines.add((flow.equals("IMP") ? "Import" : "Export") + " declarations: " + text(c, "TOT." + flow + ".DEC")
                        + "    items: " + text(c, "TOT." + flow + ".ITM") + "    customs value: " + text(c, "TOT." + flow + ".CIF")
                        + "    duties: " + text(c, "TOT." + flow + ".DTY"));
            }
            lines.add("");
            lines.add("Top import tariffs by customs value: code | description | customs value | percentage");
            Pdf.rows(itv, lines, "COD", "DSC", "CIF", "PER");
            return Pdf.answer("Company profile " + text(c, "CMP.COD"), lines);
        });
        s.on(CASE, 2032, (doc, p) -> {
            DataSet c = doc != null ? doc : s.named(CASE, p);
            List<String> lines = heading(c);
            lines.add("Terms of reference: " + text(c, "TRM.REF"));
            lines.add("");
            lines.add("Evaluation factor | explanation | bases of assessment | conclusion");
            Pdf.rows(c.ds("EVF"), lines, "EVA", "EXP", "ASS", "CON");
            return Pdf.answer("Audit findings " + text(c, "IDE.YEA") + " " + text(c, "IDE.SER") + " " + text(c, "IDE.NBR"),
                    lines);
        });
        s.on(CASE, 1236, (doc, p) -> s.exists(p.getData("IDE.COD") == null ? PaperServer.PAPER : CashServer.CASH).handle(doc, p));
        s.on(CASE, Server.HAND_OUT, (doc, c) -> {
            KNumberedSubDataSet wpi = (KNumberedSubDataSet) c.ds("WPI");
            while (wpi.countDocuments() > 0) {
                wpi.deleteDocument(1);
            }
            BigDecimal tot = BigDecimal.ZERO;
            BigDecimal due = BigDecimal.ZERO;
            List<DataSet> papers = new ArrayList<>();
            for (DataSet w : s.stored(PaperServer.PAPER)) {
                DataSet ide = w.ds("IDE");
                DataSet cse = w.ds("CSE").ds("IDE");
                if (c.ds("IDE").de("NBR").isEmpty() || ide.de("NBR").isEmpty()
                        || !same(cse, c.ds("IDE"), "YEA") || !same(cse, c.ds("IDE"), "SER") || !same(cse, c.ds("IDE"), "NBR")) {
                    continue;
                }
                KNumberedSubDocument row = wpi.at(wpi.countDocuments() + 1);
                row.add("YEA").tryToSetContent(Integer.valueOf(text(w, "IDE.YEA").trim()));
                row.add("SER").tryToSetContent(text(w, "IDE.SER"));
                row.add("NBR").tryToSetContent(Integer.valueOf(text(w, "IDE.NBR").trim()));
                row.add("CAT").tryToSetContent(text(w, "ADT.CAT.COD"));
                row.add("PRT").tryToSetContent(text(w, "ADT.PRT.COD"));
                row.add("CAU").tryToSetContent(text(w, "ADT.TMC.AUD.CAU.USR"));
                row.add("STA").tryToSetContent(text(w, "IDE.STA"));
                BigDecimal amt = amount(w.ds("TOT").ds("TAX").ds("AMT").de("ITM"));
                BigDecimal tbp = amount(w.ds("TOT").ds("TAX").ds("AMT").de("TBP"));
                row.add("AMT").tryToSetContent(amt);
                row.add("TBP").tryToSetContent(tbp);
                if (!text(w, "IDE.STA").equals("Rejected")) {
                    papers.add(w);
                    tot = tot.add(amt);
                    due = due.add(tbp);
                }
            }
            DataSet fin = c.ds("FIN").ds("AMT");
            fin.de("TOT").tryToSetContent(tot);
            fin.de("SIT").tryToSetContent(due.signum() > 0 ? "to be paid:" : due.signum() < 0 ? "to be refunded:" : "");
            fin.de("TBP").tryToSetContent(due.abs());
            KNumberedSubDataSet pay = (KNumberedSubDataSet) c.ds("PAY");
            for (int i = 1; i <= pay.countDocuments(); i++) {
                due = due.subtract(amount(pay.at(i).de("AMT")));
            }
            fin.de("BAL").tryToSetContent(due);
            taxes(papers, "AST", c);
            taxes(papers, "REM", c);
            return c;
        });
        s.on(CASE, 259, (doc, p) -> {
            DataSet ide = doc.ds("IDE");
            if (!ide.de("NBR").isEmpty()) {
                throw new Exception("The audit of case file " + text(doc, "IDE.YEA") + " " + text(doc, "IDE.SER") + " "
                        + text(doc, "IDE.NBR") + " is already started");
            }
            s.number(SERIES, ide);
            String year = ide.de("YEA").getString("");
            List<String> ref = new ArrayList<>();
            for (String part : new String[] {doc.ds("ADT").ds("UNT").de("COD").getString(""),
                doc.ds("ADT").ds("TYP").de("COD").getString(""), year, ide.de("SER").getString("") + ide.de("NBR").getString("")}) {
                if (!part.trim().isEmpty()) {
                    ref.add(part.trim());
                }
            }
            ide.de("REF").tryToSetContent(String.join("/", ref));
            DataSet r = new DataSet();
            DataSet res = r.seg("RES").seg("IDE");
            for (String f : new String[] {"YEA", "SER", "NBR", "DAT", "REF"}) {
                res.add(f).tryToSetContent(ide.de(f).getContent());
            }
            return r;
        });
        s.status(CASE, "ADT.STA", 259, "Started", 265, "Under review", 267, "Review approved", 268, "Assessment raised",
                263, "Closed");
        s.on(CASE, 1225, Server.USER_NAME);
    }

    /** The first lines of a print of the case: its number, reference, company, audit type and unit. */
    private static List<String> heading(DataSet c) {
        List<String> lines = new ArrayList<>();
        lines.add("Case: " + text(c, "IDE.YEA") + " " + text(c, "IDE.SER") + " " + text(c, "IDE.NBR") + " of "
                + text(c, "IDE.DAT") + "    Reference: " + text(c, "IDE.REF"));
        lines.add("Company: " + text(c, "CMP.COD") + " " + text(c, "CMP.NAM"));
        lines.add("Audit type: " + text(c, "ADT.TYP.COD") + " " + text(c, "ADT.TYP.DSC") + "    Unit: "
                + text(c, "ADT.UNT.COD") + " " + text(c, "ADT.UNT.NAM") + "    Status: " + text(c, "ADT.STA"));
        return lines;
    }

    /** The taxes of the papers' list part.ITX totalled per tax code into the case's list part.ITX. */
    private static void taxes(List<DataSet> papers, String part, DataSet c) {
        KNumberedSubDataSet itx = (KNumberedSubDataSet) c.ds(part).ds("ITX");
        while (itx.countDocuments() > 0) {
            itx.deleteDocument(1);
        }
        for (DataSet w : papers) {
            KNumberedSubDataSet lines = (KNumberedSubDataSet) w.ds(part).ds("ITX");
            for (int i = 1; i <= lines.countDocuments(); i++) {
                DataSet l = lines.at(i);
                if (l.de("COD").isEmpty()) {
                    continue;
                }
                int r = 1;
                while (r <= itx.countDocuments() && !same(itx.at(r), l, "COD")) {
                    r++;
                }
                DataSet row = itx.at(r);
                row.de("COD").tryToSetContent(l.de("COD").getContent());
                row.de("DSC").tryToSetContent(l.de("DSC").getContent());
                row.de("AMT").tryToSetContent(amount(row.de("AMT")).add(amount(l.de("AMT"))));
            }
        }
    }

    private static BigDecimal amount(DataField f) {
        return f == null || f.isEmpty() ? BigDecimal.ZERO : new BigDecimal(f.getString("").trim());
    }

    private static boolean same(DataSet a, DataSet b, String field) {
        return a.de(field).getString("").trim().equals(b.de(field).getString("").trim());
    }
}
