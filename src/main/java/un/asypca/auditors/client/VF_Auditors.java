package un.asypca.auditors.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Visual Form for Auditors Management.
 */
public class VF_Auditors extends VisualForm {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs a VF_Auditors (calls functions to set names, else)
     */
    public VF_Auditors() {
        super();
        /* Set name that will be seen as Visual Form Label */
        setName(lng("Auditors"));
    }

    /**
     * Initializes the Pages.
     *
     */
    public void initializePages() {
        // Auditors
        addPage(new VP_Auditors());
    }

    /**
     * Returns true if the tabbedPane t should always be visible, even if the Form consists of only one page.<P>
     * Returns false if the tabbedPane t should only be visible if there is more than one page, e.g. Navigator Document with Find and Query pages.
     *
     * @return a <code>boolean</code> value
     */
    public boolean isTabbedPaneAlwaysVisible() {
        return false;
    }

    /**
     * <code>lng</code>.
     *
     * @param key a <code>String</code> value
     * @return a <code>String</code> value
     */
    private static String lng(String key) {
        return IntlObj.createMessage("un.asypca", key);
    }
}
