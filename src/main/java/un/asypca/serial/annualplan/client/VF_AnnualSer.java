/*
 * Form that holds one page, the annual serial page, and takes its name from the un.asypca
 * messages.
 */
package un.asypca.serial.annualplan.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_AnnualSer extends VisualForm{

	private static final long serialVersionUID = 1L;

	public VF_AnnualSer(){
		this.setName(lng("Annual plan serial"));
	}
	
	public void initializePages(){ 
		addPage(new VP_AnnualSer());	
	}
	
	public boolean isTabbedPaneAlwaysVisible() {
		return false; // tabbed pane not displayed at all
	}
	
	private static String lng(String property){ 
		return IntlObj.createMessage("un.asypca",property);
	}	
}
