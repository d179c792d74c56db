/*
 * Copies the server-assigned identity into the document after an operation completes. For
 * operation 259 only, the year, series, number and date are taken from the IDE set of the server
 * result and written into the IDE set of the document. Every other operation ID is ignored.
 */
package un.asypca.paper.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Operation;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.asypca.paper.C_WrkPaper;
import un.asypca.paper.D_WrkPaper;
import un.asypca.paper.client.VD_WrkPaper;

public class VR_Done extends Rule implements C_WrkPaper {

  D_WrkPaper doc;
  VD_WrkPaper vd;

  public VR_Done(D_WrkPaper doc,VD_WrkPaper vd) {
  	this.doc = doc;
  	this.vd  = vd;
  }

  public void apply(KernelEvent e)
  {
    OperationDoneEvent ev = (OperationDoneEvent) e;

    Operation op = ev.getFinalAction();
    // This local variable shadows the field, so the values go to the document that raised the
    // event, not the one passed to the constructor.
    D_WrkPaper doc = (D_WrkPaper) e.getSource();
    DataSet set = ev.getServerEvent().getDataSet();
    // The server's reply keeps its result under the "RES" data set.
    DataSet result = set.ds("RES");

    switch (op.getID())
    {

      case 259:
    	  doc.ds("IDE").de("YEA").tryToSetContent(result.ds("IDE").de("YEA").getContent());
          doc.ds("IDE").de("SER").tryToSetContent(result.ds("IDE").de("SER").getContent());
          doc.ds("IDE").de("NBR").tryToSetContent(result.ds("IDE").de("NBR").getContent());
          doc.ds("IDE").de("DAT").tryToSetContent(result.ds("IDE").de("DAT").getContent());
    	  break;

    }


  }

}
