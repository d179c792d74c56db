package un.asypca.paper.client.rules;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asypca.paper.D_WrkPaper;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;

/**
 * Opens the tariff at the new commodity code of an audited item (event 130 of
 * NEW.TAR.HSC.NB1): the tariff lines of the code valid at the declaration date
 * are offered, and the line chosen gives the national precision (NB2) and the
 * tariff description of the goods.
 */
public class R_OpenTar extends Rule {

	private DataSet itm;

	public R_OpenTar(DataSet itm) {
		this.itm = itm;
	}

	protected void apply(KernelEvent e) {
		DataSet tar = itm.ds("NEW").ds("TAR");
		DataField hsc = tar.ds("HSC").de("NB1");
		String code = hsc.getString("").trim();
		if (code.equals("")) {
			return;
		}
		D_WrkPaper doc = (D_WrkPaper) hsc.getDocument();
		Date wde = (Date) itm.ds("REG").de("DAT").getContent();

		// Tariff lines of the code: national precision and description
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
		Iterator nb2 = verifier.find("UN_TAR_TAB", wde, "TAR_NB2", "TAR_HSC", code);
		Iterator dsc = verifier.find("UN_TAR_TAB", wde, "TAR_DSC", "TAR_HSC", code);
		List<String[]> lines = new ArrayList<String[]>();
		while (nb2.hasNext()) {
			lines.add(new String[] {(String) nb2.next(), (String) dsc.next()});
		}
		verifier.closeIterator(nb2);
		verifier.closeIterator(dsc);
		if (lines.isEmpty()) {
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Commodity code not found in the tariff"));
			return;
		}

		String[] choices = new String[lines.size()];
		for (int i = 0; i < choices.length; i++) {
			choices[i] = code + " " + lines.get(i)[0] + "  " + lines.get(i)[1];
		}
		Object chosen = KOptionPane.showInputDialog(DesktopMain.sharedInstance(), lng("Tariff lines"), lng("Tariff"),
				KOptionPane.PLAIN_MESSAGE, null, choices, choices[0]);
		for (int i = 0; i < choices.length; i++) {
			if (choices[i].equals(chosen)) {
				tar.ds("HSC").de("NB2").tryToSetContent(lines.get(i)[0]);
				itm.ds("NEW").ds("GDS").de("DSC").tryToSetContent(lines.get(i)[1]);
			}
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}
}
