/*
 * Visual document for annual plan numbering: it sets a localized title and, when its forms are
 * initialized, adds the single serial form and sizes itself to its preferred size.
 */
package un.asypca.serial.annualplan.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;
import un.asypca.serial.annualplan.C_AnnualSer;

public class VD_AnnualSer extends KVisualDocument implements C_AnnualSer, Zoomable{
	
	private static final long serialVersionUID = 1L;

	public VD_AnnualSer(){
		this.setTitle(lng("Annual plan numbering"));
	}

	public void initializeForms(){
		addForm(new VF_AnnualSer());
		setSize(getPreferredSize());
	}
	
	private static String lng(String property){ 
	return IntlObj.createMessage("un.asypca",property);
	}
	
}
