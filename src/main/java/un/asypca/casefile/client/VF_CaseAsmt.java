package un.asypca.casefile.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Form for viewing the assessment lines.
 *
 */
public class VF_CaseAsmt extends VisualForm {

    /**
     * The serialVersionUID is fixed so that serialized instances stay readable after compatible
     * class changes.
     */
    private static final long serialVersionUID = 1L;

    /** Creates a new instance of VF_CaseAsmt */
    public VF_CaseAsmt() {
        super();
        // VD_Case shows or hides this form depending on whether FIN.AMT.TOT is non-zero.
        setName(lng("Assessment"));
    }

    /**
     * The form holds exactly one page, VP_CaseAsmt.
     */
    public void initializePages() {
        // Create the view display area. Size determined by actually doc
        // unless overriden by the inheritance model
        addPage(new VP_CaseAsmt());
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
