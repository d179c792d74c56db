package un.asypca.annualplan;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * Annual plan document: its identification, its fiscal period, and one item
 * per company to audit, with the team, audit type, referred unit and planned
 * audit period.
 */
public class D_AnnualPlan extends KDocument implements C_AnnualPlan {

    /**
     * Builds the data tree of the document.
     */
    public D_AnnualPlan() {
        // Identification
        DataSet ide = seg("IDE");
        ide.add("YEA");
        ide.add("SER");
        ide.add("NBR");
        ide.add("DAT").setDateType();
        ide.add("REF");

        // Annual fiscal period
        seg("PLA").seg("DAT").add("BEG").setDateType();
        seg("PLA").seg("DAT").add("END").setDateType();

        // Entry buffer of the item being edited
        DataSet tmp = seg("TMP");
        tmp.seg("CMP").add("COD");
        tmp.seg("CMP").add("NAM");
        tmp.seg("TMC").add("COD");
        tmp.seg("TMC").add("DSC");
        tmp.seg("TYP").add("COD");
        tmp.seg("TYP").add("DSC");
        tmp.seg("UNT").add("COD");
        tmp.seg("UNT").add("NAM");
        tmp.seg("DAT").add("BEG").setDateType();
        tmp.seg("DAT").add("END").setDateType();
        tmp.seg("DAT").add("WKS");
        tmp.add("APV");

        // Plan items
        numberedItm("ITM", new DS_Itm());
    }
}
