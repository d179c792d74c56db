package un.asypca.paper;

import so.kernel.core.KNumberedSubDocument;

/**
 * Line of the assessed taxes of the working paper: a tax code, its description,
 * amount and method of payment.
 */
public class DS_AuditAstTax extends KNumberedSubDocument {

    /**
     * Builds the fields of the line.
     */
    public DS_AuditAstTax() {
        add("COD");
        add("DSC");
        add("AMT");
        add("MOP");
    }
}
