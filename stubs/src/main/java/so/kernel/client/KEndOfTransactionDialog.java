/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

import java.awt.Component;
import java.awt.Frame;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;

/** The end-of-transaction dialog's content: the message and the choices (print, mail); getOption() is the user's answer. */
public class KEndOfTransactionDialog extends JPanel {

    private static final long serialVersionUID = 1L;

    public static final int CLOSE = 1;
    public static final int OPEN_ANOTHER = 2;
    public static final int CLOSE_AND_NEW = 4;

    final Component owner;
    private int option = OPEN_ANOTHER;
    /** The choices offered: CLOSE, OPEN_ANOTHER and CLOSE_AND_NEW added up. */
    public int choices = CLOSE + OPEN_ANOTHER + CLOSE_AND_NEW;

    public KEndOfTransactionDialog(Frame owner, String message) {
        this((Component) owner, message);
    }

    KEndOfTransactionDialog(Component owner, String message) {
        this.owner = owner;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        add(new JLabel(message));
    }

    public void addSelectionComponent(JComponent c) {
        c.setAlignmentX(LEFT_ALIGNMENT);
        add(c);
    }

    public int getOption() {
        return option;
    }

    public void setOption(int option) {
        this.option = option;
    }
}
