/* Stand-in for the host framework (so.swing), written from this project's callers. */
package so.swing;

import java.awt.event.ActionEvent;

import javax.swing.JButton;

/** A button that calls its own actionPerformed on a click (subclasses override either form). */
public class KButton extends JButton {

    private static final long serialVersionUID = 1L;

    public KButton() {
        addActionListener(this::actionPerformed);
    }

    public KButton(String text) {
        super(text);
        addActionListener(this::actionPerformed);
    }

    public void actionPerformed(ActionEvent e) {
        actionPerformed();
    }

    public void actionPerformed() {
    }
}
