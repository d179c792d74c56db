/* Stand-in for the host framework (so.ems), written from this project's callers. */
package so.ems.client.facet;

import javax.swing.table.TableCellEditor;

import so.ems.client.facet.property.convertor.StringConvertor;
import so.kernel.server.DocumentStore.StoredFile;

/** A column showing a property of each file, edited in the cell with the editor its builder makes. */
public class PropertyColumnWithVisualFacet extends DefaultPropertyModel.Column {

    /** Makes the cell editor of the column. */
    public interface FacetBuilder {
        TableCellEditor build();
    }

    private final String name;
    private final Object defaultValue;
    private final StringConvertor convertor;
    private final FacetBuilder builder;

    public PropertyColumnWithVisualFacet(String name, String humanName, Object defaultValue, StringConvertor convertor,
            FacetBuilder builder) {
        super(humanName);
        this.name = name;
        this.defaultValue = defaultValue;
        this.convertor = convertor;
        this.builder = builder;
    }

    protected Object value(StoredFile f) {
        return convertor.toText(f.properties.getOrDefault(name, defaultValue));
    }

    @Override
    protected TableCellEditor editor() {
        return builder.build();
    }

    @Override
    protected String property() {
        return name;
    }

    @Override
    protected Object parse(Object edited) {
        return convertor.fromText(edited == null ? null : edited.toString());
    }
}
