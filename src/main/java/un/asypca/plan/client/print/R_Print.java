/*
 * Asks the user to confirm printing the plan, then requests the print from the server by applying
 * middle event 1328 with an empty data set. On success the returned zipped PDF is shown. Any
 * failure on the server side ends in an error dialog instead of a print.
 */
package un.asypca.plan.client.print;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.swing.KOptionPane;

import un.asypca.plan.D_Plan;
import un.kernel.util.JasperPrintingToolClient;

public class R_Print extends Rule {
	
	// ********************************************************************************************************
	// I18N
	// ********************************************************************************************************
	
		private static String lng(String property) {
			return IntlObj.createMessage("un.asypca", property);
		}

	
	// ********************************************************************************************************
	// Fields
	// ********************************************************************************************************
	
	private D_Plan doc;
	
	// ********************************************************************************************************
	// Constructor
	// ********************************************************************************************************

	public R_Print(D_Plan doc) {
		
		this.doc = doc;
		
	}
	
	// ********************************************************************************************************
	// apply
	// ********************************************************************************************************

	@Override
	protected void apply(KernelEvent e) {
		
		var answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Do you want to print this annual plan? please confirm..."), lng("Confirmation"), KOptionPane.OK_CANCEL_OPTION, KOptionPane.QUESTION_MESSAGE);
		// Cancel, or closing the dialog, skips everything; only OK reaches the server.
		if ( answer == KOptionPane.OK_OPTION ) {
			
			// The empty DataSet means the request carries no parameters beyond the document it is
			// applied on.
			TransactionEvent te = this.doc.applyMiddleEvent( 1328, new DataSet());

			// The checks run left to right, so each null check guards the next call. An exception,
			// a missing result, a missing PDF element or empty content all lead to the same error
			// dialog.
			if ( te.getException() != null || te.getResult() == null || te.getResult().de("PDF") == null || te.getResult().de("PDF").getContent() == null ) {
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("ERROR: Problem occur during the print creation on the server, please contact your administrator."),"ERROR on creating the print", KOptionPane.ERROR_MESSAGE);
			}
			else{
				// The PDF element's content is cast to a byte array holding the compressed PDF and
				// handed on unchanged.
				var zippedPDF = (byte[]) te.getResult().de("PDF").getContent();
				JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
			}
				
		}
		
		
		
	}

}
