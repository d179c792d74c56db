package un.asypca.plan;

import so.kernel.core.KNumberedSubDocument;

/**
 * Note of the Annual PCA Plan: its date, its author and its text.
 */
public class DS_Note extends KNumberedSubDocument {

    /**
     * Builds the fields of the note.
     */
    public DS_Note() {
        add("DAT").setDateType();
        seg("AUT").add("USR");
        seg("AUT").add("NAM");
        add("DSC");
    }
}
