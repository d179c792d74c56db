package un.asypca.ht.type;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * Audit type reference table entry (AUDIT_TYPE): a code, its name and its validity
 * period.
 */
public class D_AuditType extends KDocument {

    /** The reference table this document edits. */
    public static final String TABLE = "AUDIT_TYPE";

    /**
     * Builds the data tree of the document.
     */
    public D_AuditType() {
        DataSet form = seg("Form");
        form.add("AUD_COD");
        form.add("AUD_NAM");
        form.add("VALID_FROM").setDateType();
        form.add("VALID_TO").setDateType();
    }
}
