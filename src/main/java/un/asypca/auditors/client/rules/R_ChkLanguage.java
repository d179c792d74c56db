/*
 * Keeps a visual document and a document passed in at construction; applying it to an event
 * changes no state and reports nothing.
 */
package un.asypca.auditors.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.auditors.C_Auditors;
import un.asypca.auditors.D_Auditors;
import un.asypca.auditors.client.VD_Auditors;

public class R_ChkLanguage extends Rule implements C_Auditors{	
	private VD_Auditors vd=null;
	private D_Auditors doc=null;
	public R_ChkLanguage(VD_Auditors vd, D_Auditors doc){
		super();
		this.vd=vd;
		this.doc=doc;
	}
	public void apply (KernelEvent e)  {	
	} 
	
	
}
