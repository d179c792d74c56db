package un.asypca.mts;

import so.kernel.core.KNumberedSubDocument;

/**
 * Row of the audit closure (ACL) activities of the Audit Plan.
 */
public class DS_Ac extends KNumberedSubDocument {

    /**
     * Builds the fields of the row.
     */
    public DS_Ac() {
        add("USR");
        add("DAT").setDateType();
        add("PAA");
        add("TSA");
        add("NAA");
        add("TSB");
    }
}
