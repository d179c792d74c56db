/*
 * Form page for one category. initVisualControls lays out the labels and inputs on a 650 by 150
 * panel, and initFacets binds the code, description and validity-date inputs to data elements of
 * the document's Form data set. All captions come from the un.asypca bundle through lng.
 */
package un.asypca.ht.category.client;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.swing.KPopupBox;
import so.swing.KTextField;

import un.asypca.ht.category.D_Cat;
import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;

public class VP_Cat extends VP_AWHTE {
	
	private static final long serialVersionUID = 1L;

	private transient KTextField Fld_CatCode = new KTextField();
	private transient KTextField Fld_CatDsc = new KTextField();
	private transient KPopupBox  Fdt_StartingDate = new KPopupBox();
	private transient KPopupBox  Fdt_EndingDate = new KPopupBox();
	
	public VP_Cat( VD_AWHTE vObj ) {
		super( 650, 150, vObj );
		// Instance fields are only initialized after super returns, so the four controls exist by
		// the time this call runs.
		initVisualControlsI18n();
	}
	
	public void initVisualControls() {
		
		addTitleStripe( 0, 0, 650, 25, lng("Category"));
		
		add( 30, 40, 130, 20, lng("Code")); 
		add( 30, 100, 380, 20, lng("Description")); 
		
		add( 270, 40, 150, 20, lng("Valid From (Included)")); // Date début
		// The end-date wording follows isHumanDateEnable. With human dates on, the end date reads
		// as included; otherwise it reads as excluded.
		add( 430, 40, 150, 20, isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)")); // Date fin
		
		
		add( 30, 60, 130, 20,  Fld_CatCode, lng("Category, code")); 
		add( 270, 60, 140, 20 , Fdt_StartingDate, lng("Valid From (Included)")); // Date début
		add( 430, 60, 140, 20 , Fdt_EndingDate, isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)")); // Date fin
		add( 30, 120, 380, 20, Fld_CatDsc, lng("Category, description")); 		
	}	
	
	public void initFacets() {
		super.initFacets();	
		// The cast requires the page's document to be a D_Cat. Another document type would raise a
		// ClassCastException here.
		D_Cat doc = ( D_Cat ) getDocument();
		DataSet ds = doc.ds( "Form" );
		addFacetText 	  ( Fld_CatCode, ds.de( "CAT_COD" ), "UX5" );
		addFacetDate 	  ( Fdt_StartingDate, ds.de( "VALID_FROM" ), "Date" );
		// VALID_TO gets the human-date facet, which matches the included/excluded label choice
		// made in initVisualControls. VALID_FROM keeps a plain date facet.
		addFacetDateWithHumanDate ( Fdt_EndingDate, ds.de( "VALID_TO" ), "Date" );
		addFacetText 	  ( Fld_CatDsc, ds.de( "CAT_NAM" ), "X35" );//TODO prendre en compte le paramètre pour modifier les tailles
	}
		
	public String lng(String property) {
		return IntlObj.createMessage("un.asypca",property);
	}
}
