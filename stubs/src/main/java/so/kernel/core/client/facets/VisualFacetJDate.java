/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.client.facets;

import java.text.DateFormat;

import javax.swing.JTextField;

import so.kernel.core.Data;
import so.kernel.core.VisualFacet;

/** The date (or time) editor of a column of a table facet, in its format; the table facet shows the column's dates in it. */
public class VisualFacetJDate implements VisualFacet<JTextField> {

    private final DateFormat format;

    public VisualFacetJDate(Data d, JTextField f, DateFormat format) {
        this.format = format;
    }

    /** The format the column's dates are shown in. */
    public DateFormat getFormat() {
        return format;
    }

    public void update() {
    }
}
