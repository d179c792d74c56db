/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** A look-up format: the columns a look-up shows ("NAME [picture] [*] width; ..."), the one marked * being the key. */
public class KLookupModel {

    private static final Pattern COLUMN = Pattern.compile("\\s*\\S+\\s*\\[[A-Z]*(\\d+)\\]\\s*(\\*)?\\s*(\\d+)\\s*");

    private final int[] widths;
    private int fieldLength;

    public KLookupModel(String format) {
        String[] columns = format.split(";");
        widths = new int[columns.length];
        for (int i = 0; i < columns.length; i++) {
            Matcher m = COLUMN.matcher(columns[i]);
            m.matches();
            widths[i] = Integer.parseInt(m.group(3));
            if (m.group(2) != null) {
                fieldLength = Integer.parseInt(m.group(1));
            }
        }
    }

    /** The number of columns. */
    public int size() {
        return widths.length;
    }

    public int getColWidth(int i) {
        return widths[i];
    }

    /** The length of the key. */
    public int getFieldLength() {
        return fieldLength;
    }

    /** The width of all the columns. */
    public int getWidth() {
        int w = 0;
        for (int c : widths) {
            w += c;
        }
        return w;
    }
}
