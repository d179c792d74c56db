package un.asypca.ht.category;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * Audit category reference table entry (AUDIT_CATEGORY): a code, its name and its validity
 * period.
 */
public class D_Cat extends KDocument {

    /** The reference table this document edits. */
    public static final String TABLE = "AUDIT_CATEGORY";

    /**
     * Builds the data tree of the document.
     */
    public D_Cat() {
        DataSet form = seg("Form");
        form.add("CAT_COD");
        form.add("CAT_NAM");
        form.add("VALID_FROM").setDateType();
        form.add("VALID_TO").setDateType();
    }
}
