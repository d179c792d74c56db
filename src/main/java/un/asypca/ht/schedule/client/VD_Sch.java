/*
 * Sets up the audit schedule reference list editor with code and name text columns and the start
 * and end time patterns. Its form page comes from VP_Sch.
 */
package un.asypca.ht.schedule.client;

import so.i18n.IntlObj;

import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;

public class VD_Sch extends VD_AWHTE {
	
	private static final long serialVersionUID = 1L;

	public void defineClientEditor(){
		addColumnText( "SCH_COD" , lng("Schedule Reference Code"), "X5");
		addColumnText( "SCH_NAM" , lng("Schedule Reference Name"), "X35");
		setStartTimePattern("dd/MM/yyyy HH:mmZ");
		setEndTimePattern("dd/MM/yyyy HH:mmZ");
	}
	
	protected VP_AWHTE getVisualPage(){
		return new VP_Sch(this);
	}
	
	public void setVisible(boolean visible)	{	
		super.setVisible(visible);
		
		// The window is maximized each time it is shown. Any Throwable from setMaximum is caught
		// and ignored.
		if(visible){
			try{ setMaximum(visible); } catch(Throwable e){}
		}
	}
	
	public String lng(String property) {
		return IntlObj.createMessage("un.asypca",property);
	}
}
