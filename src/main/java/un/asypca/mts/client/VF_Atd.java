package un.asypca.mts.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Visual form for the <b>scanned documents</b>, holding a single visual page.
 */
public class VF_Atd extends VisualForm {

	/** Translates a resource bundle property */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}

	/**
	 * Constructor, sets the form title.
	 */
	public VF_Atd() {
		setName(lng("Scan. Doc."));
	}

	/**
	 * Adds the visual page.
	 */
	protected void initializePages() {
		addPage(new VP_Atd());
	}

	/**
	 * @return true if the tab is always displayed
	 */
	public boolean isTabbedPaneAlwaysVisible() {
		// Returns false, so the tab is not forced to show for this single-page form.
		return false;
	}
}
