package un.asypca.teams.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;
import un.asypca.teams.C_Teams;

/**
 * Visual Document for Teams Management.
 */
public class VD_Teams extends KVisualDocument implements C_Teams, Zoomable {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs a VD_Teams (calls functions to set title, else)
     */
    public VD_Teams() {
        // The title is looked up at construction, in the locale active when the document is
        // created.
        super();
        /* Set title */
        setTitle(lng("Teams"));
    }

    /**
     * Initializes the Document Forms.
     *
     */
    public void initializeForms() {

        // Teams
        addForm(new VF_Teams());
    }

    /**
     * <code>lng</code>.
     *
     * @param key a <code>String</code> value
     * @return a <code>String</code> value
     */
    private static String lng(String key) {
        // The English phrase itself is the key looked up in the "un.asypca" message set.
        return IntlObj.createMessage("un.asypca", key);
    }
}
