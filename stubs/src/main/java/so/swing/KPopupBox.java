/* Stand-in for the host framework (client widgets), written from this project's callers. */
package so.swing;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JTextField;

/** A date entry box: its first child is the text field where the date is typed (dd/MM/yyyy). */
public class KPopupBox extends JPanel {

    private static final long serialVersionUID = 1L;

    public KPopupBox() {
        super(new BorderLayout());
        add(new JTextField());
    }
}
