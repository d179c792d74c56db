package un.asypca.paper;

import so.kernel.core.KNumberedSubDocument;

/**
 * Supplementary unit line of the re-assessed (new) values of an audited item.
 */
public class DS_AuditSupNew extends KNumberedSubDocument {

    /**
     * Builds the fields of the line.
     */
    public DS_AuditSupNew() {
        add("COD");
        add("NAM");
        add("QTY");
    }
}
