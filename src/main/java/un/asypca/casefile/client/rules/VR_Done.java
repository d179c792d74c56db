/*
 * After an operation ends, copies the identifiers from the server reply into the case document,
 * but only when the final action has ID 259. The values come from the IDE subset of RES in the
 * server event's data set.
 */
package un.asypca.casefile.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.asypca.casefile.C_Case;
import un.asypca.casefile.D_Case;
import un.asypca.casefile.client.VD_Case;

public class VR_Done extends Rule implements C_Case {
	public VR_Done(D_Case doc, VD_Case vd) {
		this.doc = doc;
		this.vd = vd;
	}
	public void apply(KernelEvent e) {
		OperationDoneEvent ev = (OperationDoneEvent)e;
		Operation op = ev.getFinalAction();
		// The document comes from the event source, and this local variable shadows the doc field
		// set in the constructor.
		D_Case doc = (D_Case) e.getSource();
        // RES is read before the operation ID is checked, so every finished operation must carry a
        // server event with a data set.
        DataSet result = ev.getServerEvent().getDataSet().ds("RES");
        if( op.getID() == 259 ){
			// copy the identifiers returned by the server into the document
			doc.ds("IDE").de("YEA").tryToSetContent(result.ds("IDE").de("YEA").getContent());
			doc.ds("IDE").de("SER").tryToSetContent(result.ds("IDE").de("SER").getContent());
			doc.ds("IDE").de("NBR").tryToSetContent(result.ds("IDE").de("NBR").getContent());
			doc.ds("IDE").de("DAT").tryToSetContent(result.ds("IDE").de("DAT").getContent());			
			doc.ds("IDE").de("REF").tryToSetContent(result.ds("IDE").de("REF").getContent());			
		}
	}
	D_Case doc;
	VD_Case vd;
}
