package un.asypca.serial.paper;

import so.kernel.core.KDocument;

/**
 * Numbering series of the working papers for one year: its serial letter or digit,
 * and the initial and current numbers.
 */
public class D_PaperSer extends KDocument implements C_PaperSer {

    /**
     * Builds the data tree of the document.
     */
    public D_PaperSer() {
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
