package un.asypca.mts;

import so.kernel.core.KNumberedSubDocument;

/**
 * Row of the assistant auditors (AAU) of the Audit Plan.
 */
public class DS_Aau extends KNumberedSubDocument {

    /**
     * Builds the fields of the row.
     */
    public DS_Aau() {
        add("CRD");
        add("NAM");
        add("USR");
    }
}
