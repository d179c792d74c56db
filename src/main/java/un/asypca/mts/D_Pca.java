package un.asypca.mts;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * Audit Plan (PCA sheet) document: the audited company, the plan and the audit
 * team, the contacts, and the activities recorded in the audit preparation,
 * examination and closure phases.
 */
public class D_Pca extends KDocument {

    /** The three activity phases: preparation, examination, closure. */
    private static final String[] PHASES = {"APR", "AEX", "ACL"};

    /**
     * Builds the data tree of the document.
     */
    public D_Pca() {
        // Header
        add("WDE").setDateType();
        add("URL");
        add("AUDIT_REPORT");

        // Company
        DataSet cmp = seg("CMP");
        cmp.add("COD");
        cmp.add("NAM");
        cmp.add("ADD");
        cmp.add("EMA");
        cmp.add("TEL");
        cmp.add("CPE");

        // Annual plan year and reference
        seg("PLA").add("YEA");
        seg("PLA").add("REF");

        // Registration
        seg("REG").add("NBR");
        seg("REG").add("DAT").setDateType();

        // Audit type and referred unit
        seg("ADT").add("COD");
        seg("ADT").add("NAM");
        seg("UNT").add("COD");
        seg("UNT").add("NAM");

        // Audit period and status
        DataSet tpa = seg("TPA");
        tpa.add("FRO").setDateType();
        tpa.add("TO").setDateType();
        tpa.add("STA");
        tpa.add("DAY");

        // Audit group, lead auditor and assistant auditors
        seg("GRP").add("COD");
        seg("GRP").add("NAM");
        DataSet sau = seg("SAU");
        sau.add("CRD");
        sau.add("NAM");
        sau.add("USR");
        numberedItm("AAU", new DS_Aau());

        // Primary, second and alternate contacts
        for (String contact : new String[] {"PRI", "SND", "ALT"}) {
            DataSet cnt = seg(contact).seg("CNT");
            cnt.add("COD");
            cnt.add("NAM");
            cnt.add("ADD");
            cnt.add("TEL");
            cnt.add("MBL");
            cnt.add("EMA");
        }

        // Terms of reference and attached scanned documents
        seg("TRM").add("REF");
        seg("ATD").add("FLP1");

        // Totals: grand total, and per phase the audit, non-audit and both subtotals
        seg("TOT").add("TOT");
        for (String phase : PHASES) {
            DataSet sub = seg("TOT").seg(phase);
            sub.add("STA");
            sub.add("STN");
            sub.add("ST1");
        }

        // Per phase, the entry buffer (APRD, AEXD, ACLD) of the activity being edited
        for (String phase : PHASES) {
            DataSet entry = seg(phase + "D");
            entry.add("USR");
            entry.add("DAT").setDateType();
            entry.add("PAA");
            entry.add("TSA");
            entry.add("NAA");
            entry.add("TSB");
            entry.add("RNK");
        }

        // Recorded activities of each phase
        numberedItm("APR", new DS_Ap());
        numberedItm("AEX", new DS_Ae());
        numberedItm("ACL", new DS_Ac());

        // Notes
        numberedItm("NOT", new DS_Note());
    }
}
