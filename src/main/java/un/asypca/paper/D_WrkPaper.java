package un.asypca.paper;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * Working paper of an audit case: the audited company and case, the audit, the
 * audited declaration items with their re-assessment, the assessed and remaining
 * taxes, and the action sheet.
 */
public class D_WrkPaper extends KDocument implements C_WrkPaper {

    /**
     * Builds the data tree of the document.
     */
    public D_WrkPaper() {
        // Header
        add("LNG");
        add("LCT");
        add("IND");

        // Audited company and consignee
        DataSet cmp = seg("CMP");
        cmp.add("COD");
        cmp.add("NAM");
        cmp.add("ADD");
        cmp.add("TEL");
        cmp.add("EML");
        cmp.seg("CON").add("COD");
        cmp.seg("CON").add("NAM");

        // Parent case file
        DataSet cse = seg("CSE").seg("IDE");
        cse.add("YEA");
        cse.add("SER");
        cse.add("NBR");
        cse.add("DAT").setDateType();

        // Working paper identification (given by the server on submit) and status
        DataSet ide = seg("IDE");
        ide.add("YEA");
        ide.add("SER");
        ide.add("NBR");
        ide.add("DAT").setDateType();
        ide.add("STA");

        // Audit: objective, type, unit, category, priority, period, team
        DataSet adt = seg("ADT");
        adt.add("OBJ");
        adt.seg("TYP").add("COD");
        adt.seg("TYP").add("DSC");
        adt.seg("UNT").add("COD");
        adt.seg("UNT").add("NAM");
        adt.seg("CAT").add("COD");
        adt.seg("CAT").add("DSC");
        adt.seg("PRT").add("COD");
        adt.seg("PRT").add("DSC");
        DataSet dat = adt.seg("DAT");
        dat.add("BEG").setDateType();
        dat.add("END").setDateType();
        dat.add("WKS");
        DataSet tmc = adt.seg("TMC");
        tmc.add("COD");
        tmc.add("DSC");
        tmc.seg("AUD").seg("AAU").add("USR");
        tmc.seg("AUD").seg("AAU").add("NAM");
        tmc.seg("AUD").seg("CAU").add("USR");
        tmc.seg("AUD").seg("CAU").add("NAM");

        // Information sources and frequency
        seg("INF").add("SRC");
        seg("INF").add("FRE");

        // Declaration data shared by the items: date of taxation and flow; declarant
        seg("PTY").add("WDE").setDateType();
        seg("PTY").add("FLW");
        seg("DEC").add("COD");
        seg("DEC").add("NAM");

        // Entry buffers: declaration search criteria, action being edited, global taxes
        DataSet sad = seg("TMP").seg("SAD");
        sad.seg("CUO").add("COD");
        sad.seg("CUO").add("NAM");
        sad.seg("REG").add("YER");
        sad.seg("REG").add("SER");
        sad.seg("REG").add("NBR");
        sad.seg("ITM").add("NBR");
        DataSet act = seg("TMP").seg("ACT");
        act.add("DAT").setDateType();
        act.add("TIM").setDateType();
        act.add("NAM");
        act.add("USR");
        act.add("SCH");
        act.add("DSC");
        act.add("RMK");
        seg("TMP").seg("GTX").numberedItm("GLT", new DS_AuditTax());

        // Action sheet and audited items
        numberedItm("ACT", new DS_ActionSheet());
        numberedItm("ITM", new DS_AuditSadItm());

        // Assessed and remaining taxes, and totals
        seg("AST").numberedItm("ITX", new DS_AuditAstTax());
        seg("REM").numberedItm("ITX", new DS_AuditRemTax());
        DataSet tot = seg("TOT").seg("TAX").seg("AMT");
        tot.add("ITM");
        tot.add("ASS");
        tot.add("SIT");
        tot.add("TBP");

        // Global and header taxes (taxation parser)
        seg("GTX").numberedItm("GLT", new DS_AuditTax());
        seg("TAX").numberedItm("LIN", new DS_AuditTaxNew());

        // Attached scanned documents
        add("ATD");
    }
}
