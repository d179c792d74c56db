/*
 * Sets IDE.REF on a case document to a value fetched with server event 1235, which is sent an
 * empty data set. It acts only while the started operation is Start and both ADT.TYP.COD and
 * ADT.UNT.COD have content. A failed transaction, or a reply without RES content, leaves REF
 * unchanged. Progress is traced to standard output.
 */
package un.asypca.casefile.client.rules;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asypca.casefile.D_Case;

public class R_GetReference extends Rule  {

	private D_Case doc;

	public R_GetReference(D_Case doc) {
		this.doc = doc;
	}
	
	public void apply(KernelEvent e) {
		
		System.out.println("R_GetReference: 1");
		
		DataField d1 = doc.ds("ADT").ds("TYP").de("COD");
		DataField d2 = doc.ds("ADT").ds("UNT").de("COD");
		
		String op = d1.getDocument().getStartedOperation().getName();

		if("View".equals(op))return;
		// Any operation other than Start ends the rule here.
		if(!"Start".equals(op))return;		
		
		if((d1.getContent() == null)||(d2.getContent() == null))return;		

		System.out.println("R_GetReference: 2");

		
		DataSet source = new DataSet();
		
		TransactionEvent te = doc.applyMiddleEvent(1235, source);
		if (te.getException() != null || te.getResult() == null) {
			System.out.println("R_GetReference: null 1");
			return;
		}

		System.out.println("R_GetReference: 3");
		
		DataSet result = te.getResult();
		
		// RES must exist and have content; its raw content object is stored, not its string form.
		if ((result.de("RES") != null) && (result.de("RES").getContent() != null)) {
			System.out.println("R_GetReference: 4 " + result.de("RES").getContent());
			doc.ds("IDE").de("REF").tryToSetContent(result.de("RES").getContent());
		}
	}
}
