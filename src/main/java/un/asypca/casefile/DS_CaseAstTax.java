package un.asypca.casefile;

import so.kernel.core.KNumberedSubDocument;

/**
 * Line of the assessed taxes of the case: a tax code, its description and amount.
 */
public class DS_CaseAstTax extends KNumberedSubDocument {

    /**
     * Builds the fields of the line.
     */
    public DS_CaseAstTax() {
        add("COD");
        add("DSC");
        add("AMT");
    }
}
