/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.text.JTextComponent;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;

/** A panel outside the document's pages (in a dialog), with its own temporary fields. */
public class KOuterPage extends KVisualPage {

    private static final long serialVersionUID = 1L;

    private final DataSet tmp = new DataSet();
    final VisualDocument vd;

    public KOuterPage(VisualDocument vd) {
        this.vd = vd;
    }

    /** A temporary field of this panel. */
    public DataField tmp(String name) {
        return tmp.add(name);
    }

    /** Binds an editable list to a temporary field: what is typed is the field's content. */
    public void addFacet(JComponent c, DataField d, Object fmt, String historyKey) {
        JTextComponent t = (JTextComponent) ((JComboBox<?>) c).getEditor().getEditorComponent();
        t.getDocument().addDocumentListener(new javax.swing.event.DocumentListener() {
            public void insertUpdate(javax.swing.event.DocumentEvent e) {
                d.tryToSetContent(t.getText());
            }

            public void removeUpdate(javax.swing.event.DocumentEvent e) {
                d.tryToSetContent(t.getText());
            }

            public void changedUpdate(javax.swing.event.DocumentEvent e) {
            }
        });
    }
}
