/*
 * Recomputes the totals segment: for each of the APR, AEX and ACL lists it sums TSA and TSB over
 * all rows, stores both sums and their total under TOT, then stores the grand total of the three
 * lists in TOT's own TOT field.
 */
package un.asypca.mts.client.rules;

import java.math.BigDecimal;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;

import un.asypca.mts.D_Pca;

public class TotalsCalculator {

	private D_Pca document;

	public TotalsCalculator(D_Pca document) {
		this.document = document;
	}

	public void calculate() {

		BigDecimal apr = calculate("APR");
		BigDecimal aex = calculate("AEX");
		BigDecimal acl = calculate("ACL");

		BigDecimal total = apr.add(aex).add(acl);

		document.ds("TOT").de("TOT").setDouble(total.doubleValue());
	}

	private BigDecimal calculate(String segment) {

		KNumberedSubDataSet dss = (KNumberedSubDataSet) document.ds(segment);

		BigDecimal total_tsa = BigDecimal.valueOf(0.0);
		BigDecimal total_tsb = BigDecimal.valueOf(0.0);
		BigDecimal total_tsa_tsb = BigDecimal.valueOf(0.0);

		// Sub-document indexes run from 1 to countDocuments; for example, rows with TSA 10.5 and
		// 4.5 and TSB 2 and 3 give STA 15.0, STN 5.0 and ST1 20.0.
		for (int dss_i = 1; dss_i <= dss.countDocuments(); dss_i++) {
			total_tsa = total_tsa.add(BigDecimal.valueOf(dss.at(dss_i).ds("normal").de("TSA").getDouble(0.0)));
			total_tsb = total_tsb.add(BigDecimal.valueOf(dss.at(dss_i).ds("normal").de("TSB").getDouble(0.0)));
		}

		total_tsa_tsb = total_tsa.add(total_tsb);

		DataSet total = document.ds("TOT").ds(segment);
		total.de("STA").setDouble(total_tsa.doubleValue());
		total.de("STN").setDouble(total_tsb.doubleValue());
		total.de("ST1").setDouble(total_tsa_tsb.doubleValue());

		return total_tsa_tsb;
	}
}
