/*
 * Fills the date field WDE with the server's date when a new document is opened. It sends middle
 * event 2024 with an empty DataSet and copies the DAT value of the reply. Other operation classes
 * are left alone, and a failed or empty reply leaves WDE as it was.
 */
package un.asypca.mts.client.rules;

import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asypca.mts.D_Pca;

public class R_Initialization extends Rule {
    
    private D_Pca doc;
    
    public R_Initialization(D_Pca doc) {
        this.doc = doc;
    }
    
    protected void apply(KernelEvent e) {
        String className = doc.getOperationClassName();
        if ("New".equals(className)) {
            // Collect Server Date           
            TransactionEvent te = doc.applyMiddleEvent(2024,
                    new DataSet());
            
            // Just Insert -- No Warning, just avoid bouncing on error results!
            if (te != null && te.getResult() != null && 
                    te.getException() == null ) {
                
                Date server_date = (Date) te.getResult().de("DAT").getContent();
                doc.de("WDE").tryToSetContent(server_date);
            }
        }
    }
}
