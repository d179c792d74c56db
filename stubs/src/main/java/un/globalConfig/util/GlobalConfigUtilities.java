/* Stand-in for the host framework (un.globalConfig.util), written from this project's callers. */
package un.globalConfig.util;

import java.math.BigDecimal;
import java.math.RoundingMode;

import so.kernel.core.DataField;
import un.kernel.client.FormatDictionary;

/** Amounts rounded to the decimals of a named numeric format. */
public final class GlobalConfigUtilities {

    private GlobalConfigUtilities() {
    }

    public static BigDecimal getBigDecimal(BigDecimal value, String format) {
        int decimals = FormatDictionary.getInstance().getNumericFormat(format).getMaximumFractionDigits();
        return value.setScale(decimals, RoundingMode.HALF_UP);
    }

    /** The field's amount in the format, or the default when the field is empty. */
    public static BigDecimal getBigDecimal(DataField field, String format, BigDecimal dflt) {
        if (field == null || field.isEmpty()) {
            return dflt;
        }
        return getBigDecimal(new BigDecimal(field.getString("").trim()), format);
    }
}
