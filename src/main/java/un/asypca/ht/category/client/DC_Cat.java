/*
 * Client rule hook for the category document; both initRules overloads are empty, so no client
 * rules are added.
 */
package un.asypca.ht.category.client;

import so.kernel.client.ClientDocument;

import un.asypca.ht.category.D_Cat;

public class DC_Cat extends ClientDocument {
	
	public void initRules(D_Cat server) {
	}

	public void initRules(D_Cat server, VD_Cat vObj) {
	}
}
