/* Stand-in for the host framework (so.swing), written from this project's callers. */
package so.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** A button that runs its own actionPerformed on a click (subclasses override either form). */
public class KButton extends JButton implements ActionListener {

    private static final long serialVersionUID = 1L;

    public KButton() {
        this(null);
    }

    public KButton(String text) {
        super(text);
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        actionPerformed();
    }

    public void actionPerformed() {
    }
}
