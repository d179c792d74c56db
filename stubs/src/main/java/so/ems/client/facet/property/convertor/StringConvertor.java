/* Stand-in for the host framework (so.ems), written from this project's callers. */
package so.ems.client.facet.property.convertor;

/** Converts a file property to the text of its column and back. */
public final class StringConvertor {

    private static final StringConvertor INSTANCE = new StringConvertor();

    public static StringConvertor getInstance() {
        return INSTANCE;
    }

    public String toText(Object value) {
        return value == null ? "" : value.toString();
    }

    public Object fromText(String text) {
        return text == null || text.trim().isEmpty() ? null : text.trim();
    }
}
