package un.asypca.casefile;

import so.kernel.core.KNumberedSubDocument;

/**
 * Line of the remaining taxes of the case: a tax code, its description and amount.
 */
public class DS_CaseRemTax extends KNumberedSubDocument {

    /**
     * Builds the fields of the line.
     */
    public DS_CaseRemTax() {
        add("COD");
        add("DSC");
        add("AMT");
    }
}
