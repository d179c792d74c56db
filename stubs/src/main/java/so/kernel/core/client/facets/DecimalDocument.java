/* Stand-in for the host framework (so.kernel.core.client.facets), written from this project's callers. */
package so.kernel.core.client.facets;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/** The text of a number field: digits, grouping commas, a leading minus and the format's decimals only. */
public class DecimalDocument extends PlainDocument {

    private static final long serialVersionUID = 1L;

    private final Pattern number;

    public DecimalDocument(DecimalFormat format) {
        char point = format.getDecimalFormatSymbols().getDecimalSeparator();
        char grouping = format.getDecimalFormatSymbols().getGroupingSeparator();
        number = Pattern.compile("-?[\\d" + Pattern.quote(String.valueOf(grouping)) + "]*("
                + Pattern.quote(String.valueOf(point)) + "\\d{0," + format.getMaximumFractionDigits() + "})?");
    }

    @Override
    public void insertString(int offset, String s, AttributeSet a) throws BadLocationException {
        String text = getText(0, getLength());
        if (s != null && number.matcher(text.substring(0, offset) + s + text.substring(offset)).matches()) {
            super.insertString(offset, s, a);
        }
    }
}
