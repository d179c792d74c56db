/* Stand-in for the host's application server, written from this project's callers: the working paper's middle events and numbering. */
package so.kernel.server;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import un.asytax.taxation.ApplyItemTaxation;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * Working paper: 2026, the company of the company registry; 2024, the server's date; 1230, a customs declaration of
 * the declaration registry (SAD, its items SAD_ITM, their declared taxes SAD_TAX) by office, registration serial,
 * number and year and company (consignee), FOUND "False" when there is none; 3030, the declaration by office,
 * registration serial, number and date and company, with its item SAD.ITM.NBR taxed again, by the tax table, at the
 * commodity code (TAR.HSC) and invoice amount (FCX) sent; submit (259), IDE.YEA/SER/NBR/DAT from the working-paper
 * numbering series of the current year, answered as RES.IDE and kept in the stored paper. Store, submit, approve,
 * reject and modify (in review) set the paper's status IDE.STA.
 * 1231, the schedule procedures of the stored case (company CMP.COD, IDE.SER/NBR, and DAT when sent) assigned to the
 * auditor USR (the signed-in user when none is sent), as rows [code]; 1232, the same as rows [code, action]. 1225,
 * the name (Username) of the user whose login is the content sent.
 * Prints, on the paper in its transaction or, as a server event, on the stored paper it names: 3028 the report (with
 * the ITM items sent), 3032 the assessment (with the ITX taxes sent).
 */
public class PaperServer implements Server.Module {

    static final String PAPER = "un.asypca.paper.D_WrkPaper";
    static final String SERIES = "un.asypca.serial.paper.D_PaperSer";
    static final String[] COSTS = {"INV", "EFR", "IFR", "INS", "OTC", "DED"};

    public void register(Server s) {
        s.on(PAPER, 2026, (doc, p) -> AnnualPlanServer.company(s, p));
        s.on(PAPER, 2024, Server.SERVER_DATE);
        s.on(PAPER, 1230, (doc, p) -> declaration(s, p, "YER", p.ds("DEC").ds("REF").de("YER"), null));
        s.on(PAPER, 3030, (doc, p) -> declaration(s, p, "DAT", p.ds("IDE").ds("REG").de("DAT"), p));
        s.on(PAPER, 1231, (doc, p) -> procedures(s, p, false));
        s.on(PAPER, 1232, (doc, p) -> procedures(s, p, true));
        s.on(PAPER, 1225, Server.USER_NAME);
        s.on(PAPER, 3028, (doc, p) -> {
            DataSet w = doc != null ? doc : s.named(PAPER, p);
            List<String> lines = heading(w);
            lines.add("Item | office | registration | date | item | commodity code: declared, new | invoice: declared, new"
                    + " | taxes: declared, new");
            Pdf.rows(doc != null ? p : p.de("ITM") == null ? null : p.de("ITM").getContent(), lines, "CUO.COD", "REG.SER",
                    "REG.NBR", "REG.DAT", "SAD.ITM.NBR", "CUR.TAR.HSC.NB1", "NEW.TAR.HSC.NB1", "CUR.VIT.INV.AMT.FCX",
                    "NEW.VIT.INV.AMT.FCX", "CUR.TAX.AMT", "NEW.TAX.AMT");
            return Pdf.answer("Working paper " + Pdf.text(w, "IDE.YEA") + " " + Pdf.text(w, "IDE.SER") + " "
                    + Pdf.text(w, "IDE.NBR"), lines);
        });
        s.on(PAPER, 3032, (doc, p) -> {
            DataSet w = doc != null ? doc : s.named(PAPER, p);
            List<String> lines = heading(w);
            lines.add("Assessed taxes: code | description | amount | means of payment");
            Pdf.rows(doc != null ? p : p.de("ITX") == null ? null : p.de("ITX").getContent(), lines, "COD", "DSC", "AMT", "MOP");
            return Pdf.answer("Working paper assessment " + Pdf.text(w, "IDE.YEA") + " " + Pdf.text(w, "IDE.SER") + " "
                    + Pdf.text(w, "IDE.NBR"), lines);
        });
        s.on(PAPER, 259, (doc, p) -> {
            DataSet r = new DataSet();
            DataSet ide = r.seg("RES").seg("IDE");
            s.number(SERIES, ide);
            ide.copyInto(doc.ds("IDE"), false);
            return r;
        });
        s.status(PAPER, "IDE.STA", 257, "Stored", 259, "Submitted", 261, "Approved", 262, "Rejected", 263, "Under modification");
    }

