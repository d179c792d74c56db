/*
 * A form with the localized name "Scan Docs" that holds a single VP_PaperScanDocs page and returns
 * false from isTabbedPaneAlwaysVisible.
 */
package un.asypca.paper.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_PaperScanDocs extends VisualForm {

	private static final long serialVersionUID = 1L;

	public VF_PaperScanDocs() {
		setName(lng("Scan Docs"));
	}	

	@Override
	public void initializePages() {
		// The form's one page, built anew each time the pages are initialized.
		addPage( new VP_PaperScanDocs() );
	}
	
	@Override
	public boolean isTabbedPaneAlwaysVisible() {
		return false;
	}

	private static String lng(String s){return IntlObj.createMessage("un.asypca",s);}
}
