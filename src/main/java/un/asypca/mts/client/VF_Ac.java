package un.asypca.mts.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Visual form for the <b>Audit Closure</b>, holding a single visual page.
 */
public class VF_Ac extends VisualForm {

	/** Translates a resource bundle property */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}

	/**
	 * Constructor, sets the form title.
	 */
	public VF_Ac() {
		setName(lng("Audit Closure"));
	}

	/**
	 * Adds the visual page.
	 */
	protected void initializePages() {
		addPage(new VP_Ac());
	}

	/**
	 * @return true if the tab is always displayed
	 */
	public boolean isTabbedPaneAlwaysVisible() {
		// Returning true keeps the tab shown even though this form adds a single page.
		return true;
	}
}
