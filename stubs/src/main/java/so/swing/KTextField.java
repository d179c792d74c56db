/* Stand-in for the host framework (client widgets), written from this project's callers. */
package so.swing;

import javax.swing.JTextField;

/** A text entry field of the host's pages. */
public class KTextField extends JTextField {

    private static final long serialVersionUID = 1L;
}
