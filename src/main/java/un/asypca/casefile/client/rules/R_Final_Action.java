/*
 * Asks the user to confirm before a case document is prepared for sending, with a question chosen
 * by the operation id, and shows a progress popup when the action goes ahead. Ids 257, 258, 259,
 * 263, 265, 267 and 268 ask for confirmation, and declining consumes the event, which also skips
 * the popup. Any other id asks nothing and goes straight to the popup, unless the event was
 * already consumed.
 */
package un.asypca.casefile.client.rules;

import javax.swing.JOptionPane;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.adtcommons.visual.ClientProgressBarFactory;
import un.adtcommons.visual.ProgressBar;
import un.asypca.casefile.D_Case;

@SuppressWarnings("unchecked")
public class R_Final_Action extends Rule {

    /**
     * The popup is supplied by the caller; this class only displays it.
     */
    ProgressBar progressPopup;
    
    public R_Final_Action(ProgressBar progressPopup)
    {
        this.progressPopup = progressPopup;
    }
    
    public void apply(KernelEvent e) {
        // The event source must be the case document; its IDE serial and number are inserted into
        // most of the questions.
        D_Case doc = (D_Case) e.getSource();
        String message = null;

        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
        int op = ev.getOperation().getID();
        boolean confirmationRequired = false;
        // Each id branch sets the message on its own; since op holds a single value, at most one
        // branch runs.
        if (op == 257) // Store Final Action
        {
            message = lng("Do you really want to store this case file?");
            confirmationRequired = true;
        }
        if (op == 259) // Start audit Final Action
        {
            message = lng("Do you really want to start the audit?");
            confirmationRequired = true;
        }
        if (op == 265) // Modify audit Final Action
        {
        	message = lng("Do you really want to modify this case file under review") + ": " +
        			doc.ds("IDE").de("SER").getString("") + " " + 
        			doc.ds("IDE").de("NBR").getString("") + " ?";
        	// For 265, a status of Started replaces the modify question with a start-review
        	// question.
        	if (doc.ds("ADT").de("STA").getString("").equals("Started")) {
        		message = lng("Do you really want to start the review for this case file") + ": " +
    			doc.ds("IDE").de("SER").getString("") + " " + 
    			doc.ds("IDE").de("NBR").getString("") + " ?";
        	}
            confirmationRequired = true;
        }
        if (op == 267) // Review approval Final Action
        {
        	message = lng("Do you really want to approve the review for this case file") + ": " +
        			doc.ds("IDE").de("SER").getString("") + " " + 
        			doc.ds("IDE").de("NBR").getString("") + " ?";
            confirmationRequired = true;
        }
        if (op == 258) // Save Modify Final Action
        {
            message = lng("Do you really want to save change to this case file") + ": " +
            		doc.ds("IDE").de("SER").getString("") + " " + 
                    doc.ds("IDE").de("NBR").getString("") + " ?";
            confirmationRequired = true;
        }
        if (op == 268) // Close Audit Final Action
        {
            message = lng("Do you really want to raise assesssment for this case file") + ": " +
            		doc.ds("IDE").de("SER").getString("") + " " + 
                    doc.ds("IDE").de("NBR").getString("") + " ?";
            confirmationRequired = true;
        }
        if(op == 263) // Close case Final Action 
        {
            message = lng("Do you really want to close this case file") + ": " +
            		doc.ds("IDE").de("SER").getString("") + " " + 
                    doc.ds("IDE").de("NBR").getString("") + " ?";

            confirmationRequired = true;
        }
        // Any answer other than OK consumes the event, so the operation does not go ahead.
        if (confirmationRequired) {
            int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), message, lng("Confirmation"), JOptionPane.OK_CANCEL_OPTION,
                    JOptionPane.QUESTION_MESSAGE, null);

            if (answer != JOptionPane.OK_OPTION) {
                e.consume();
            }
        }
        // The check is made on the event itself, so an event consumed earlier also skips the
        // popup.
        if(!e.isConsumed())
        {
            ClientProgressBarFactory.displayProgressBar(progressPopup, lng("Processing..."));
        }
    }
    
    public static String lng(String property)
    {
        return IntlObj.createMessage("un.asypca", property);
    }

}
