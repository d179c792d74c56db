/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

/** A binding between a widget and the data it shows. */
public interface VisualFacet<T> {

    /** Shows the data's content in the widget. */
    void update();
}
