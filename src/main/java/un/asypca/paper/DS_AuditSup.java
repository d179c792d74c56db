package un.asypca.paper;

import so.kernel.core.KNumberedSubDocument;

/**
 * Supplementary unit line of the declared (current) values of an audited item.
 */
public class DS_AuditSup extends KNumberedSubDocument {

    /**
     * Builds the fields of the line.
     */
    public DS_AuditSup() {
        add("COD");
        add("NAM");
        add("QTY");
    }
}
