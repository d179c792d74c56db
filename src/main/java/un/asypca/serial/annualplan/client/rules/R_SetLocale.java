/*
 * Stamps the LNG field of the annual-plan series document raising the event with the JVM default
 * locale's language code, such as en.
 */
package un.asypca.serial.annualplan.client.rules;

import java.util.Locale;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.serial.annualplan.C_AnnualSer;
import un.asypca.serial.annualplan.D_AnnualSer;

public class R_SetLocale extends Rule
	implements C_AnnualSer {

	@Override
	public void apply(KernelEvent e) {
		D_AnnualSer doc = (D_AnnualSer)e.getSource();
		doc.de("LNG").tryToSetContent( Locale.getDefault().getLanguage() );
		doc.de("LNG").changeOriginalContent();
	}

}
