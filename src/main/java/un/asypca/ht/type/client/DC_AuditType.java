/*
 * Client rule hook for the audit type document; both initRules overloads have empty bodies, so no
 * rules are registered.
 */
package un.asypca.ht.type.client;

import so.kernel.client.ClientDocument;

import un.asypca.ht.type.D_AuditType;

public class DC_AuditType extends ClientDocument {
	
	public void initRules( D_AuditType server ) {
	}
	
	public void initRules( D_AuditType server, VD_AuditType vObj ) {
	}
	
}
