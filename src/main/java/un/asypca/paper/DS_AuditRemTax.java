package un.asypca.paper;

import so.kernel.core.KNumberedSubDocument;

/**
 * Line of the remaining taxes of the working paper (assessed less declared): a
 * tax code, its description, amount and method of payment.
 */
public class DS_AuditRemTax extends KNumberedSubDocument {

    /**
     * Builds the fields of the line.
     */
    public DS_AuditRemTax() {
        add("COD");
        add("DSC");
        add("AMT");
        add("MOP");
    }
}
