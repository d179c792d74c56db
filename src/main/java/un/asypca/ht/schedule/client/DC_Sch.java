/*
 * Client rule hook for the schedule reference document; neither initRules overload adds any rule.
 */
package un.asypca.ht.schedule.client;

import so.kernel.client.ClientDocument;

import un.asypca.ht.schedule.D_Sch;

public class DC_Sch extends ClientDocument {
	
	public void initRules(D_Sch server){
	}
	
	public void initRules(D_Sch server, VD_Sch vObj){
	}
	
}
