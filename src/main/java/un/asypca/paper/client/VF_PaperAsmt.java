/*
 * A form with the localized name "Assessment" that holds a single VP_PaperAsmt page and reports
 * false for isTabbedPaneAlwaysVisible.
 */
package un.asypca.paper.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_PaperAsmt extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_PaperAsmt() {
		setName(lng("Assessment"));
	}	

	@Override
	public void initializePages() {
		// The only page added, so the form has exactly one page.
		addPage( new VP_PaperAsmt() );
	}
	
	@Override
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	private static String lng(String s){return IntlObj.createMessage("un.asypca",s);}
}