    /**
     * The declaration of office IDE.CUO.COD, registration IDE.REG.SER/NBR, consignee CMP.CON.COD whose column col
     * holds the key (the year, or the registration date); with retax, its item SAD.ITM.NBR at the commodity code and
     * invoice amount sent, taxed again.
     */
    static DataSet declaration(Server s, DataSet p, String col, DataField key, DataSet retax) throws ParseException {
        DataSet r = new DataSet();
        Registry.Table t = s.registry.table("SAD");
        String[] sad = null;
        for (String[] row : t.rows) {
            if (row[t.col("CUO")].equals(text(p.ds("IDE").ds("CUO").de("COD")))
                    && row[t.col("SER")].equals(text(p.ds("IDE").ds("REG").de("SER")))
                    && row[t.col("NBR")].equals(text(p.ds("IDE").ds("REG").de("NBR")))
                    && row[t.col("CON")].equals(text(p.ds("CMP").ds("CON").de("COD")))
                    && row[t.col(col)].equals(text(key))) {
                sad = row;
            }
        }
        r.add("FOUND").tryToSetContent(sad == null ? "False" : "True");
        if (sad == null) {
            return r;
        }
        r.seg("PTY").add("FLW").tryToSetContent(sad[t.col("FLW")]);
        DataSet ide = r.seg("IDE");
        String cuo = sad[t.col("CUO")];
        ide.seg("CUO").add("COD").tryToSetContent(cuo);
        String[] office = s.registry.table("UN_CUO_TAB").find("CUO_COD", cuo);
        ide.seg("CUO").add("NAM").tryToSetContent(office == null ? "" : office[1]);
        ide.seg("TYP").add("SAD").tryToSetContent(sad[t.col("TYP")]);
        ide.seg("TYP").add("PRC").tryToSetContent(sad[t.col("PRC")]);
        for (String part : new String[] {"REG", "AST", "RCP"}) {
            String prefix = part.equals("REG") ? "" : part + "_";
            ide.seg(part).add("SER").tryToSetContent(sad[t.col(prefix + "SER")]);
            ide.seg(part).add("NBR").tryToSetContent(sad[t.col(prefix + "NBR")]);
            ide.seg(part).add("DAT").tryToSetContent(date(sad[t.col(prefix + "DAT")]));
        }
        r.seg("DEC").add("COD").tryToSetContent(sad[t.col("DEC_COD")]);
        r.seg("DEC").add("NAM").tryToSetContent(sad[t.col("DEC_NAM")]);
        String con = sad[t.col("CON")];
        Registry.Table companies = s.registry.table("COMPANIES");
        String[] company = companies.find("CODE", con);
        r.seg("CMP").seg("CON").add("COD").tryToSetContent(con);
        r.seg("CMP").seg("CON").add("NAM").tryToSetContent(company == null ? "" : company[companies.col("NAME")]);
        DataSet cty = r.seg("GEN").seg("CTY");
        cty.add("FLT").tryToSetContent(sad[t.col("FLT")]);
        cty.add("TRD").tryToSetContent(sad[t.col("TRD")]);
        cty.seg("EPT").add("COD").tryToSetContent(sad[t.col("EPT_COD")]);
        cty.seg("EPT").add("NAM").tryToSetContent(sad[t.col("EPT_NAM")]);

        r.numberedItm("ITM", new KNumberedSubDocument());
        KNumberedSubDataSet items = (KNumberedSubDataSet) r.ds("ITM");
        Registry.Table it = s.registry.table("SAD_ITM");
        for (String[] row : it.rows) {
            if (!sameDeclaration(it, row, sad, t)) {
                continue;
            }
            KNumberedSubDocument itm = items.at(items.countDocuments() + 1);
            boolean again = retax != null && itm.getRankOfDocument() == retax.ds("SAD").ds("ITM").de("NBR").getInt(0);
            String hs = again ? text(retax.ds("TAR").ds("HSC").de("NB1")) : row[it.col("HSC")];
            BigDecimal fcx = again ? new BigDecimal(text(retax.de("FCX"))) : new BigDecimal(row[it.col("FCX")]);
            item(itm, it, row, hs, again ? text(retax.ds("TAR").ds("HSC").de("NB2")) : row[it.col("NB2")], fcx);
            List<Object[]> taxes = again ? taxes(s, date(sad[t.col("DAT")]), hs, fcx) : declaredTaxes(s, row, it);
            DataSet tax = itm.seg("TAX");
            tax.numberedItm("LIN", new KNumberedSubDocument());
            KNumberedSubDataSet lines = (KNumberedSubDataSet) tax.ds("LIN");
            BigDecimal total = BigDecimal.ZERO;
            for (Object[] l : taxes) {
                KNumberedSubDocument lin = lines.at(lines.countDocuments() + 1);
                lin.add("COD").tryToSetContent(l[0]);
                lin.add("BSE").tryToSetContent(l[1]);
                lin.add("RAT").tryToSetContent(l[2]);
                lin.add("AMT").tryToSetContent(l[3]);
                lin.add("MOP").tryToSetContent(row[it.col("MOP")]);
                total = total.add((BigDecimal) l[3]);
            }
            tax.add("AMT").tryToSetContent(total);
            tax.add("MOP").tryToSetContent(row[it.col("MOP")]);
        }
        return r;
    }

