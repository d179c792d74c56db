/* Stand-in for the host framework (un.asytax.taxation), written from this project's callers. */
package un.asytax.taxation;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.JulianFields;
import java.util.ArrayList;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import un.kernel.core.ArefHTCompatible;

/**
 * The callbacks through which the taxation engine (ApplyItemTaxation) works on a document or one of its items: the
 * values of the rule variables, and the tax lines. The token list is the rule being run (its variables), which the
 * engine sets before each rule.
 */
public abstract class TaxationParserInterface {

    private ArrayList tokenList;
    private final KDocument doc;

    public TaxationParserInterface(ArrayList tokenList, KDocument doc, DataSet itm, int ruleRnk,
            ArefHTCompatible verifier, String location) {
        this.tokenList = tokenList;
        this.doc = doc;
    }

    public TaxationParserInterface(ArrayList tokenList, KDocument doc, DataSet itm, int ruleRnk, DataSet res1,
            DataSet res2, ArefHTCompatible verifier, String location) {
        this(tokenList, doc, itm, ruleRnk, verifier, location);
    }

    /** The tokens of the rule being run, sorted by code. */
    protected ArrayList getTokenList() {
        return tokenList;
    }

    void setTokenList(ArrayList tokens) {
        tokenList = tokens;
    }

    /** The Julian day number of a date written yyyyMMdd. */
    protected double julianDate(String yyyyMMdd) {
        return LocalDate.parse(yyyyMMdd, DateTimeFormatter.BASIC_ISO_DATE).getLong(JulianFields.JULIAN_DAY);
    }

    /** Deletes the document (global) tax of the code: 0 when deleted, -1 when there is none. */
    protected Double delTax(String taxCode) {
        if (doc == null || doc.ds("GTX") == null) {
            return -1.0;
        }
        KNumberedSubDataSet glt = (KNumberedSubDataSet) (Object) doc.ds("GTX").ds("GLT");
        for (int i = 1; i <= glt.countDocuments(); i++) {
            if (glt.at(i).de("COD").getString("").trim().equals(taxCode.trim())) {
                glt.deleteDocument(i);
                return 0.0;
            }
        }
        return -1.0;
    }

    public abstract String getVarSValue(int varID);

    public abstract int setVarSValue(int varID, String value);

    public abstract Double getVarDValue(int varID);

    public abstract int setVarDValue(int varID, Number value);

    /** Adds a tax line; 0 when done, a negative error code otherwise. */
    public abstract Double doTax(String taxCode, String mop, Double base, Double rate, Double amount);

    public abstract Double updTax(String taxCode, String mop, Double base, Double rate, Double amount);

    public abstract Double askTax(String taxCode, String mop, Double base, Double rate, Double amount);

    public abstract Double displayErr(String message);
}
