package un.asypca.casefile.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * This form shows the audit plan on a single VP_Gsg page.
 */
public class VF_General extends VisualForm {

    public VF_General() {
        super();
        // The form's title is localized through lng.
        setName(lng("Audit Plan"));
    }

    /**
     * Initialize this form with a panel
     */
    public void initializePages() {
        VP_Gsg vp_Gsg = new VP_Gsg();
        addPage(vp_Gsg);
    }

    /**
     * Should return true if the form hosts one page only and the tabbed pane
     * presentacion mode is requested. This will force to have the tabs visible
     * even if there is only one page to present. Default on the form
     * construction is NOT to have the tabbed pane visibile as there is only one
     * panel to present.
     */
    public boolean isTabbedPaneAlwaysVisible() {
        // With one page and false here, no tab strip is shown.
        return false;
    }

    private static String lng(String str) {
        // The English text itself is the key looked up under un.asypca.
        return IntlObj.createMessage("un.asypca", str);
    }
}
