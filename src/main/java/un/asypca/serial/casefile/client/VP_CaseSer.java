/*
 * Builds and binds the page for editing a case-file serial. initVisualControls places a title
 * stripe, a titled border and four labelled fields. initFacets binds those fields to YER and CHR
 * on the document and to INI and CUR in its SER sub data set, each with a format code.
 */
package un.asypca.serial.casefile.client;

import java.awt.Font;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.serial.casefile.C_CaseSer;
import un.asypca.serial.casefile.D_CaseSer;

/**
 * Visual Page to display the ASYPCA document definition 
 */

public class VP_CaseSer extends AWVisualTemplate implements C_CaseSer {
	// Elements are GUI
	private static final long serialVersionUID = 1L;
	/**
	 * Fields come from the template's pool and are transient, so they are not part of the page's
	 * serialized state.
	 */
	transient ElfField Fld_Year = elfFieldPool.getElfField();
	transient ElfField Fld_Serial = elfFieldPool.getElfField();
	transient ElfField Fld_InitialNbr = elfFieldPool.getElfField();
	transient ElfField Fld_CurrentNbr = elfFieldPool.getElfField();
	
	
	
	public VP_CaseSer() {
	   super("asypca", 450, 370);
	   initVisualControlsI18n ();
	}
	
	@Override
	public void initVisualControls() {
		addTitleStripeAndFlag(0,0,450,25, lng("Case file - serial data"));
		// Labels sit at offsets 0, 100, 140 and 180 below the border top plus PADDING. Each field
		// goes 20 lower; for example, the year label is at 45+PADDING and its field at 65+PADDING.
		int titledBorderY = 45;
		// The border height of PADDING+220+BOTTOM_PADDING covers the last field, which starts at
		// offset 200 and is 20 high, ending at 220.
		addTitledBorder (10, titledBorderY, 440, PADDING+220+BOTTOM_PADDING, lng("Serial Configuration"));
		add(20, titledBorderY+PADDING, 150, 20, lng("Year"));
		add(20, titledBorderY+PADDING +100, 220, 20, lng("Serial character, letter or digit"));
		add(20, titledBorderY+PADDING +140, 148, 20, lng("Serial - Initial number"));
		add(20, titledBorderY+PADDING +180, 148, 20, lng("Current number"));
		
		add(20, titledBorderY+PADDING+20, 40, 20, Fld_Year, lng("Year"));
		add(20, titledBorderY+PADDING+120, 24, 20, Fld_Serial, lng("Serial letter or digit"));
		add(20, titledBorderY+PADDING+160, 100, 20, Fld_InitialNbr, lng("Serial - Initial number"));
		add(20, titledBorderY+PADDING+200, 100, 20, Fld_CurrentNbr, lng("Serial - Current number"));	
		
	}

	@Override
	public void initFacets() {
	   D_CaseSer reg = (D_CaseSer)getDocument();
	   addFacetText( Fld_Year,   de("YER"),              "N4" ); 
	   addFacetText( Fld_Serial, de("CHR"),              "UN1" ); 
	   // INI and CUR are read from the SER sub data set, not from the document root like YER and
	   // CHR.
	   addFacetText( Fld_InitialNbr, ds("SER").de("INI"), "N11"); 
	   addFacetText( Fld_CurrentNbr, ds("SER").de("CUR"), "N11"); 	
	}
	@Override 
	public void initRules() {
	}
	private Font font = new Font("Arial", Font.BOLD, 12);

	private static String lng( String property) {
		return IntlObj.createMessage( "un.asypca", property );
	}

}
