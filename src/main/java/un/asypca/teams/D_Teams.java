package un.asypca.teams;

import so.kernel.core.KDocument;

/**
 * Document of an audit team: its code (the key) and description.
 */
public class D_Teams extends KDocument implements C_Teams {

    /**
     * Constructs the data of a team.
     */
    public D_Teams() {
        add("COD");
        add("DSC");
    }
}
