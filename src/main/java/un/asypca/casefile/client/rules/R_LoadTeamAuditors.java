package un.asypca.casefile.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asypca.casefile.C_Case;
import un.asypca.casefile.D_Case;

/**
 * The auditors of the case's team ADT.TMC.COD (list AUD: user, full name, location, e-mail, telephone, chief = lead
 * auditor), from the server's stored auditors of the team: when a case is opened and when its team changes.
 */
public class R_LoadTeamAuditors extends Rule implements C_Case {

	protected void apply(KernelEvent e) {
		D_Case doc = (D_Case) ((e.getDataField() == null) ? e.getSource() : e.getDataField().getDocument());
		KNumberedSubDataSet aud = (KNumberedSubDataSet) doc.ds("AUD");
		while (aud.countDocuments() > 0) {
			aud.deleteDocument(1);
		}
		if (doc.ds("ADT").ds("TMC").de("COD").getString("").trim().equals("")) return;
		DataSet source = new DataSet();
		source.add("TMC").tryToSetContent(doc.ds("ADT").ds("TMC").de("COD").getContent());
		TransactionEvent te = doc.applyMiddleEvent(2029, source);
		if (te.getResult() == null || te.getResult().de("AUD") == null) return;
		String[] names = {"COD", "NAM", "LOC", "EML", "TEL"};
		for (String[] auditor : (String[][]) te.getResult().de("AUD").getContent()) {
			DataSet row = aud.at(aud.countDocuments() + 1);
			for (int i = 0; i < names.length; i++) {
				row.add(names[i]).tryToSetContent(auditor[i]);
			}
			row.add("CHF").tryToSetContent(auditor[6]);
		}
	}
}
