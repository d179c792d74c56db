package un.asypca.auditors;

import so.kernel.core.KDocument;

/**
 * Auditor document: a user of the customs system assigned to an audit team,
 * as supervisor or lead auditor.
 */
public class D_Auditors extends KDocument implements C_Auditors {

    /**
     * Builds the data tree of the document.
     */
    public D_Auditors() {
        // Keys: user name and team code
        add("COD");
        add("TMC");

        // User's full name and e-mail, from the user registry
        add("NAM");
        add("EML");

        // Supervisor and lead auditor (mutually exclusive)
        add("SUP");
        add("CHF");

        // Stored instance, compared with the team's lead auditor
        seg("keys").add("INSTANCE_ID");
    }
}
