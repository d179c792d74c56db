/*
 * Rule bound at construction to a D_WrkPaper; on apply it calls at() on the document's ITM
 * numbered sub data set for each item number from 1 to countDocuments().
 */
package un.asypca.paper.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.paper.D_WrkPaper;

public class R_ChkItmData extends Rule{

	private D_WrkPaper doc;

	public R_ChkItmData(D_WrkPaper doc){
		this.doc = doc;
	}

	public void apply(KernelEvent e){
		KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) doc.ds("ITM");
		for(int i = 0; i < itm_sds.countDocuments(); i++){
			itm_sds.at(i + 1);
		}
	}
	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}
}
