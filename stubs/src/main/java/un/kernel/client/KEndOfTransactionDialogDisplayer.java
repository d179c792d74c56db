/* Stand-in for the host framework (client), written from this project's callers. */
package un.kernel.client;

import java.awt.Component;
import java.awt.GraphicsEnvironment;

import javax.swing.JLabel;
import javax.swing.JOptionPane;

import so.kernel.client.KEndOfTransactionDialog;

/** Creates and shows the end-of-transaction dialog (modal). A test presets the answer; then no window is needed. */
public class KEndOfTransactionDialogDisplayer {

    /** The answer a test has preset (1 close, 2 open another, 4 close and new), or null. */
    public static Integer preset;

    public static KEndOfTransactionDialog createKEndOfTransactionDialog(Component parent, String message, JLabel info) {
        KEndOfTransactionDialog d = new KEndOfTransactionDialog((java.awt.Frame) null, message);
        if (info != null) {
            d.addSelectionComponent(info);
        }
        return d;
    }

    public static KEndOfTransactionDialog createKEndOfTransactionDialog(Component parent, String message, int i, Object nullArg) {
        return new KEndOfTransactionDialog((java.awt.Frame) null, message);
    }

    public static void showKEndOfTransaction(KEndOfTransactionDialog d) {
        if (preset != null || GraphicsEnvironment.isHeadless()) {
            d.setOption(preset == null ? KEndOfTransactionDialog.OPEN_ANOTHER : preset);
            return;
        }
        String[] options = {"Close", "Keep open", "Close and new"};
        int[] values = {KEndOfTransactionDialog.CLOSE, KEndOfTransactionDialog.OPEN_ANOTHER, KEndOfTransactionDialog.CLOSE_AND_NEW};
        int i = JOptionPane.showOptionDialog(so.kernel.client.DesktopMain.sharedInstance(), d, "End of transaction",
                JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, options, options[0]);
        d.setOption(i < 0 ? KEndOfTransactionDialog.OPEN_ANOTHER : values[i]);
    }
}
