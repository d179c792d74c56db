/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.client.facets;

import javax.swing.JTextField;

import so.kernel.core.Data;
import so.kernel.core.VisualFacet;

/** The date editor of a column of a table facet; the table facet shows the rows (its tables here are read-only). */
public class VisualFacetJDateNew implements VisualFacet<JTextField> {

    public VisualFacetJDateNew(Data d, JTextField f) {
    }

    public void update() {
    }
}
