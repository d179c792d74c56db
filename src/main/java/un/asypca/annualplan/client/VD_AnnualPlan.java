package un.asypca.annualplan.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;
import un.asypca.annualplan.C_AnnualPlan;

/**
 * VD for the annual plan.
 *
 */
public class VD_AnnualPlan extends KVisualDocument implements C_AnnualPlan, Zoomable {

    /**
     * Creates a new instance of VD_AnnualPlan
     */
    public VD_AnnualPlan() {
        setTitle(lng("Annual plan"));
    }

    /**
     * Initialize the document forms
     */
    public void initializeForms() {
        addForm(new VF_General());
    }

    /**
     * Localizes a human in this module-package-class
     */
    private static String lng(String str) {
        return IntlObj.createMessage("un.asypca", str);
    }
}
