/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.client.facets;

import java.awt.Color;

import javax.swing.JCheckBox;

import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;

/** Binds a check box to a yes/no field: ticking it sets the field to true, clearing it to false. */
public class VisualFacetJCheckBox implements VisualFacet<Object> {

    private final DataField field;
    private final JCheckBox box;
    private final Color color;
    private boolean updating;

    public VisualFacetJCheckBox(DataField field, JCheckBox box) {
        this.field = field;
        this.box = box;
        this.color = box.getBackground();
        box.addActionListener(e -> {
            if (!updating) {
                field.tryToSetContent(box.isSelected());
                update();
            }
        });
        field.listeners.add(this::update);
    }

    /** Shows the field's content, enabled state and error. */
    public void update() {
        updating = true;
        try {
            box.setSelected(field.getBoolean(false));
            box.setEnabled(field.isEnabled());
            boolean error = field.getDocument() != null && field.getDocument().hasErrorOn(field);
            box.setOpaque(error);
            box.setBackground(error ? Color.RED : color);
        } finally {
            updating = false;
        }
    }
}
