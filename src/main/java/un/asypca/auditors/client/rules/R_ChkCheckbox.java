/*
 * Keeps the SUP and CHF flags mutually exclusive: when the event's field is one of them and it is
 * now true, the other is set to false.
 */
package un.asypca.auditors.client.rules;

import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.auditors.C_Auditors;

public class R_ChkCheckbox extends Rule implements C_Auditors { 
	public void apply(KernelEvent e) { 
		Document doc= e.getData().getDocument();
		
		if(e.getDataField()==doc.de("SUP") && doc.de("SUP").getBoolean(false)==true) { 
			doc.de("CHF").tryToSetContent(false);
		} 
		if(e.getDataField()==doc.de("CHF") && doc.de("CHF").getBoolean(false)==true) { 
			doc.de("SUP").tryToSetContent(false);
		} 
	} 
}
