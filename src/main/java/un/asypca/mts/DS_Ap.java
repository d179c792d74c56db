package un.asypca.mts;

import so.kernel.core.KNumberedSubDocument;

/**
 * Row of the audit preparation (APR) activities of the Audit Plan.
 */
public class DS_Ap extends KNumberedSubDocument {

    /**
     * Builds the fields of the row.
     */
    public DS_Ap() {
        add("USR");
        add("DAT").setDateType();
        add("PAA");
        add("TSA");
        add("NAA");
        add("TSB");
    }
}
