/*
 * When a page gains focus during the "New" operation and that page is the action sheet, fills the
 * TMP.ACT fields. The user name comes from middle event 1225, queried with the desktop user id.
 * The rule also sets the current date and time and the desktop user name.
 */
package un.asypca.paper.client.rules;

import java.util.Calendar;
import java.util.Date;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualPage;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.client.GUIPageGainFocusEvent;
import so.util.calendar.DateValue;

import un.asypca.paper.D_WrkPaper;
import un.asypca.paper.client.VP_PaperActionSheet;

public class R_GetUserActionSheet extends Rule {
	
	private D_WrkPaper doc ;
	
	public R_GetUserActionSheet(D_WrkPaper doc )
	{
		super() ;
		this.doc = doc ;
	}

	
	protected void apply(KernelEvent e) {			
		// Only GUIPageGainFocusEvent is handled; other events fail this cast.
		GUIPageGainFocusEvent focus_event = (GUIPageGainFocusEvent) e;
		VisualPage selected_page = focus_event.getPage();
		String current_oc = doc.getOperationClassName() ;
		// Date and time are taken on every call, so each time the action sheet regains focus under
		// "New" they are overwritten.
		DateValue value = new DateValue(new Date().getTime());
		Calendar cal = Calendar.getInstance();		
		Date currentTime = cal.getTime();
		
		

		System.out.println("IN R_GetUserActionSheet - OperationClassName: " + current_oc);
		
			if (("New").equals(current_oc)) {
				if (selected_page instanceof VP_PaperActionSheet) {

					DataSet user = new DataSet();
					user.tryToSetContent(DesktopMain.getUserId());
					TransactionEvent te = doc.applyMiddleEvent(1225, user);
					// The transaction is used without a null check; only the result and its
					// Username field are checked.
					DataSet result = te.getResult();
					
					System.out.println("IN R_GetUserActionSheet - user: " + user);
					
					if (result != null) {
						if (result.de("Username") != null) {
							String username = result.de("Username").getString("").trim();
							
							doc.ds("TMP").ds("ACT").de("NAM").tryToSetContent(username);	
						}					
					}	
						
					doc.ds("TMP").ds("ACT").de("DAT").tryToSetContent(value);
							
					doc.ds("TMP").ds("ACT").de("TIM").tryToSetContent(currentTime);	
					
					// USR filled here is what R_LoadProcedures requires before it refreshes the
					// procedure combo box.
					doc.ds("TMP").ds("ACT").de("USR").tryToSetContent(DesktopMain.getUserName());	
										
				}
		}
	}
}
