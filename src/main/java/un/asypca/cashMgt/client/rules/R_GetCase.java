/*
 * Runs when a field of the case segment changes; once year, serial and number are all filled, it
 * sends the case segment to server event 1037 and copies the answer into the case, company and
 * balance fields.
 */
package un.asypca.cashMgt.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asypca.cashMgt.D_cashMgt;

/**
 * Fills the reference, date and audit type of the case file paid for, its
 * company and its balance, once the year, serial and number of the case are given.
 */
public class R_GetCase extends Rule {

    protected void apply(KernelEvent e) {
        DataField d = e.getDataField();
        DataSet cse = d.getParent();
        // While any key is empty there is nothing to look up, so the rule returns without a server
        // call or error.
        if (cse.de("YEA").isEmpty() || cse.de("SER").isEmpty() || cse.de("NBR").isEmpty()) {
            return;
        }

        D_cashMgt doc = (D_cashMgt) d.getDocument();
        TransactionEvent te = doc.applyMiddleEvent(1037, cse);
        // An exception or empty answer is shown as a system error on the changed field.
        if (te.getException() != null || te.getResult() == null) {
            setError(d, lng("System error: Server exception in rule un.asypca.cashMgt.client.rules.R_GetCase"), e);
            return;
        }
        DataSet res = te.getResult();
        if (res.de("REF") == null) {
            setError(d, lng("Case file not found"));
            return;
        }
        cse.de("REF").tryToSetContent(res.de("REF").getContent());
        cse.de("DAT").tryToSetContent(res.de("DAT").getContent());
        cse.de("TYP").tryToSetContent(res.de("TYP").getContent());
        doc.ds("CMP").de("COD").tryToSetContent(res.ds("CMP").de("COD").getContent());
        doc.ds("CMP").de("NAM").tryToSetContent(res.ds("CMP").de("NAM").getContent());
        doc.ds("CMP").de("ADD").tryToSetContent(res.ds("CMP").de("ADD").getContent());
        // This balance is the previous balance that the totals rule subtracts the collected amount
        // from.
        doc.ds("BAL").de("PRE").tryToSetContent(res.de("BAL").getContent());
    }

    private static String lng(String property)
    {
        return IntlObj.createMessage("un.asypca", property);
    }
}
