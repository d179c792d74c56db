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
		VP_CaseSer vp_caseSer = new VP_CaseSer();
		this.addPage( vp_caseSer );
	}

	@Override
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

private static String lng( String property) {
	return IntlObj.createMessage( "un.asypca", property );
}
}
