package un.asypca.paper;

import so.kernel.core.KNumberedSubDocument;

/**
 * Tax line of the declared (current) values of an audited item; also the line
 * of the document's global taxes.
 */
public class DS_AuditTax extends KNumberedSubDocument {

    /**
     * Builds the fields of the line.
     */
    public DS_AuditTax() {
        add("COD");
        add("BSE");
        add("RAT");
        add("AMT");
        add("MOP");
    }
}
