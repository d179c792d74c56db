/*
 * Form page for one audit priority. The labels and inputs sit on a 650 by 150 panel, with each
 * caption placed 20 pixels above its input. initFacets then ties each input to a PRT_COD, PRT_NAM,
 * VALID_FROM or VALID_TO element of the document's Form data set.
 */
package un.asypca.ht.priority.client;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.swing.KPopupBox;
import so.swing.KTextField;

import un.asypca.ht.priority.D_Prt;
import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;

public class VP_Prt extends VP_AWHTE {
	
	private static final long serialVersionUID = 1L;

	private transient KTextField  Fld_PrtCode = new KTextField();
	private transient KTextField  Fld_PrtDsc = new KTextField();
	private transient KPopupBox   Fdt_StartingDate = new KPopupBox();
	private transient KPopupBox   Fdt_EndingDate = new KPopupBox();
	
	public VP_Prt(VD_AWHTE vObj){
		super(650,150,vObj);	
		// This runs after super because the KTextField and KPopupBox fields are assigned only once
		// the superclass constructor has returned.
		initVisualControlsI18n();	
	}
	
	public void initVisualControls(){
		
		addTitleStripe ( 0, 0, 650, 25, lng("Audit Priority"));
		
		add ( 30, 40, 130, 20, lng("Code")); 
		add ( 30, 100, 380, 20, lng("Description")); 
		
		add ( 270, 40, 150, 20, lng("Valid From (Included)")); // Date début
		// When isHumanDateEnable is true the caption shows "Valid To (Included)"; otherwise it
		// shows "Valid To (Excluded)". The same test picks the input's caption below.
		add ( 430, 40, 150, 20, isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)")); // Date fin
		
		add(  30, 60, 130, 20 , Fld_PrtCode, lng("Priority, code")); 
		add(270, 60, 140, 20 , Fdt_StartingDate, lng("Valid From (Included)")); // Date début
		add(430, 60, 140, 20 , Fdt_EndingDate, isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)")); // Date fin
		add(30, 120, 380, 20 , Fld_PrtDsc, lng("Priority, description")); 		
	}	
	
	public void initFacets(){
		super.initFacets();	
		// getDocument must return a D_Prt for this cast to succeed.
		D_Prt doc = (D_Prt) getDocument();
		DataSet ds = doc.ds("Form");
		addFacetText( Fld_PrtCode, ds.de("PRT_COD"), "UX5" );
		addFacetDate( Fdt_StartingDate, ds.de("VALID_FROM"), "Date");
		// Only the end date is bound with the human-date facet, matching the caption choice. The
		// start date is always labelled as included.
		addFacetDateWithHumanDate( Fdt_EndingDate, ds.de("VALID_TO"), "Date");		
		addFacetText( Fld_PrtDsc, ds.de("PRT_NAM"), "X35" ); //TODO prendre en compte le paramètre pour modifier les tailles
	}
		
	public String lng(String property) {
		return IntlObj.createMessage("un.asypca",property);
	}
}
