/*
 * Asks the user to confirm a delete before it is sent. For operation ID 261 it shows an OK/Cancel
 * dialog naming the trimmed COD of the record selected in the finder, and it consumes the event
 * unless OK is chosen.
 */
package un.asypca.auditors.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.asypca.auditors.C_Auditors;

public class R_DeleteConfirmation extends Rule implements C_Auditors {

    @Override
    public void apply(KernelEvent e) {
        // The cast assumes the rule is attached only to prepare-to-send events; any other event
        // type throws ClassCastException.
        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
        int op = ev.getOperation().getID();
        DataSet doc = null;
        if (op == 261) {
            // With no selected record, no dialog appears and the event passes unchanged.
            doc = ev.getFinderSelectedDocument();
            if (doc != null) {
                MessageFormat formater = new MessageFormat(lng("Do you want to delete auditor/ lead auditor: {0}? please confirm..."));
                int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), formater.format(new Object[]{doc.de("COD").getString("").trim()}), lng("Confirmation"), KOptionPane.OK_CANCEL_OPTION, KOptionPane.QUESTION_MESSAGE, null);
                if (answer != KOptionPane.OK_OPTION) {
                    ev.consume();
                    return;
                } else {
                    return;
                }
            } else {
                return;
            }
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asypca", property);
    }
}
