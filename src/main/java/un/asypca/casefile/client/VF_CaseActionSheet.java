package un.asypca.casefile.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Form for viewing the action sheet.
 *
 */
public class VF_CaseActionSheet extends VisualForm {

    /**
     * The serialVersionUID is fixed so that serialized instances stay readable after compatible
     * class changes.
     */
    private static final long serialVersionUID = 1L;

    /** Creates a new instance of VF_CaseActionSheet */
    public VF_CaseActionSheet() {
        super();
        // The form's title is localized through lng.
        setName(lng("Action Sheet"));
    }

    /**
     * The form holds exactly one page, VP_CaseActionSheet.
     */
    protected void initializePages() {
        // Create the view display area. Size determined by actually doc
        // unless overriden by the inheritance model
        addPage(new VP_CaseActionSheet());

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
