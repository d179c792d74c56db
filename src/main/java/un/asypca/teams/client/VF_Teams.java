package un.asypca.teams.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Visual Form for Teams Management.
 */
public class VF_Teams extends VisualForm {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs a VF_Teams (calls functions to set names, else)
     */
    public VF_Teams() {
        // The label is looked up at construction, in the locale active when the form is created.
        super();
        /* Set name that will be seen as Visual Form Label */
        setName(lng("Teams"));
    }

    /**
     * Initializes the Pages.
     *
     */
    public void initializePages() {
        // Teams
        addPage(new VP_Teams());
    }

    /**
     * Returns true if the tabbedPane t should always be visible, even if the Form consists of only one page.<P>
     * Returns false if the tabbedPane t should only be visible if there is more than one page, e.g. Navigator Document with Find and Query pages.
     *
     * @return a <code>boolean</code> value
     */
    public boolean isTabbedPaneAlwaysVisible() {
        // Teams has one page, so false keeps the tab strip hidden; true would show a single tab.
        return false;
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
