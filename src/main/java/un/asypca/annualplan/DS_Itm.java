package un.asypca.annualplan;

import so.kernel.core.KNumberedSubDocument;

/**
 * Item of the annual plan: a company, its team, the audit type and referred
 * unit codes, the planned audit period and the approval indicator ("1" when
 * approved).
 */
public class DS_Itm extends KNumberedSubDocument {

    /**
     * Builds the fields of the item.
     */
    public DS_Itm() {
        seg("CMP").add("COD");
        seg("CMP").add("NAM");
        seg("TMC").add("COD");
        seg("TMC").add("DSC");
        add("TYP");
        add("UNT");
        seg("PLA").seg("DAT").add("BEG").setDateType();
        seg("PLA").seg("DAT").add("END").setDateType();
        seg("PLA").seg("DAT").add("WKS");
        add("APV");
    }
}
