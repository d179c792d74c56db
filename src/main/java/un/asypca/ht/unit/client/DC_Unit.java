package un.asypca.ht.unit.client;

import so.kernel.client.ClientDocument;

import un.asypca.ht.unit.D_Unit;

/**
 * Client document of the unit reference. Both rule hooks are left empty, so no rules are attached.
 */
public class DC_Unit extends ClientDocument {
	/**
	 * Initializes the GUI document rules; none are defined for this document.
	 *
	 * @param doc document
	 * @param vd visual document
	 */
	public void initRules(D_Unit doc, VD_Unit vd) {
	}

	/**
	 * Initializes the document rules; none are defined for this document.
	 *
	 * @param doc document
	 */
	public void initRules(D_Unit doc) {
	}
}
