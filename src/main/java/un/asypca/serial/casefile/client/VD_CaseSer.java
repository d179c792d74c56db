/*
 * Window for case file numbering. The constructor sets a localized title. initializeForms adds one
 * VF_CaseSer form and then sizes the window to its preferred size.
 */
package un.asypca.serial.casefile.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;
import un.asypca.serial.casefile.C_CaseSer;

public class VD_CaseSer extends KVisualDocument
implements C_CaseSer, Zoomable {
	private static final long serialVersionUID = 1L;

	public VD_CaseSer () {
		this.setTitle( lng("Case file numbering") );
	}

	@Override
	public void initializeForms() {
		this.addForm(new VF_CaseSer());
		// Sizing comes after addForm, so the preferred size includes the form just added.
		this.setSize( getPreferredSize() );
	}

private static String lng( String property ) {
	return IntlObj.createMessage( "un.asypca", property );
}

}
