/*
 * Runs before a working paper is sent for an operation and asks the user to confirm certain
 * operation IDs. Any answer other than OK consumes the event. If the event is still unconsumed
 * afterwards, the rule shows the progress bar passed to its constructor. Operations outside the
 * listed IDs skip the dialog and go straight to the progress bar.
 */
package un.asypca.paper.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.adtcommons.visual.ClientProgressBarFactory;
import un.adtcommons.visual.ProgressBar;
import un.asypca.paper.D_WrkPaper;

public class R_Final_Action extends Rule {
   ProgressBar progressPopup ;
   
   public R_Final_Action(ProgressBar progressBar)
   {
       this.progressPopup = progressBar ;
   }
   
   public void apply(KernelEvent e) {
       // The event's source must be a D_WrkPaper and the event must be a
       // PrepareDocumentToSendEvent, or these casts throw.
       D_WrkPaper doc = (D_WrkPaper)e.getSource();
       String message = null;
       PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
       int op = ev.getOperation().getID();
       //Display appropriate confirmation message
       boolean confirmationRequired = false;
       if(op==257) {
           message=lng("Do you really want to store this working paper?");
           confirmationRequired = true;
       }
       if(op==265) {
           message=lng("Do you really want to delete this working paper?");
           confirmationRequired = true;
       }        
       if(op==259) {
           message=lng("Do you really want to submit this working paper?");
           confirmationRequired = true;
       }
       if(op==261) {
           // For approve, modify and reject, series and number are appended, e.g. SER "S" and NBR
           // "7" give "...working paper: S 7?".
           message=lng("Do you really want to approve this working paper")+": "+doc.ds("IDE").de("SER").getString("")+" "+doc.ds("IDE").de("NBR").getString("")+"?";
           confirmationRequired = true;
       }
       // IDs 258 and 263 share the same modify message; 264 has its own message for approved
       // papers.
       if(op==258||op==263) {
           message=lng("Do you really want to modify this working paper")+": "+doc.ds("IDE").de("SER").getString("")+" "+doc.ds("IDE").de("NBR").getString("")+"?";
           confirmationRequired = true;
       }
       if(op==262) {
           message=lng("Do you really want to reject this working paper")+": "+doc.ds("IDE").de("SER").getString("")+" "+doc.ds("IDE").de("NBR").getString("")+"?";
           confirmationRequired = true;    
       }
       if(op==264) {
           message=lng("Do you really want to modify this approved working paper")+": "+doc.ds("IDE").de("SER").getString("")+" "+doc.ds("IDE").de("NBR").getString("")+"?";
           confirmationRequired = true;
       }        
       //If there is a particular message to display and confirmation is requested
       if(confirmationRequired) {
           int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),message,lng("Confirmation"),KOptionPane.OK_CANCEL_OPTION,KOptionPane.QUESTION_MESSAGE,null); 
           //Consume event if we don't have a positive answer
           if(answer!=KOptionPane.OK_OPTION) e.consume ();
       }

       // The progress bar also appears when no confirmation was asked for, as long as the event
       // has not been consumed, whether here or earlier.
       if(!e.isConsumed ())ClientProgressBarFactory.displayProgressBar (this.progressPopup, lng("Processing..."));
   }
   
   public static String lng(String property)
   {
       return IntlObj.createMessage("un.asypca",property);
   }
}
