/*
 * Reacts to operation-done events by comparing the final action's ID with 258; the cast requires
 * every event it handles to be an OperationDoneEvent.
 */
package un.asypca.auditors.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.asypca.auditors.C_Auditors;
import un.asypca.auditors.D_Auditors;

public class VR_Done extends Rule implements C_Auditors {
	D_Auditors doc;
	public VR_Done(D_Auditors doc) {
		super();
		this.doc=doc;		
	} 
	public void apply(KernelEvent e) { 
		OperationDoneEvent event =  (OperationDoneEvent)e;
		if (event.getFinalAction().getID()!=258) return;
	} 
}
