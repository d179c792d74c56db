package un.asypca.serial.annualplan;

import so.kernel.core.KDocument;

/**
 * Numbering series of the annual plans for one year: its serial letter or digit,
 * and the initial and current numbers.
 */
public class D_AnnualSer extends KDocument implements C_AnnualSer {

    /**
     * Builds the data tree of the document.
     */
    public D_AnnualSer() {
        // Key: the year
        add("YER");
        // Serial letter or digit, and the language of the document
        add("CHR");
        add("LNG");
        // Initial and current numbers
        seg("SER").add("INI");
        seg("SER").add("CUR");
    }
}
