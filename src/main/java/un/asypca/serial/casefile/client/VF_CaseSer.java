/*
 * Single form for case file serials. It gets a localized name, adds one VP_CaseSer page, and
 * returns false from isTabbedPaneAlwaysVisible.
 */
package un.asypca.serial.casefile.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_CaseSer extends VisualForm {
	private static final long serialVersionUID = 1L;

	public VF_CaseSer() {
		super();
		this.setName( lng("Case file serial"));
	}

	@Override
	public void initializePages() {
		this.addPage( new VP_CaseSer() );
	}

	@Override
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

private static String lng( String property) {
	return IntlObj.createMessage( "un.asypca", property );
}
}
