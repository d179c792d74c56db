package un.asypca.plan;

import so.kernel.core.KNumberedSubDocument;

/**
 * Line of the Annual PCA Plan: a company, its group and its audit period.
 */
public class DS_Line extends KNumberedSubDocument {

    /**
     * Builds the fields of the line.
     */
    public DS_Line() {
        add("NBR");
        seg("CMP").add("COD");
        seg("CMP").add("NAM");
        seg("GRP").add("COD");
        seg("GRP").add("NAM");
        seg("DAT").add("STA").setDateType();
        seg("DAT").add("WKS");
        seg("DAT").add("END").setDateType();
    }
}
