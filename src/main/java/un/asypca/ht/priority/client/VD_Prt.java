/*
 * Sets up the audit priority list editor with code and name text columns and the start and end
 * time patterns. It uses VP_Prt as its form page.
 */
package un.asypca.ht.priority.client;

import so.i18n.IntlObj;

import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;

public class VD_Prt extends VD_AWHTE {
	
	private static final long serialVersionUID = 1L;

	public void defineClientEditor(){
		addColumnText( "PRT_COD" , lng("Audit Priority Code"), "X5");
		addColumnText( "PRT_NAM" , lng("Audit Priority Name"), "X35");
		setStartTimePattern("dd/MM/yyyy HH:mmZ");
		setEndTimePattern("dd/MM/yyyy HH:mmZ");
	}
	
	protected VP_AWHTE getVisualPage(){
		return new VP_Prt(this);
	}
	
	public void setVisible(boolean visible)	{	
		super.setVisible(visible);
		
		// Maximizing happens only when the window becomes visible. A Throwable from setMaximum is
		// swallowed, so the show itself is not interrupted.
		if(visible){
			try{ setMaximum(visible); } catch(Throwable e){}
		}
	}
	
	public String lng(String property) {
		return IntlObj.createMessage("un.asypca",property);
	}
}
