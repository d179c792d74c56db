package un.asypca.casefile.client;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;
import so.kernel.core.Document;
import so.kernel.core.events.NotifyEvent;

import un.adtcommons.client.visual.KVisualDocument;
import un.asypca.casefile.C_Case;
import un.globalConfig.util.GlobalConfigUtilities;

/**
 * VD for the audit case.
 *
 */
public class VD_Case extends KVisualDocument implements C_Case,Zoomable {
    
 
    /**
     * Creates a new instance of VD_Case
     */
    public VD_Case() {
        setTitle(lng("Case file document"));
    }

    /**
     * Initialize the document forms
     */
    public void initializeForms() {
        // The assessment form stays hidden unless the total below is non-zero.
        boolean visibleAsmt=false;
        Document doc = getDocument();

        VF_General vf_General = new VF_General();
        addForm(vf_General);

        VF_CaseProfile vf_CaseProfile = new VF_CaseProfile();
        addForm(vf_CaseProfile);

        VF_Case vf_case = new VF_Case();
        addForm(vf_case);

        VF_Schedule vf_schedule = new VF_Schedule();
        addForm(vf_schedule);

        VF_CaseAsmt vf_CaseAsmt = new VF_CaseAsmt();
        addForm(vf_CaseAsmt);

        VF_CasePay vf_CasePay=new VF_CasePay();
        addForm(vf_CasePay);

        
        VF_CaseActionSheet vf_CaseActionSheet = new VF_CaseActionSheet();
        addForm(vf_CaseActionSheet);

        VF_ScanAtd vf_scanAtd = new VF_ScanAtd(); // tab for the scanned attached documents
        addForm(vf_scanAtd);
        
        // A missing total reads as zero, which keeps the assessment form hidden.
        BigDecimal finAmtTot=GlobalConfigUtilities.getBigDecimal(doc.ds("FIN").ds("AMT").de("TOT"),"OthCurVal",BigDecimal.ZERO);
        // compareTo ignores scale. A total of 0.00 therefore counts as zero here, while equals
        // would treat it as non-zero.
        if(finAmtTot.compareTo(BigDecimal.ZERO)>0 || 
                finAmtTot.compareTo(BigDecimal.ZERO)<0)
            visibleAsmt=true;
        // A receipt serial made only of blanks counts as absent. For example, "  " trims to "" and
        // hides the payment form.
        boolean visiblePay=!doc.ds("IDE").ds("RCP").de("SER").getString("").trim().equals("");
        // The assessment form is visible only for a non zero fin.amt.tot,
        // the payment form only when a receipt serial is present.
        setFormVisible(vf_CaseAsmt, visibleAsmt);
        // Visibility is set only after every form has been added.
        setFormVisible(vf_CasePay, visiblePay);
    }

    /**
     * Initialize the document specific rules.
     */
    protected void initRules() {
    }

    /**
     * Receives a message from the server via notification, and handles it
     * locally
     */
    @Override
    protected void notificationFromServer(NotifyEvent ne) {
        // Nothing is handled here beyond what the superclass does.
        super.notificationFromServer(ne);
    }

    /**
     * Called after a new document has been created remotely.
     */
    @Override
    protected void justOpened() {
        // This only runs the superclass's steps for a newly opened case.
        super.justOpened();
    }

    /**
     * Localizes a human in this module-package-class
     */
    private static String lng(String str) {
        return IntlObj.createMessage("un.asypca", str);
    }
}
