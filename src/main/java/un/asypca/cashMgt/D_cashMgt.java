package un.asypca.cashMgt;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;

/**
 * Cash management document: the receipt of a payment for an audit case file,
 * with the company, the balances and up to twelve means of payment.
 */
public class D_cashMgt extends KDocument {

    /**
     * Builds the data tree of the document.
     */
    public D_cashMgt() {
        // Receipt date
        add("DAT").setDateType();

        // Company
        DataSet cmp = seg("CMP");
        cmp.add("COD");
        cmp.add("NAM");
        cmp.add("ADD");

        // Receipt identification: customs office, year, serial and number
        DataSet ide = seg("IDE");
        ide.add("COD");
        ide.add("NAM");
        ide.add("YEA");
        ide.add("SER");
        ide.add("NBR");

        // Amount paid and total collected
        seg("AMT").add("TOT");
        seg("AMT").add("MOP");

        // Previous and current balance
        seg("BAL").add("PRE");
        seg("BAL").add("CUR");

        // The case file paid for
        DataSet cse = seg("CSE");
        cse.add("REF");
        cse.add("YEA");
        cse.add("SER");
        cse.add("NBR");
        cse.add("DAT").setDateType();
        cse.add("TYP");

        // Means of payment
        numberedItm("MOP", new DS_cashMop());
    }
}
