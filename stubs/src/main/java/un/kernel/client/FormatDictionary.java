/* Stand-in for the host framework (un.kernel.client), written from this project's callers. */
package un.kernel.client;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;
import java.util.Map;

import so.kernel.client.KLookupModel;

/** The named formats of the customs system: numeric formats and look-up formats. */
public final class FormatDictionary {

    private static final FormatDictionary INSTANCE = new FormatDictionary();

    private static final Map<String, String> NUMERIC = Map.of(
            "NMU", "#,##0.00",
            "Taxes", "#,##0.00",
            "OthCurVal", "#,##0.00");

    /** Look-up formats: per column "NAME [picture] [*key] width". */
    private static final Map<String, String> LOOKUP = Map.of(
            "TAX_CODNAM", "TAX_COD [UX3] * 50; TAX_DSC [X35] 250",
            "CUO_CODNAM", "CUO_COD [UX5] * 60; CUO_NAM [X35] 250");

    private FormatDictionary() {
    }

    public static FormatDictionary getInstance() {
        return INSTANCE;
    }

    public DecimalFormat getNumericFormat(String name) {
        return new DecimalFormat(NUMERIC.get(name), DecimalFormatSymbols.getInstance(Locale.US));
    }

    public KLookupModel getLookupFormat(String name) {
        return new KLookupModel(LOOKUP.get(name));
    }
}
