package un.asypca.casefile.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Form for viewing the scanned attached documents.
 */
public class VF_ScanAtd extends VisualForm {

    /**
     * The serialVersionUID is fixed so that serialized instances stay readable after compatible
     * class changes.
     */
    private static final long serialVersionUID = 1L;

    /** Creates a new instance of VF_ScanAtd */
    public VF_ScanAtd() {
        super();
        // The form's title is localized through lng.
        setName(lng("Scan Docs"));
    }

    public void initializePages() {
        
        // The form holds exactly one page, VP_ScanAtd.
        VP_ScanAtd vp_scanAtd = new VP_ScanAtd();
        addPage(vp_scanAtd);
    }

    /**
     * Should return true if the form hosts one page only and the tabbed pane 
     * presentacion mode is requested. This will force to have the tabs visible
     * even if there is only one page to present. Default on the form construction
     * is NOT to have the tabbed pane visibile as there is only one panel to
     * present.
     */
    public boolean isTabbedPaneAlwaysVisible() {
        // With one page and false here, no tab strip is shown.
        return false;
    }

    /**
     * Localizes a human in this module-package-class
     */
    private static String lng(String str) {
        // The English text itself is the key looked up under un.asypca.
        return IntlObj.createMessage("un.asypca", str);
    }
}
