package un.asypca.mts.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Visual form for the general <b>Audit Plan</b> data, holding a single visual
 * page.
 */
public class VF_Gen extends VisualForm {

	/** Translates a resource bundle property */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}

	/**
	 * Constructor, sets the form title.
	 */
	public VF_Gen() {
		setName(lng("Audit Plan"));
	}

	/**
	 * Adds the visual page.
	 */
	protected void initializePages() {
		addPage(new VP_Gen());
	}

	/**
	 * @return true if the tab is always displayed
	 */
	public boolean isTabbedPaneAlwaysVisible() {
		// Returns false, so the tab is not forced to show for this single-page form.
		return false;
	}
}
