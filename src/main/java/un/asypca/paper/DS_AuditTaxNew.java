package un.asypca.paper;

import so.kernel.core.KNumberedSubDocument;

/**
 * Tax line of the re-assessed (new) values of an audited item (TYP marks a
 * manual tax); also the line of the document's header taxes.
 */
public class DS_AuditTaxNew extends KNumberedSubDocument {

    /**
     * Builds the fields of the line.
     */
    public DS_AuditTaxNew() {
        add("COD");
        add("BSE");
        add("RAT");
        add("AMT");
        add("MOP");
        add("TYP");
    }
}
