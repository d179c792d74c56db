package un.asypca.serial.casefile;

import so.kernel.core.KDocument;

/**
 * Numbering series of the case files for one year: its serial letter or digit,
 * and the initial and current numbers.
 */
public class D_CaseSer extends KDocument implements C_CaseSer {

    /**
     * Builds the data tree of the document.
     */
    public D_CaseSer() {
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
