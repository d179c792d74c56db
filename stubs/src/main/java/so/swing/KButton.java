/* Stand-in for the host framework (so.swing), written from this project's callers. */
package so.swing;

import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;

/** A button that runs its own actionPerformed on a click (subclasses override either form). */
public class KButton extends JButton implements ActionListener {

    private static final long serialVersionUID = 1L;

    public KButton() {
        this(null);
    }

    /** The host shows the key's icon: the stand-in shows the text, small (thin margins, small font), in about as little room. */
    public KButton(String text) {
        super(text);
        setMargin(new Insets(0, 1, 0, 1));
        setFont(getFont().deriveFont(Font.PLAIN, 9f));
        addActionListener(this);
    }

    public void actionPerformed(ActionEvent e) {
        actionPerformed();
    }

    public void actionPerformed() {
    }
}
