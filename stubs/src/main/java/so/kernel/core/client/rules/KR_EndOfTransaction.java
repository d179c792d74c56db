/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.client.rules;

import so.kernel.client.DesktopMain;
import so.kernel.client.KEndOfTransactionDialog;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.OperationDoneEvent;
import so.kernel.core.events.StartOperationEvent;
import un.kernel.client.KEndOfTransactionDialogDisplayer;

/** The kernel's end of transaction: says the action is done, then closes, or closes and starts a new one. */
public class KR_EndOfTransaction extends Rule {

    public KR_EndOfTransaction(int mode) {
    }

    @Override
    protected void apply(KernelEvent e) {
        OperationDoneEvent ev = (OperationDoneEvent) e;
        KEndOfTransactionDialog dlg = new KEndOfTransactionDialog(DesktopMain.sharedInstance(),
                ev.getFinalAction().getHumanName() + " is done.");
        KEndOfTransactionDialogDisplayer.showKEndOfTransaction(dlg);
        Document doc = ev.getDocument();
        if (dlg.getOption() == KEndOfTransactionDialog.CLOSE || dlg.getOption() == KEndOfTransactionDialog.CLOSE_AND_NEW) {
            doc.fire(new DoCloseEvent(doc));
        }
        if (dlg.getOption() == KEndOfTransactionDialog.CLOSE_AND_NEW) {
            doc.fire(new StartOperationEvent(doc, doc.getClass().getName(), "New"));
        }
    }
}
