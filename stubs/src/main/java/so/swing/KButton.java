/* Stand-in for the host framework (client), written from this project's callers. */
package so.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** The host's button: a click calls its own actionPerformed(ActionEvent), which by default calls actionPerformed(). */
public class KButton extends JButton implements ActionListener {

    private static final long serialVersionUID = 1L;

    public KButton() {
        addActionListener(this);
    }

    public KButton(String s) {
        super(s);
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        actionPerformed();
    }

    public void actionPerformed() {
    }
}
