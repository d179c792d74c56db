/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

import javax.swing.JComboBox;
import javax.swing.JComponent;

import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;

/** A fixed list of entries (addFacetChoice): the field holds the index of the entry chosen. */
public class ChoiceFacet implements VisualFacet<Object> {

    public final DataField field;
    public final JComboBox<String> editor;
    private boolean updating;

    public ChoiceFacet(JComponent widget, DataField field, String[] choices) {
        this.field = field;
        editor = new JComboBox<>(choices);
        if (widget instanceof ElfField) {
            ((ElfField) widget).setEditor(editor);
        }
        editor.addActionListener(e -> {
            if (!updating) {
                field.tryToSetContent(editor.getSelectedIndex());
                update();
            }
        });
        field.listeners.add(this::update);
        update();
    }

    /** Shows the entry of the field's index and the field's enabled state. */
    public void update() {
        updating = true;
        int i = field.getInt(-1);
        editor.setSelectedIndex(i < editor.getItemCount() ? i : -1);
        editor.setEnabled(field.isEnabled());
        updating = false;
    }
}
