/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.client.facets;

import java.awt.Component;

import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;

/**
 * The base of a facet written for its own widget: the field's content and enabled state are shown in the widget
 * (updateComponent) when the facet is made and whenever they change; the subclass moves the widget's value to the field.
 */
public abstract class AbstractVisualFacet<T extends Component> implements VisualFacet<T> {

    protected T component;
    private final DataField field;

    protected AbstractVisualFacet(DataField field, T component) {
        this.field = field;
        this.component = component;
        field.listeners.add(this::show);
        show();
    }

    private void show() {
        component.setEnabled(field.isEnabled());
        updateComponent(field.getContent());
    }

    /** Shows the field's content in the widget. */
    protected abstract void updateComponent(Object value);
}
