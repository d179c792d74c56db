/*
 * Checks a team code against the server through middle event 2027 and copies the matching
 * description into the sibling DSC field. DSC is cleared when the code is blank or unknown. The
 * check runs only outside View mode and only while the field is enabled.
 */
package un.asypca.casefile.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asypca.casefile.C_Case;
import un.asypca.casefile.D_Case;

@SuppressWarnings("unchecked")
public class R_ChkTmcCod extends Rule implements C_Case {
    /**
     * Reassigned from the field's document on every apply call.
     */
    private D_Case doc;
    
    protected void apply(KernelEvent e) {
        DataField d = e.getDataField();
        DataSet ds = d.getParent();
        if ("View".equals(d.getDocument().getStartedOperation().getName())) {
            return;
        }
        
        doc = (D_Case) d.getDocument();
        if (doc == null) {
            return;
        }
        
        if (!d.isEnabled()) {
        	return;
        }
        
        // A blank code clears DSC without raising an error.
        if(d.getContent() == null || d.getContentString().trim().equals("")) {
        	ds.de("DSC").tryToSetContentNull();
        	return;
        }
        
        DataSet source = new DataSet();
        source.add("COD");
        source.de("COD").copyFrom(d);

        
        TransactionEvent te = doc.applyMiddleEvent(2027, source);
        // Besides the usual failure checks, the result must carry content, because that content is
        // cast to a DocumentRead_Item below.
        if (te.getException() != null || te.getResult() == null || te.getResult().getContent() == null) {
        	setError(d, lng("System error: Server exception in rule un.asypca.casefile.client.rules.R_ChkTmcCod"), e);
        }
        
        else {
        	DataSet dest = te.getResult();
        	DocumentRead_Item item = (DocumentRead_Item) dest.getContent();
        	if(item.getType() == DocumentRead_Item.NOT_FOUND){
        		// A NOT_FOUND item flags both the code and DSC as data-verification errors, then
        		// clears DSC.
        		setError(getList(new MessageDestination[]{d, ds.de("DSC")}), lng("Team code incorrect"), getList(new MessageDestination[]{d, ds.de("DSC")}), KernelEventConstants.DATA_VERIFY);
        		ds.de("DSC").tryToSetContentNull();
        	}
        	else {
        		DataSet team = item.getDataSet();
        		// A team that is found but has no description is also reported as an incorrect
        		// code.
        		if (team.de("DSC").getContent() != null) {
        			ds.de("DSC").tryToSetContent(team.de("DSC").getString(""));
        		}
        		else {
            		ds.de("DSC").tryToSetContentNull();
        			setError(d, lng("Team code incorrect"));
        		}
        	}
        }
     
    }
    
    private static String lng(String property)
    {
        return IntlObj.createMessage("un.asypca", property);
    }
}
