/* Stand-in for the host framework (un.adtcommons), written from this project's callers. */
package un.adtcommons.client.ems.facets;

import java.util.Date;

import javax.swing.DefaultCellEditor;
import javax.swing.JComboBox;
import javax.swing.table.TableCellEditor;

import so.ems.client.facet.PropertyColumnWithVisualFacet;
import so.kernel.client.VisualPage;
import so.kernel.core.KDocument;

/** The cell editor of a document-type column: a list of the reference table's codes valid today. */
public class ATDFacetBuilder implements PropertyColumnWithVisualFacet.FacetBuilder {

    private final VisualPage page;
    private final String table;

    /** The look-up format (code and name) is how the host shows the rows; here the list shows the codes. */
    public ATDFacetBuilder(VisualPage page, String table, String lookupFormat) {
        this.page = page;
        this.table = table;
    }

    public TableCellEditor build() {
        JComboBox<String> box = new JComboBox<>();
        box.addItem("");
        for (String[] r : ((KDocument) page.getDocument()).htModel(table, 0).rows(new Date())) {
            box.addItem(r[0]);
        }
        return new DefaultCellEditor(box);
    }
}
