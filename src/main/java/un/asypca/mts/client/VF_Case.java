package un.asypca.mts.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Visual form for the <b>case information</b>, holding a single visual page.
 */
public class VF_Case extends VisualForm {
	private static final long serialVersionUID = 1L;

	/** Translates a resource bundle property */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}

	/** Constructor, it defines the form title by using the bundle resource */
	public VF_Case() {
		super();
		setName(lng("Case information"));
	}

	/** It initializes the visual pages */
	protected void initializePages() {
		// Only one page is added. The false return of isTabbedPaneAlwaysVisible relies on this.
		addPage(new VP_Case());
	}

	/**
	 * The tab could be displayed only when there are more than one page.
	 *
	 * @return true if tab is always displayed
	 */
	public boolean isTabbedPaneAlwaysVisible() {
		// only one page, so the tab is not displayed
		return false;
	}
}
