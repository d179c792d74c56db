/*
 * Stops a new record whose COD and TMC pair already exists. On a New operation with both fields
 * filled, it sends them in a fresh data set through middle event 3025. It raises a verification
 * error when the returned read item carries a data set.
 */
package un.asypca.auditors.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asypca.auditors.C_Auditors;
import un.asypca.auditors.D_Auditors;

public class R_ChkKeys extends Rule implements C_Auditors {
    private transient D_Auditors doc; 
    
    public R_ChkKeys(D_Auditors doc) { 
        this.doc=doc; 
    }
    
    public void apply (KernelEvent e) { 
        // The error is shown on COD, which is listed twice, and on TMC.
        MessageDestination md= getList(new MessageDestination[] { doc.de("COD") ,doc.de("COD"),doc.de("TMC") });
        if (!doc.getOperationClassName().equals("New")) return;				
        if (doc.de("COD").getString("").equals("")) return;			
        if (doc.de("TMC").getString("").equals("")) return;
        DataSet source= new DataSet();
        source.add("COD");
        source.add("TMC");
        source.de("COD").tryToSetContent(doc.de("COD").getContentString());
        source.de("TMC").tryToSetContent(doc.de("TMC").getContentString());
        TransactionEvent te= doc.applyMiddleEvent(3025, source);
        DataSet dest= te.getResult();
        // A null result, a null read item or an item without a data set all count as no existing
        // record, so no error is raised.
        if (dest==null) return;
        DocumentRead_Item item=(DocumentRead_Item) dest.getContent();
        if (item==null) return; 
        if (item.getDataSet()!=null) {
            setError(md, lng("Document keys are not unique"), KernelEventConstants.DATA_VERIFY);
            return; 
        } 
    }
    private static String lng(String property) { 
        return IntlObj.createMessage("un.asypca", property);
    }
}
