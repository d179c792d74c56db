package un.asypca.mts;

import so.kernel.core.KNumberedSubDocument;

/**
 * Row of the audit examination (AEX) activities of the Audit Plan.
 */
public class DS_Ae extends KNumberedSubDocument {

    /**
     * Builds the fields of the row.
     */
    public DS_Ae() {
        add("USR");
        add("DAT").setDateType();
        add("PAA");
        add("TSA");
        add("NAA");
        add("TSB");
    }
}
