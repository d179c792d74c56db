/*
 * Rule that asks for confirmation before a team is deleted. It reacts only to operation 261 when
 * the finder has a document selected, and it consumes the event unless the user answers OK.
 */
package un.asypca.teams.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.asypca.teams.C_Teams;

/**
 * Asks before the delete final action; a No keeps the team.
 */
public class R_DeleteConfirmation extends Rule implements C_Teams {

    @Override
    public void apply(KernelEvent e) {
        PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
        if (ev.getOperation().getID() != 261) {
            return;
        }
        DataSet doc = ev.getFinderSelectedDocument();
        // With no finder selection, nothing is asked and the event is left unconsumed.
        if (doc == null) {
            return;
        }
        // The trimmed team code fills {0}, so an empty code gives an empty name in the question.
        MessageFormat formater = new MessageFormat(lng("Do you want to delete team: {0}? please confirm..."));
        int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), formater.format(new Object[]{doc.de("COD").getString("").trim()}), lng("Confirmation"), KOptionPane.OK_CANCEL_OPTION, KOptionPane.QUESTION_MESSAGE, null);
        if (answer != KOptionPane.OK_OPTION) {
            ev.consume();
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asypca", property);
    }
}
