/*
 * Stamps the LNG field of the case-file series document raising the event with the JVM default
 * locale's language code, such as en.
 */
package un.asypca.serial.casefile.client.rules;

import java.util.Locale;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.serial.casefile.C_CaseSer;
import un.asypca.serial.casefile.D_CaseSer;

public class R_SetLocale extends Rule
	implements C_CaseSer {

	@Override
	public void apply(KernelEvent e) {
		D_CaseSer doc = (D_CaseSer)e.getSource();
		doc.de("LNG").tryToSetContent( Locale.getDefault().getLanguage() );
		doc.de("LNG").changeOriginalContent();
	}

}
