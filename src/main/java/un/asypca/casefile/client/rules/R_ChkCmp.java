/*
 * Checks a company code typed into a case and fills in its details from the server. The check runs
 * only outside View mode and only during a New, Retrieve, Review or Modify operation. It sends the
 * code, together with the document's WDE and LNG values, to middle event 2026, then fills the
 * sibling NAM, ADD and TEL fields from the result. If the code is unknown, or its STA flag is not
 * true, the code is marked in error and the siblings are cleared and reopened.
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

@SuppressWarnings("unchecked")
public class R_ChkCmp extends Rule implements C_Case {
    
    protected void apply(KernelEvent e) {
        // The NAM, ADD and TEL siblings live in the same parent data set as the checked field.
        DataField d = e.getDataField();
        DataSet ds = d.getParent();
        if ("View".equals(d.getDocument().getStartedOperation().getName())) {
            return;
        }
        
        D_Case doc = (D_Case) d.getDocument();
        if (doc == null) {
            return;
        }
        
        // Any other operation class leaves the sibling fields untouched.
        if (!doc.getOperationClassName().equals("New") && !doc.getOperationClassName().equals("Retrieve") && !doc.getOperationClassName().equals("Review") && !doc.getOperationClassName().equals("Modify")) {
        	return;
        }
        
        // A blank code is not an error; the siblings are reopened for manual entry and keep
        // whatever they already hold.
        if(d.getContent() == null || d.getContentString().trim().equals("")) {
        	setEnabled_DS( ds, true );
        	return;
        }
        
        // The request set carries COD copied from the field, DAT from the document's WDE element,
        // and LNG from its LNG element.
        DataSet source = new DataSet();
        source.add("COD");
        source.de("COD").copyFrom(d);
        source.add("DAT");
        source.de("DAT").tryToSetContent(doc.de("WDE").getContent());
        source.add("LNG");
        source.de("LNG").tryToSetContent(doc.de("LNG").getContent());
        
        TransactionEvent te = doc.applyMiddleEvent(2026, source);
        // A server exception or a missing result is reported on the field, and the siblings are
        // left as they were.
        if (te.getException() != null || te.getResult() == null) {
        	setError(d, lng("System error: Server exception in rule import un.asypca.casefile.client.rules.R_ChkCmp"), e);
        }
        
        else {
        	// A result without a NAM element means the code was not found.
        	if (te.getResult().de("NAM") == null) {
        		setError(d, lng("Company code incorrect")); // messages
        		setDS_empty( ds );
        		setEnabled_DS( ds, true );
        	}
        	else if (te.getResult().de("STA") == null || !te.getResult().de("STA").getBoolean(false)) {
        		// Reached when STA is missing or does not read as true; getBoolean(false) makes a
        		// missing value count as suspended.
        		setError(d, lng("Company is suspended")); // messages
        		setDS_empty( ds );
        		setEnabled_DS( ds, true );
        	}
        	else {
        		// For a valid company, NAM and ADD are copied (empty when absent) and locked. TEL
        		// is locked only when the server sent a non-empty number; otherwise it is cleared
        		// and left open for the user.
        		DataSet result = te.getResult();
        		ds.de("NAM").tryToSetContent(result.de("NAM").getString(""));
        		ds.de("ADD").tryToSetContent(result.de("ADD").getString(""));
        		ds.de("NAM").setEnabled(false);
        		ds.de("ADD").setEnabled(false);
        		if (!result.de("TEL").getString("").equals("")) {
        			ds.de("TEL").tryToSetContent(result.de("TEL").getString(""));
        			ds.de("TEL").setEnabled(false);
        		}
        		else {
        			ds.de("TEL").tryToSetContent("");
        			ds.de("TEL").setEnabled(true);
        		}
        	}
        }
        	
        
    }
    
    /**
     * Clears the three company siblings; each caller follows it with setEnabled_DS(ds, true).
     */
    private void setDS_empty( DataSet ds )
    { 
        ds.de( "NAM" ).tryToSetContent( "" );
        ds.de( "ADD" ).tryToSetContent( "" );
        ds.de( "TEL" ).tryToSetContent( "" );
    }
    
    private void setEnabled_DS( DataSet ds, boolean isEnabled )
    {
        ds.de( "NAM" ).setEnabled( isEnabled );
        ds.de( "ADD" ).setEnabled( isEnabled );
        ds.de( "TEL" ).setEnabled( isEnabled );
    }
    
    private static String lng(String property)
    {
        return IntlObj.createMessage("un.asypca", property);
    }
}
