/*
 * A form with the localized name "Working Paper" that holds one VP_WrkPaper page and returns false
 * from isTabbedPaneAlwaysVisible.
 */
package un.asypca.paper.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_WrkPaper extends VisualForm {
	
	private static final long serialVersionUID = 1L;

	public VF_WrkPaper() {
		setName(lng("Working Paper"));
	}	
	
	@Override
	protected void initializePages() {
		// The only page added, so this form shows exactly one page.
		addPage( new VP_WrkPaper() );
	}
	
	@Override
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	private static String lng(String s){return IntlObj.createMessage("un.asypca",s);}
}
