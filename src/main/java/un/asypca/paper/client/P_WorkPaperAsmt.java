/*
 * Prints the assessment of a D_WrkPaper document as a zipped PDF that the server builds for event
 * 3032. apply first checks the IDE block and then opens a print dialog. It fetches the PDF either
 * through the document's middle event or by a direct server call, and closes the dialog before it
 * shows the PDF or an error.
 */
package un.asypca.paper.client;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.BinderShortcut;
import so.kernel.core.ConnectionToServer;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.ServerEvent;
import so.swing.KOptionPane;

import un.asypca.paper.D_WrkPaper;
import un.kernel.util.JasperPrintingToolClient;

public class P_WorkPaperAsmt extends Rule{
	
	/**
	 * Supplies the data sent with the request and, through its transaction state, decides which
	 * path apply takes.
	 */
	private D_WrkPaper doc;
	
	public P_WorkPaperAsmt(D_WrkPaper doc) {
		this.doc = doc;
	}
	
	protected void apply(KernelEvent e) {
		
		// A null in NBR, SER or DAT returns here, before startPrintDialog, so there is no dialog
		// left to close.
		if(doc.ds("IDE").de("NBR").getContent()==null || doc.ds("IDE").de("SER").getContent()==null
				|| doc.ds("IDE").de("DAT").getContent()==null){
			KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Warning: Working paper not yet submitted."), "", KOptionPane.ERROR_MESSAGE);
			return;
		}
		
		// The returned id is passed to endPrintDialog. Both branches fall through to that call,
		// and a server exception is caught inside the else branch, so it reaches the call too.
		int dlgId = JasperPrintingToolClient.startPrintDialog();
		
		byte[] zippedPDF = null;
		DataSet source = null;
		
		// Open transaction: print through the middle event; otherwise ask the server directly
		if(doc.getTransaction()!=null && !doc.isDocumentCommited()){
			// When AST has no ITX an empty DataSet is passed, so the argument is never null.
			TransactionEvent te =
				doc.applyMiddleEvent(3032,
					doc.ds("AST").ds("ITX") != null ? doc.ds("AST").ds("ITX") : new DataSet()
				);
			// A PDF is taken only if there is no exception, there is a result, and the result has
			// a PDF element.
			if(te.getException()==null && te.getResult()!=null && te.getResult().de("PDF")!=null)
				zippedPDF = (byte[])te.getResult().de("PDF").getContent();
		}else if((source = (DataSet)e.getSource())!=null && source.getContent()!=null && source.getName()!=null){
			DataSet criteria = new DataSet();
			// The source content is copied under the source's own name, next to LNG, LCT and, if
			// present, ITX.
			criteria.add(source.getName()).tryToSetContent(source.getContent());
			criteria.add("LNG").copyFrom(doc.de("LNG"));
			criteria.add("LCT").copyFrom(doc.de("LCT"));
			if(doc.ds("AST").ds("ITX") != null){
				criteria.add("ITX").tryToSetContent(doc.ds("AST").ds("ITX"));
			}
			BinderShortcut bs = doc.getParentShortcut();
			ServerEvent se = new ServerEvent(criteria,3032);
			try {
				// The reply event replaces se, and the PDF is read from the source of that reply.
				se = ConnectionToServer.getConnection().applyEvent(bs.getBinderName(),bs.getShortcutId(),se);
				if((source = (DataSet)se.getSource())!=null && source.de("PDF")!=null)
					zippedPDF = (byte[])source.de("PDF").getContent();
			} catch (Exception ex) {ex.printStackTrace();}
		}
		
		JasperPrintingToolClient.endPrintDialog(dlgId);
		
		// A null here means the server failed, there was no PDF, or the branch was skipped. All
		// three cases show the same error.
		if(zippedPDF!=null) JasperPrintingToolClient.showZippedPDFPrint(zippedPDF);
		else KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
			lng("ERROR: Exception thrown during the print creation on the server, please contact your administrator."),
			lng("ERROR on creating the report"),
			KOptionPane.ERROR_MESSAGE
		);
	}
	
	/**
	 * Passes the text to IntlObj.createMessage with the un.asypca key.
	 */
	private static String lng(String s){return IntlObj.createMessage("un.asypca",s);}
}
