/*
 * Asks the user to confirm a document operation before it is sent. apply reacts only to
 * PrepareDocumentToSendEvent and picks a localized yes/no prompt from the operation ID. It shows
 * that prompt and consumes the event unless the answer is yes. Unlisted IDs and all other event
 * types pass through untouched.
 */
package un.asypca.mts.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.asypca.mts.D_Pca;

public class R_Confirmation extends Rule {
    
    private D_Pca doc;
    
    /**
     * Looks up a localized message in the "un.asypca" bundle, using the English sentence itself as
     * the lookup key.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asypca", property);
    }
    
    public R_Confirmation(D_Pca doc) {
        this.doc = doc;
    }
    
    protected void apply(KernelEvent e) {
        if (e instanceof PrepareDocumentToSendEvent) {
            PrepareDocumentToSendEvent event = (PrepareDocumentToSendEvent) e;
            int operation = event.getOperation().getID();
            String message = "";
            // Each listed operation ID selects its own prompt. The default branch returns before
            // any dialog, so only these eight IDs ever ask for confirmation.
            switch (operation) {
                case 257:
                    message = lng("Do you want to store the document? please confirm.");
                    break;
                case 258:
                    message = lng("Do you want to modify the document? please confirm.");
                    break;
                case 259:
                    message = lng("Do you want to submit the document? please confirm.");
                    break;
                case 260:
                    message = lng("Do you want to verify the document? please confirm.");
                    break;
                case 261:
                    message = lng("Do you want to approve the document? please confirm.");
                    break;
                case 262:
                    message = lng("Do you want to reject the document? please confirm.");
                    break;
                case 4:
                    message = lng("Do you want to delete the document? please confirm.");
                    break;
                case 263:
                    message = lng("Do you want to modify the sheet report? please confirm.");
                    break;
                default:
                    // Do not apply event
                    return;
            }         
         
          
            // By now, ask for a confirmation
            int answer = KOptionPane.showConfirmDialog(
                    null,
                    message,
                    lng("Confirmation"),
                    KOptionPane.YES_NO_OPTION
            );
            // Anything but "yes" cancels the operation
            if (answer != KOptionPane.YES_OPTION) {
                // Marking the event consumed is the only action on refusal and nothing in the
                // document changes here. A yes answer lets the event continue as it was.
                event.consume();
            }
        }
    }
}
