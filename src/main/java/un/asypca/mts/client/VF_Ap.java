package un.asypca.mts.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Visual form for the <b>Audit Preparation</b>, holding a single visual page.
 */
public class VF_Ap extends VisualForm {

	/** Translates a resource bundle property */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}

	/**
	 * Constructor, sets the form title.
	 */
	public VF_Ap() {
		setName(lng("Audit Preparation"));
	}

	/**
	 * Adds the visual page.
	 */
	protected void initializePages() {
		addPage(new VP_Ap());
	}

	/**
	 * @return true if the tab is always displayed
	 */
	public boolean isTabbedPaneAlwaysVisible() {
		// Returning true keeps the tab shown even though this form adds a single page.
		return true;
	}
}
