/*
 * A form with the localized name "RemTax" that holds a single VP_PaperRemTax page and reports
 * false for isTabbedPaneAlwaysVisible.
 */
package un.asypca.paper.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_PaperRemTax extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_PaperRemTax() {
		setName(lng("RemTax"));
	}	

	@Override
	public void initializePages() {
		// The only page of this form, created when the pages are initialized.
		addPage( new VP_PaperRemTax() );
	}
	
	@Override
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	private static String lng(String s){return IntlObj.createMessage("un.asypca",s);}
}
