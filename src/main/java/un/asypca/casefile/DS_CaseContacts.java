package un.asypca.casefile;

import so.kernel.core.KNumberedSubDocument;

/**
 * Line of the case contacts: a contact person of the audited company.
 */
public class DS_CaseContacts extends KNumberedSubDocument {

    /**
     * Builds the fields of the line.
     */
    public DS_CaseContacts() {
        add("COD");
        add("NAM");
        add("ADD");
        add("TEL");
        add("MBL");
        add("EML");
    }
}
