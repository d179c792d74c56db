package un.asypca.ht.schedule;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * Schedule reference table entry (SCHEDULE_REFERENCE): a code, its name and its validity
 * period.
 */
public class D_Sch extends KDocument {

    /** The reference table this document edits. */
    public static final String TABLE = "SCHEDULE_REFERENCE";

    /**
     * Builds the data tree of the document.
     */
    public D_Sch() {
        // All four fields sit under Form, so their paths read Form.SCH_COD and so on. Both
        // validity bounds are dates.
        DataSet form = seg("Form");
        form.add("SCH_COD");
        form.add("SCH_NAM");
        form.add("VALID_FROM").setDateType();
        form.add("VALID_TO").setDateType();
    }
}
