package un.asypca.cashMgt;

import so.kernel.core.KNumberedSubDocument;

/**
 * Means of payment of a cash receipt: its code and name, the payment
 * reference, the bank and the amount.
 */
public class DS_cashMop extends KNumberedSubDocument {

    /**
     * Builds the fields of the row.
     */
    public DS_cashMop() {
        add("COD");
        add("NAM");
        add("REF");
        add("BNK");
        add("AMT");
    }
}
