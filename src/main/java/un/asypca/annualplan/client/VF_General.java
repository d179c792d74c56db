/*
 * Builds the single form of the annual plan, holding one VP_Gsg page; its localized name must
 * equal the "Annual plan" label R_ManagePlanItm uses to find it.
 */
package un.asypca.annualplan.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_General extends VisualForm {

    public VF_General() {
        super();
        setName(lng("Annual plan"));
    }

    /**
     * Initialize this form with a panel
     */
    public void initializePages() {
        addPage(new VP_Gsg());
    }

    public boolean isTabbedPaneAlwaysVisible() {
        return false;
    }

    private static String lng(String str) {
        return IntlObj.createMessage("un.asypca", str);
    }
}
