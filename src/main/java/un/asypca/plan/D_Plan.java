package un.asypca.plan;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * Annual PCA Plan document: the plan year and reference, and one line per
 * company to audit, with its group and audit period.
 */
public class D_Plan extends KDocument {

    /**
     * Builds the data tree of the document.
     */
    public D_Plan() {
        // Header
        add("WDE").setDateType();
        add("TOT");
        seg("PLA").add("YEA");
        seg("PLA").add("REF");

        // Entry buffer of the line being edited (RNK: its rank, -1 for none)
        DataSet lind = seg("LIND");
        lind.add("NBR");
        lind.seg("CMP").add("COD");
        lind.seg("CMP").add("NAM");
        lind.seg("GRP").add("COD");
        lind.seg("GRP").add("NAM");
        lind.seg("DAT").add("STA").setDateType();
        lind.seg("DAT").add("WKS");
        lind.seg("DAT").add("END").setDateType();
        lind.add("RNK");

        // Plan lines
        numberedItm("LIN", new DS_Line());

        // Notes
        numberedItm("NOT", new DS_Note());
    }
}
