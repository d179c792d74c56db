package un.asypca.cashMgt.client.rules;

import java.math.BigDecimal;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.globalConfig.util.GlobalConfigUtilities;

/**
 * Totals the amounts of the means of payment into the amount collected, and
 * takes it from the previous balance into the current balance.
 */
public class R_Totals extends Rule {

    protected void apply(KernelEvent e) {
        DataSet doc = e.getDataField().getDocument();
        KNumberedSubDataSet mop = (KNumberedSubDataSet) doc.ds("MOP");
        BigDecimal tot = BigDecimal.ZERO;
        for (int i = 1; i <= mop.countDocuments(); i++) {
            tot = tot.add(GlobalConfigUtilities.getBigDecimal(mop.at(i).de("AMT"), "NMU", BigDecimal.ZERO));
        }
        doc.ds("AMT").de("TOT").tryToSetContent(tot);
        doc.ds("AMT").de("MOP").tryToSetContent(tot);
        BigDecimal pre = GlobalConfigUtilities.getBigDecimal(doc.ds("BAL").de("PRE"), "NMU", BigDecimal.ZERO);
        doc.ds("BAL").de("CUR").tryToSetContent(pre.subtract(tot));
    }
}
