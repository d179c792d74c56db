/*
 * Copies the language code of the visual document's locale into the document's LNG element, then
 * calls changeOriginalContent so that value becomes the element's original content.
 */
package un.asypca.serial.annualplan.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.serial.annualplan.C_AnnualSer;
import un.asypca.serial.annualplan.D_AnnualSer;
import un.asypca.serial.annualplan.client.VD_AnnualSer;

public class R_ChkLanguage extends Rule
	implements C_AnnualSer {

	private VD_AnnualSer vd;
	private D_AnnualSer doc;
	
	public R_ChkLanguage( VD_AnnualSer vd, D_AnnualSer doc ) {
		this.vd = vd;
		this.doc = doc;
	}
	
	@Override
	public void apply(KernelEvent e) {
		doc.de("LNG").tryToSetContent( vd.getLocale().getLanguage() );
		doc.de("LNG").changeOriginalContent();
	}

}
