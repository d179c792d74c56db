/*
 * On GUI init, writes the visual document's locale language into the LNG element. It then calls
 * changeOriginalContent so that value counts as LNG's original content.
 */
package un.asypca.serial.casefile.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.serial.casefile.C_CaseSer;
import un.asypca.serial.casefile.D_CaseSer;
import un.asypca.serial.casefile.client.VD_CaseSer;

public class R_ChkLanguage extends Rule
	implements C_CaseSer {

	private VD_CaseSer vd;
	private D_CaseSer doc;
	
	public R_ChkLanguage( VD_CaseSer vd, D_CaseSer doc ) {
		this.vd = vd;
		this.doc = doc;
	}
	
	@Override
	public void apply(KernelEvent e) {
		doc.de("LNG").tryToSetContent( vd.getLocale().getLanguage() );
		doc.de("LNG").changeOriginalContent();
	}

}
