package un.asypca.casefile;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDocument;

/**
 * Audit case file: the audited company, the annual plan the case belongs to, the
 * audit team, the evaluation, contacts, schedule and action sheet of the audit,
 * the company profile, and the assessment and payments of the case.
 */
public class D_Case extends KDocument implements C_Case {

    /**
     * Builds the data tree of the document.
     */
    public D_Case() {
        // Header
        add("WDE").setDateType();
        add("LNG");
        add("LCT");

        // Audited company
        DataSet cmp = seg("CMP");
        cmp.add("COD");
        cmp.add("NAM");
        cmp.add("ADD");
        cmp.add("TEL");
        cmp.add("EML");

        // Case identification (given by the server on submit) and receipt
        DataSet ide = seg("IDE");
        ide.add("YEA");
        ide.add("SER");
        ide.add("NBR");
        ide.add("DAT").setDateType();
        ide.add("REF");
        DataSet rcp = ide.seg("RCP");
        rcp.add("SER");
        rcp.add("NBR");
        rcp.add("DAT").setDateType();
        rcp.add("LST");

        // Annual plan: its keys, the audit period and the approval date
        DataSet plaIde = seg("PLA").seg("IDE");
        plaIde.add("YEA");
        plaIde.add("SER");
        plaIde.add("NBR");
        plaIde.add("DAT").setDateType();
        plaIde.add("REF");
        DataSet plaDat = seg("PLA").seg("DAT");
        plaDat.add("BEG").setDateType();
        plaDat.add("END").setDateType();
        plaDat.add("WKS");
        seg("PLA").seg("MGT").seg("APV").add("DAT").setDateType();

        // Audit: status, type, referred unit, team and lead auditor
        DataSet adt = seg("ADT");
        adt.add("STA");
        adt.seg("TYP").add("COD");
        adt.seg("TYP").add("DSC");
        adt.seg("UNT").add("COD");
        adt.seg("UNT").add("NAM");
        DataSet tmc = adt.seg("TMC");
        tmc.add("COD");
        tmc.add("DSC");
        tmc.seg("AUD").seg("CAU").add("USR");
        tmc.seg("AUD").seg("CAU").add("NAM");

        // Current user, and the entry buffers of the lines being edited
        DataSet tmp = seg("TMP");
        tmp.add("USR");
        tmp.add("NAM");
        DataSet evf = tmp.seg("EVF");
        evf.add("EVA");
        evf.add("EXP");
        evf.add("ASS");
        evf.add("CON");
        DataSet cnt = tmp.seg("CNT");
        cnt.add("COD");
        cnt.add("NAM");
        cnt.add("ADD");
        cnt.add("TEL");
        cnt.add("MBL");
        cnt.add("EML");
        DataSet sch = tmp.seg("SCH");
        sch.add("COD");
        sch.add("DSC");
        sch.add("AAU");
        sch.add("ALT");
        sch.add("TKN");
        sch.add("DAT").setDateType();
        sch.add("INF");
        sch.add("RMK");
        DataSet act = tmp.seg("ACT");
        act.add("DAT").setDateType();
        act.add("TIM").setDateType();
        act.add("NAM");
        act.add("USR");
        act.add("DSC");
        act.add("RMK");

        // Auditors of the team (read-only list)
        numberedItm("AUD", new KNumberedSubDocument());

        // Evaluation, contacts, schedule and action sheet
        numberedItm("EVF", new DS_CaseEvaluation());
        numberedItm("CNT", new DS_CaseContacts());
        numberedItm("SCH", new DS_CaseSchedule());
        numberedItm("ACT", new DS_ActionSheet());

        // Company profile: top tariff and origin by customs value, import and export totals
        numberedItm("ITV", new KNumberedSubDocument());
        numberedItm("IOV", new KNumberedSubDocument());
        numberedItm("ETV", new KNumberedSubDocument());
        numberedItm("EOV", new KNumberedSubDocument());
        for (String flow : new String[] {"IMP", "EXP"}) {
            DataSet tot = seg("TOT").seg(flow);
            tot.add("DEC");
            tot.add("ITM");
            tot.add("CIF");
            tot.add("DTY");
        }

        // Working papers and payments of the case (read-only lists)
        numberedItm("WPI", new KNumberedSubDocument());
        numberedItm("PAY", new KNumberedSubDocument());

        // Assessed and remaining taxes
        seg("AST").numberedItm("ITX", new DS_CaseAstTax());
        seg("REM").numberedItm("ITX", new DS_CaseRemTax());

        // Financial situation of the case
        DataSet amt = seg("FIN").seg("AMT");
        amt.add("TOT");
        amt.add("SIT");
        amt.add("TBP");
        amt.add("BAL");

        // Terms of reference and attached scanned documents
        seg("TRM").add("REF");
        seg("ATD").add("FLP1");
    }
}
