/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.client.facets;

import java.awt.Color;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Objects;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
import javax.swing.border.Border;

import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.VisualFacet;

/**
 * Binds a list of items to a field: the item picked (or typed, when editable) is the field's content. A new facet on
 * the same list replaces the one bound before (the pages re-create it when the items change).
 */
public class VisualFacetJComboBox implements VisualFacet<Object> {

    private final DataField field;
    private final JComboBox<Object> combo;
    private final Border border;
    private final ActionListener onPick = e -> commit();
    private final Runnable onChange = this::update;
    private boolean updating;

    @SuppressWarnings({"unchecked", "rawtypes"})
    public VisualFacetJComboBox(DataField field, JComboBox combo, boolean editable, ArrayList items) {
        this.field = field;
        this.combo = combo;
        Object before = combo.getClientProperty(VisualFacetJComboBox.class);
        if (before instanceof VisualFacetJComboBox) {
            ((VisualFacetJComboBox) before).unbind();
        }
        combo.putClientProperty(VisualFacetJComboBox.class, this);
        this.border = combo.getBorder();
        updating = true;
        combo.setEditable(editable);
        combo.removeAllItems();
        for (Object i : items) {
            combo.addItem(i);
        }
        updating = false;
        combo.addActionListener(onPick);
        field.listeners.add(onChange);
    }

    private void unbind() {
        combo.removeActionListener(onPick);
        field.listeners.remove(onChange);
    }

    /** Moves the item picked into the field. */
    private void commit() {
        Object o = combo.getSelectedItem();
        if (updating || o == null) {
            return;
        }
        String s = o.toString().trim();
        Object v = s.isEmpty() ? null : s;
        if (!Objects.equals(v, field.getContent()) && !(v == null && field.isEmpty())) {
            field.tryToSetContent(v);
        }
        update();
    }

    /** Shows the field's content, enabled state and error. */
    public void update() {
        updating = true;
        try {
            combo.setSelectedItem(field.getString(""));
            combo.setEnabled(field.isEnabled());
            Document doc = field.getDocument();
            String error = doc == null ? null : doc.errorOn(field);
            combo.setBorder(error == null ? border : BorderFactory.createLineBorder(Color.RED, 2));
            combo.setToolTipText(error == null ? field.getHumanName() : error);
        } finally {
            updating = false;
        }
    }
}
