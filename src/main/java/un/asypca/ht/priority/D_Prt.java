package un.asypca.ht.priority;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * Audit priority reference table entry (AUDIT_PRIORITY): a code, its name and its validity
 * period.
 */
public class D_Prt extends KDocument {

    /** The reference table this document edits. */
    public static final String TABLE = "AUDIT_PRIORITY";

    /**
     * Builds the data tree of the document.
     */
    public D_Prt() {
        DataSet form = seg("Form");
        form.add("PRT_COD");
        form.add("PRT_NAM");
        form.add("VALID_FROM").setDateType();
        form.add("VALID_TO").setDateType();
    }
}
