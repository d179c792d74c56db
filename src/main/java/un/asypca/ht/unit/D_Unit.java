package un.asypca.ht.unit;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * Referred unit reference table entry (UNIT_REFERENCE): a code, its name and its validity
 * period.
 */
public class D_Unit extends KDocument {

    /** The reference table this document edits. */
    public static final String TABLE = "UNIT_REFERENCE";

    /**
     * Builds the data tree of the document.
     */
    public D_Unit() {
        DataSet form = seg("Form");
        form.add("UNT_COD");
        form.add("UNT_NAM");
        form.add("VALID_FROM").setDateType();
        form.add("VALID_TO").setDateType();
    }
}
