package un.asypca.auditors.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;
import un.asypca.auditors.C_Auditors;

/**
 * Visual Document for Auditors Management.
 */
public class VD_Auditors extends KVisualDocument implements C_Auditors, Zoomable {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs a VD_Auditors (calls functions to set title, else)
     */
    public VD_Auditors() {
        super();
        /* Set title */
        setTitle(lng("Auditors"));
    }

    /**
     * Initializes the Document Forms.
     *
     */
    public void initializeForms() {

        // Auditors
        addForm(new VF_Auditors());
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
