/*
 * Checks the username in COD against the server on New and Update by sending COD and NAM in a
 * fresh data set through middle event 1049. A failed call or a missing result flags both fields,
 * and a null Loginname flags COD as invalid. Otherwise NAM and EML are filled from the returned
 * Username and Useremail.
 */
package un.asypca.auditors.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asypca.auditors.C_Auditors;
import un.asypca.auditors.D_Auditors;

public class R_ChkUserName extends Rule implements C_Auditors {
	private transient D_Auditors doc;

	public void apply(KernelEvent e) {
		DataField d= e.getDataField();
		// The document is taken from the changed field on each call, overwriting the doc field.
		doc=(D_Auditors) d.getDocument();
		if (doc==null) return;
			if (!doc.getOperationClassName().equals("New") 
					&& 
			    !doc.getOperationClassName().equals("Update")
					) return;
		DataSet source= new DataSet();
		source.add("COD");
		source.de("COD").copyFrom(doc.de("COD"));
		source.add("NAM");
		source.de("NAM").copyFrom(doc.de("NAM"));
		TransactionEvent te= doc.applyMiddleEvent(1049, source);

		if (te.getException()!=null || te.getResult()==null) {
				setError(getList(new MessageDestination[] { doc.de("COD") ,doc.de("NAM") }), lng("Server exception problem in R_ChkUserName"), KernelEventConstants.DATA_VERIFY);
				return;
		} 
		DataSet result=te.getResult();
			if (result.de("Loginname").getContent()==null) {
				setError(doc.de("COD"), lng("Invalid username"), KernelEventConstants.DATA_VERIFY); 
				return;
			} 	
			// Reached only after a valid login name, so the name and e-mail are overwritten only
			// for a confirmed user.
			doc.de("NAM").tryToSetContent(result.de("Username").getContent());
			doc.de("EML").tryToSetContent(result.de("Useremail").getContent());
	}
    private static String lng(String property) { 
    	return IntlObj.createMessage("un.asypca", property);
    }
}
