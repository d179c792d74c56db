/*
 * Page for editing an annual serial record: year, a one-character serial, and the initial and
 * current serial numbers. initVisualControls places a label and a field for each inside a titled
 * border, and initFacets binds each field to its document element with an input format.
 */
package un.asypca.serial.annualplan.client;

import java.awt.Font;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.serial.annualplan.C_AnnualSer;
import un.asypca.serial.annualplan.D_AnnualSer;

public class VP_AnnualSer extends AWVisualTemplate implements C_AnnualSer {

	private static final long serialVersionUID = 1L;

	transient ElfField Fld_Year=elfFieldPool.getElfField();
	transient ElfField Fld_Serial=elfFieldPool.getElfField();
	transient ElfField Fld_InitialNbr=elfFieldPool.getElfField();
	transient ElfField Fld_CurrentNbr=elfFieldPool.getElfField();

	public VP_AnnualSer(){
		super("asypca",450,370);
		initVisualControlsI18n(); 
	}
	

	public void initVisualControls() {
		
		addTitleStripeAndFlag(0, 0, 450, 25, lng("Annual plan - serial data"));
		
		// Each entry is a label at an offset from the border top plus PADDING, with its field 20
		// below it, e.g. the year label at 45+PADDING and its field at 65+PADDING.
		int tbt_Y = 45;
		int FIRST_FIELD_X = 20;

		// A height of PADDING+220+BOTTOM_PADDING encloses the last field, which starts at offset
		// PADDING+200 and is 20 tall, so it ends at PADDING+220.
		addTitledBorder(10, tbt_Y, 440, PADDING + 220 + BOTTOM_PADDING, lng("Serial Configuration"));

		add(FIRST_FIELD_X, tbt_Y + PADDING, 150, 20, lng("Year"));
		add(FIRST_FIELD_X, tbt_Y + PADDING + 100, 220, 20, lng("Serial character, letter or digit"));
		add(FIRST_FIELD_X, tbt_Y + PADDING + 140, 148, 20, lng("Serial - Initial number"));
		add(FIRST_FIELD_X, tbt_Y + PADDING + 180, 148, 20, lng("Current number"));

		add(FIRST_FIELD_X, tbt_Y + PADDING + 20, 40, 20, Fld_Year, lng("Year"));
		add(FIRST_FIELD_X, tbt_Y + PADDING + 120, 24, 20, Fld_Serial, lng("Serial letter or digit"));
		add(FIRST_FIELD_X, tbt_Y + PADDING + 160, 100, 20, Fld_InitialNbr, lng("Serial - Initial number"));
		add(FIRST_FIELD_X, tbt_Y + PADDING + 200, 100, 20, Fld_CurrentNbr, lng("Serial - Current number"));
	}

	//Initialisation des facettes
	public void initFacets(){
		D_AnnualSer reg = (D_AnnualSer) getDocument();				

		// Year and serial character are bound at the top level of the document, while both numbers
		// live in the SER subset.
		addFacetText(Fld_Year,de("YER"),"N4");
		addFacetText(Fld_Serial,de("CHR"),"UN1");
		addFacetText(Fld_InitialNbr,ds("SER").de("INI"),"N11");
		addFacetText(Fld_CurrentNbr,ds("SER").de("CUR"),"N11");

	}
	//Initialisation des règles
	public void initRules(){ }

	private Font font = new Font("Arial", Font.BOLD,12);

	private static String lng(String property){ 
	return IntlObj.createMessage("un.asypca",property);
	}
	
}
