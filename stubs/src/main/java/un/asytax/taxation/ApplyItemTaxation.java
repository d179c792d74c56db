/* Stand-in for the host framework (un.asytax.taxation), written from this project's callers. */
package un.asytax.taxation;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.core.ArefHTCompatible;
import un.kernel.util.RuleSyntaxClasses;
import un.kernel.util.rulecompiler.GlobalVariables;

/**
 * The taxation engine: applies the tax table UN_TAX_TAB, valid at the document's working date (PTY.WDE), to an item
 * through the parser's callbacks. A tax row applies to the items whose HS code starts with its TAX_HSC (empty: all
 * items; of several rows of one tax, the longest matching prefix wins) and is levied at TAX_RAT percent of its base.
 * The base is the item's value, invoice amount times currency rate (variables 30 and 3, a missing rate counting as 1);
 * for TAX_BAS "VAL+TAX" the item's taxes already levied (variable 610) are added. The negative pass
 * (setNegative(true)) runs the taxes on the value alone, the other pass those on value plus taxes.
 */
public class ApplyItemTaxation {

    private static final String TABLE = "UN_TAX_TAB";
    private static final int RATE = 3;
    private static final int INVOICE = 30;
    private static final int MOP = 483;
    private static final int HS_CODE = 484;
    private static final int ITEM_TAXES = 610;

    private final KDocument doc;
    private boolean negative;
    private final List<String> taxes = new ArrayList<>();

    public ApplyItemTaxation(KDocument doc, String location, GlobalVariables globals) {
        this.doc = doc;
    }

    public void setNegative(boolean b) {
        negative = b;
    }

    /** Loads the taxes of the pass, in the order of the table. */
    public void getItemConfigRules(ArefHTCompatible verifier) {
        taxes.clear();
        Iterator it = verifier.find(TABLE, workingDate(), "TAX_COD", "TAX_BAS", negative ? "VAL" : "VAL+TAX");
        while (it.hasNext()) {
            String tax = (String) it.next();
            if (!taxes.contains(tax)) {
                taxes.add(tax);
            }
        }
        verifier.closeIterator(it);
    }

    /** Runs the taxes of the pass on the parser's item: each levied tax becomes a line through doTax. */
    public void processTaxation(DataSet itm, TaxationParserInterface parser, ArefHTCompatible verifier) {
        for (String tax : taxes) {
            parser.setTokenList(tokens());
            BigDecimal rate = rate(verifier, workingDate(), tax, parser.getVarSValue(HS_CODE));
            if (rate == null) {
                continue;
            }
            BigDecimal curRate = BigDecimal.valueOf(parser.getVarDValue(RATE));
            BigDecimal base = BigDecimal.valueOf(parser.getVarDValue(INVOICE))
                    .multiply(curRate.signum() == 0 ? BigDecimal.ONE : curRate);
            if (!negative) {
                base = base.add(BigDecimal.valueOf(parser.getVarDValue(ITEM_TAXES)));
            }
            base = GlobalConfigUtilities.getBigDecimal(base, "NMU");
            BigDecimal amount = GlobalConfigUtilities.getBigDecimal(base.multiply(rate).movePointLeft(2), "NMU");
            Double result = parser.doTax(tax, parser.getVarSValue(MOP), base.doubleValue(), rate.doubleValue(),
                    amount.doubleValue());
            if (result != 0.0) {
                parser.displayErr("Tax " + tax + " refused (error " + result.intValue() + ")");
            }
        }
    }

    /** The rate of the tax row valid at the date that applies to the HS code (longest prefix), or null when none does. */
    public static BigDecimal rate(ArefHTCompatible verifier, Date at, String tax, String hsCode) {
        Iterator prefixes = verifier.find(TABLE, at, "TAX_HSC", "TAX_COD", tax);
        Iterator rates = verifier.find(TABLE, at, "TAX_RAT", "TAX_COD", tax);
        BigDecimal rate = null;
        int matched = -1;
        while (prefixes.hasNext()) {
            String prefix = (String) prefixes.next();
            String r = (String) rates.next();
            if (hsCode.startsWith(prefix) && prefix.length() > matched) {
                matched = prefix.length();
                rate = new BigDecimal(r);
            }
        }
        verifier.closeIterator(prefixes);
        verifier.closeIterator(rates);
        return rate;
    }

    /** The rule's variables, all read (input), sorted by code. */
    private ArrayList tokens() {
        ArrayList<Object> l = new ArrayList<>();
        for (int v : negative ? new int[] {RATE, INVOICE, MOP, HS_CODE}
                : new int[] {RATE, INVOICE, MOP, HS_CODE, ITEM_TAXES}) {
            l.add(new RuleSyntaxClasses.RuleVariable(String.valueOf(v), "0"));
        }
        l.sort(new RuleSyntaxClasses.sortByCode());
        return l;
    }

    private Date workingDate() {
        DataSet pty = doc.ds("PTY");
        Object d = pty == null ? null : pty.de("WDE").getContent();
        return d instanceof Date ? (Date) d : new Date();
    }
}
