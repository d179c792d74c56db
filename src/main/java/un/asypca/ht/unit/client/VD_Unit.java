package un.asypca.ht.unit.client;

import so.i18n.IntlObj;

import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;

public class VD_Unit extends VD_AWHTE {
	private static final long serialVersionUID = 1L;

	/**
	 * Defines document columns specific for document special columns
	 */
	public void defineClientEditor() {
		addColumnText("UNT_COD", lng("Unit Reference Code"), "X5");
		addColumnText("UNT_NAM", lng("Unit Reference Name"), "X35");
		// Start and end use the same pattern, so both bounds display alike. The trailing Z appends
		// the zone offset.
		setStartTimePattern("dd/MM/yyyy HH:mmZ");
		setEndTimePattern("dd/MM/yyyy HH:mmZ");
	}

	/**
	 * Gets visual page specific for this sub document
	 *
	 * @return visual page
	 */
	protected VP_AWHTE getVisualPage() {
		return new VP_Unit(this);
	}

	/**
	 * Sets visibility
	 *
	 * @param b visibility
	 */
	public void setVisible(boolean b) {
		super.setVisible(b);
		if (b) {
			try {
				// Any failure to maximize is ignored, so the document still shows at its normal
				// size.
				setMaximum(b);
				/** adjusts the size to the whole available visual area */
			} catch (Throwable e) {
			}
		}
	}

	/**
	 * Retrieves, translates, i18n message
	 *
	 * @param property resource bundle property
	 * @return property message
	 */
	public String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}
}
