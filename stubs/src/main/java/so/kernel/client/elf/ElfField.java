/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client.elf;

import java.awt.BorderLayout;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTextField;

/** A field widget whose editor (text, date, memo, list) is chosen by the facet bound to it. */
public class ElfField extends JPanel {

    private static final long serialVersionUID = 1L;

    private JComponent editor = new JTextField();

    public ElfField() {
        super(new BorderLayout());
        add(editor);
    }

    public JComponent getEditor() {
        return editor;
    }

    public void setEditor(JComponent c) {
        remove(editor);
        editor = c;
        add(c);
        c.setEnabled(isEnabled());
        revalidate();
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        editor.setEnabled(b);
    }
}
