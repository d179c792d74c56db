package un.asypca.cashMgt.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;

/**
 * VD for the cash management.
 *
 */
public class VD_cashMgt extends KVisualDocument implements Zoomable {

    /**
     * Creates a new instance of VD_cashMgt
     */
    public VD_cashMgt() {
        setTitle(lng("Cash management"));
    }

    /**
     * Initialize the document forms
     */
    public void initializeForms() {
        addForm(new VF_cashMgt());
    }

    /**
     * Localizes a human in this module-package-class
     */
    private static String lng(String str) {
        return IntlObj.createMessage("un.asypca", str);
    }
}
