/* Stand-in for the host framework (client), written from this project's callers. */
package so.swing;

import java.awt.Component;

import javax.swing.JScrollPane;

/** The host's scroll pane. */
public class KScrollPane extends JScrollPane {

    private static final long serialVersionUID = 1L;

    public KScrollPane(Component view) {
        super(view);
    }
}
