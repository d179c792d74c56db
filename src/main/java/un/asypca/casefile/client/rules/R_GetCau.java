/*
 * Fills the AUD.CAU user and name fields from a server lookup, keyed by the value of the field
 * that raised the event. The field's content is sent under TMC with event 2028. If the reply has
 * no USR, the pair is emptied and left editable. If the reply's STA is not the localized Active
 * text, the field gets an error. Otherwise the pair is filled and disabled. The doc field is
 * reassigned from the field's document on every call.
 */
package un.asypca.casefile.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asypca.casefile.C_Case;
import un.asypca.casefile.D_Case;

public class R_GetCau extends Rule implements C_Case {

	private D_Case doc;

	protected void apply(KernelEvent e){

		DataField d  = e.getDataField();
		DataSet ds	   = d.getParent();
		
		if("View".equals(d.getDocument().getStartedOperation().getName()))return;

		doc  = (D_Case) d.getDocument();

		if(doc == null)return;
		if(!d.isEnabled())return;

		// A null or blank value empties USR and NAM and returns without a server call; the enabled
		// state of the pair is not touched here.
		if((d.getContent() == null)||(d.getContentString().trim().equals(""))){
			setDS_empty(ds);
			return;
		}

		DataSet source = new DataSet();
		source.add("TMC");

		// The request holds a single element, TMC, carrying a copy of the changed field.
		source.de("TMC").copyFrom(d);

		TransactionEvent te = doc.applyMiddleEvent(2028, source);

		if (te.getException() != null || te.getResult() == null) {
			setError(d, lng("System error: Server exception in rule un.asypca.casefile.client.rules.R_GetCau"), e);
			return;
		}

		if (te.getResult().de("USR") == null) {
			setError(d, lng("A lead auditor is not active for this team"));
			setDS_empty(ds);
			// After a reply without USR, the emptied pair is enabled so it can be edited in the
			// form.
			setEnabled_DS(ds, true);
			return;
		}
		
		DataSet result = te.getResult();
		
		// STA is compared with the localized text for Active, so a reply in another language
		// counts as not active; a missing STA is treated the same way and leaves USR and NAM
		// unchanged.
		if ((te.getResult().de("STA") == null) || 
				(!te.getResult().de("STA").getString("").equals(lng("Active")))) {
			setError(d, lng("Lead auditor is suspended"));
		} else {
			ds.ds("AUD").ds("CAU").de("USR").tryToSetContent(result.de("USR").getString(""));
			ds.ds("AUD").ds("CAU").de("NAM").tryToSetContent(result.de("NAM").getString(""));

			// Once filled from the reply, the pair is disabled.
			setEnabled_DS(ds, false);
		}
	}

	private void setDS_empty(DataSet ds){
		ds.ds("AUD").ds("CAU").de("USR").tryToSetContent("");
		ds.ds("AUD").ds("CAU").de("NAM").tryToSetContent("");
	}

	private void setEnabled_DS(DataSet ds, boolean isEnabled) {
		ds.ds("AUD").ds("CAU").de("USR").setEnabled(isEnabled);
		ds.ds("AUD").ds("CAU").de("NAM").setEnabled(isEnabled);
	}

	// Internationalization
	private static String lng (String property) { 
		// Resolves property as a message key in the un.asypca bundle.
		return IntlObj.createMessage("un.asypca", property); 
	}

}
