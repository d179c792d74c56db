/* Stand-in for the host framework (client), written from this project's callers. */
package un.kernel.client;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;

import so.kernel.client.KEndOfTransactionDialog;

/** Creates and shows the end-of-transaction dialog (modal). A test presets the answer; then no window is needed. */
public class KEndOfTransactionDialogDisplayer {

    /** The answer a test has preset (1 close, 2 open another, 4 close and new), or null. */
    public static Integer preset;
    /** The choices (check boxes of the dialog, by their text) that a test has preset as ticked. */
    public static final Set<String> ticked = new HashSet<>();

    public static KEndOfTransactionDialog createKEndOfTransactionDialog(Component parent, String message, JLabel info) {
        KEndOfTransactionDialog d = new KEndOfTransactionDialog((java.awt.Frame) null, message);
        if (info != null) {
            d.addSelectionComponent(info);
        }
        return d;
    }

    /** A dialog offering the choices i (1 close, 2 keep open, 4 close and new, added up). */
    public static KEndOfTransactionDialog createKEndOfTransactionDialog(Component parent, String message, int i, Object nullArg) {
        KEndOfTransactionDialog d = new KEndOfTransactionDialog((java.awt.Frame) null, message);
        d.choices = i;
        return d;
    }

    public static void showKEndOfTransaction(KEndOfTransactionDialog d) {
        if (preset != null || GraphicsEnvironment.isHeadless()) {
            for (Component c : d.getComponents()) {
                if (c instanceof JCheckBox && ticked.contains(((JCheckBox) c).getText())) {
                    ((JCheckBox) c).setSelected(true);
                }
            }
            d.setOption(preset == null ? KEndOfTransactionDialog.OPEN_ANOTHER : preset);
            return;
        }
        String[] options = {"Close", "Keep open", "Close and new"};
        int[] values = {KEndOfTransactionDialog.CLOSE, KEndOfTransactionDialog.OPEN_ANOTHER, KEndOfTransactionDialog.CLOSE_AND_NEW};
        List<String> offered = new ArrayList<>();
        List<Integer> answers = new ArrayList<>();
        for (int k = 0; k < values.length; k++) {
            if ((d.choices & values[k]) != 0) {
                offered.add(options[k]);
                answers.add(values[k]);
            }
        }
        int i = JOptionPane.showOptionDialog(so.kernel.client.DesktopMain.sharedInstance(), d, "End of transaction",
                JOptionPane.DEFAULT_OPTION, JOptionPane.INFORMATION_MESSAGE, null, offered.toArray(), offered.get(0));
        d.setOption(i < 0 ? KEndOfTransactionDialog.OPEN_ANOTHER : answers.get(i));
    }
}