    /** The schedule procedures of the case the paper names assigned to its auditor: code, and action when asked. */
    private static DataSet procedures(Server s, DataSet p, boolean action) {
        String usr = p.de("USR").isEmpty() ? DesktopMain.getUserId() : text(p.de("USR"));
        List<String[]> l = new ArrayList<>();
        for (DataSet c : s.stored(CaseServer.CASE)) {
            if (!p.ds("IDE").de("NBR").isEmpty() && text(c.ds("CMP").de("COD")).equals(text(p.ds("CMP").de("COD")))
                    && text(c.ds("IDE").de("SER")).equals(text(p.ds("IDE").de("SER")))
                    && text(c.ds("IDE").de("NBR")).equals(text(p.ds("IDE").de("NBR")))
                    && (p.ds("IDE").de("DAT").isEmpty() || text(c.ds("IDE").de("DAT")).equals(text(p.ds("IDE").de("DAT"))))) {
                KNumberedSubDataSet sch = (KNumberedSubDataSet) c.ds("SCH");
                for (int i = 1; i <= sch.countDocuments(); i++) {
                    if (text(sch.at(i).de("USR")).equals(usr)) {
                        String code = Pdf.text(sch.at(i), "SCH.COD");
                        l.add(action ? new String[] {code, Pdf.text(sch.at(i), "SCH.DSC")} : new String[] {code});
                    }
                }
            }
        }
        DataSet r = new DataSet();
        r.add("SCH").tryToSetContent(l.toArray(new String[0][]));
        return r;
    }

    /** The first lines of a print of the paper: its number, its case, company, audit and totals. */
    private static List<String> heading(DataSet w) {
        List<String> lines = new ArrayList<>();
        lines.add("Working paper: " + Pdf.text(w, "IDE.YEA") + " " + Pdf.text(w, "IDE.SER") + " " + Pdf.text(w, "IDE.NBR")
                + " of " + Pdf.text(w, "IDE.DAT") + "    Case: " + Pdf.text(w, "CSE.IDE.YEA") + " " + Pdf.text(w, "CSE.IDE.SER")
                + " " + Pdf.text(w, "CSE.IDE.NBR"));
        lines.add("Company: " + Pdf.text(w, "CMP.COD") + " " + Pdf.text(w, "CMP.NAM"));
        lines.add("Audit type: " + Pdf.text(w, "ADT.TYP.COD") + " " + Pdf.text(w, "ADT.TYP.DSC") + "    Category: "
                + Pdf.text(w, "ADT.CAT.COD") + "    Priority: " + Pdf.text(w, "ADT.PRT.COD"));
        lines.add("Declared taxes: " + Pdf.text(w, "TOT.TAX.AMT.ITM") + "    Assessed: " + Pdf.text(w, "TOT.TAX.AMT.ASS")
                + "    " + Pdf.text(w, "TOT.TAX.AMT.SIT").trim() + " " + Pdf.text(w, "TOT.TAX.AMT.TBP"));
        lines.add("");
        return lines;
    }

    private static boolean sameDeclaration(Registry.Table it, String[] row, String[] sad, Registry.Table t) {
        for (String c : new String[] {"CUO", "YER", "SER", "NBR"}) {
            if (!row[it.col(c)].equals(sad[t.col(c)])) {
                return false;
            }
        }
        return true;
    }

