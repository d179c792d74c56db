/*
 * Defines the single form of the cash management document, named by a localized title and built
 * from one page added when its pages are initialized.
 */
package un.asypca.cashMgt.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_cashMgt extends VisualForm {

    public VF_cashMgt() {
        super();
        setName(lng("Cash management"));
    }

    /**
     * Initialize this form with a panel
     */
    public void initializePages() {
        addPage(new VP_cashMgt());
    }

    public boolean isTabbedPaneAlwaysVisible() {
        return false;
    }

    /**
     * Looks up messages under "un.asypca", the same key VD_cashMgt uses for its title.
     */
    private static String lng(String str) {
        return IntlObj.createMessage("un.asypca", str);
    }
}
