/*
 * Client rule hook for the priority document; both initRules overloads are empty and add no rules.
 */
package un.asypca.ht.priority.client;

import so.kernel.client.ClientDocument;

import un.asypca.ht.priority.D_Prt;

public class DC_Prt extends ClientDocument {
	
	public void initRules(D_Prt server){
	}
	
	public void initRules(D_Prt server, VD_Prt vObj){
	}
	
}