    /** The item's packages, tariff, goods and values; its invoice in FCX (no currency rate kept: NMU is the same amount). */
    private static void item(KNumberedSubDocument itm, Registry.Table it, String[] row, String hs, String nb2, BigDecimal fcx) {
        itm.seg("PCK").add("NBR").tryToSetContent(new BigDecimal(row[it.col("PCK_NBR")]));
        itm.seg("PCK").seg("TYP").add("COD").tryToSetContent(row[it.col("PCK_TYP")]);
        itm.seg("PCK").seg("TYP").add("NAM").tryToSetContent(row[it.col("PCK_NAM")]);
        DataSet tar = itm.seg("TAR");
        DataSet hsc = tar.seg("HSC");
        hsc.add("NB1").tryToSetContent(hs);
        hsc.add("NB2").tryToSetContent(nb2);
        for (String nb : new String[] {"NB3", "NB4", "NB5"}) {
            hsc.add(nb);
        }
        tar.add("PRF").tryToSetContent(row[it.col("PRF")]);
        tar.seg("PRC").add("EXT").tryToSetContent(row[it.col("EXT")]);
        tar.seg("PRC").add("NAT").tryToSetContent(row[it.col("NAT")]);
        tar.add("PRI").tryToSetContent(new BigDecimal(row[it.col("PRI")]));
        tar.numberedItm("SUP", new KNumberedSubDocument());
        if (!row[it.col("SUP")].isEmpty()) {
            KNumberedSubDocument sup = ((KNumberedSubDataSet) tar.ds("SUP")).at(1);
            sup.add("COD").tryToSetContent(row[it.col("SUP")]);
            sup.add("QTY").tryToSetContent(new BigDecimal(row[it.col("QTY")]));
        }
        DataSet gds = itm.seg("GDS");
        gds.seg("ORG").add("CTY").tryToSetContent(row[it.col("ORG")]);
        gds.add("DSC").tryToSetContent(row[it.col("DSC")]);
        gds.add("DS3").tryToSetContent(row[it.col("DS3")]);
        DataSet vit = itm.seg("VIT");
        vit.seg("WGT").add("GRS").tryToSetContent(new BigDecimal(row[it.col("GRS")]));
        vit.seg("WGT").add("NET").tryToSetContent(new BigDecimal(row[it.col("NET")]));
        for (String c : new String[] {"CST", "CIF", "STV"}) {
            vit.add(c).tryToSetContent(new BigDecimal(row[it.col(c)]));
        }
        for (String cost : COSTS) {
            DataSet c = vit.seg(cost);
            boolean inv = cost.equals("INV");
            c.seg("CUR").add("COD").tryToSetContent(inv ? row[it.col("CUR")] : null);
            c.seg("AMT").add("FCX").tryToSetContent(inv ? fcx : null);
            c.seg("AMT").add("NMU").tryToSetContent(inv ? fcx : null);
        }
    }

    /** The taxes declared for the item: code, base, rate, amount. */
    private static List<Object[]> declaredTaxes(Server s, String[] itm, Registry.Table it) {
        Registry.Table t = s.registry.table("SAD_TAX");
        List<Object[]> l = new ArrayList<>();
        for (String[] row : t.rows) {
            boolean same = true;
            for (String c : new String[] {"CUO", "YER", "SER", "NBR", "ITM"}) {
                same &= row[t.col(c)].equals(itm[it.col(c)]);
            }
            if (same) {
                l.add(new Object[] {row[t.col("COD")], new BigDecimal(row[t.col("BSE")]), new BigDecimal(row[t.col("RAT")]),
                    new BigDecimal(row[t.col("AMT")])});
            }
        }
        return l;
    }

    /**
     * The taxes of an item by the tax table UN_TAX_TAB valid at the date, as the taxation engine levies them: first the
     * taxes on the value (TAX_BAS VAL), then those on the value plus the taxes levied (VAL+TAX); each tax at the rate of
     * its row whose TAX_HSC is the longest prefix of the commodity code (none: not levied); amounts to 2 decimals.
     */
    static List<Object[]> taxes(Server s, Date at, String hs, BigDecimal value) {
        ArefHTCompatible verifier = VerifierDelegator.getVerifier(null);
        List<Object[]> l = new ArrayList<>();
        BigDecimal levied = BigDecimal.ZERO;
        for (String basis : new String[] {"VAL", "VAL+TAX"}) {
            List<String> codes = new ArrayList<>();
            for (Iterator<?> it = verifier.find("UN_TAX_TAB", at, "TAX_COD", "TAX_BAS", basis); it.hasNext();) {
                String code = (String) it.next();
                if (!codes.contains(code)) {
                    codes.add(code);
                }
            }
            for (String code : codes) {
                BigDecimal rate = ApplyItemTaxation.rate(verifier, at, code, hs);
                if (rate == null) {
                    continue;
                }
                BigDecimal base = (basis.equals("VAL") ? value : value.add(levied)).setScale(2, RoundingMode.HALF_UP);
                BigDecimal amount = base.multiply(rate).movePointLeft(2).setScale(2, RoundingMode.HALF_UP);
                levied = levied.add(amount);
                l.add(new Object[] {code, base, rate, amount});
            }
        }
        return l;
    }

    private static String text(DataField f) {
        return f == null ? "" : f.getString("").trim();
    }

    private static Date date(String ddMMyyyy) throws ParseException {
        return ddMMyyyy.isEmpty() ? null : new SimpleDateFormat("dd/MM/yyyy").parse(ddMMyyyy);
    }
}
