/*
 * Builds the information page of a working paper. It has the same header sections as the
 * assessment page (company, identification, audit type, audit unit and status) plus two large memo
 * areas for the source of information and for additional comments. initVisualControls places
 * labels and fields, initFacets binds each field to an element of the D_WrkPaper document, and
 * initRules disables the header fields. The two memo fields are not disabled there, so they are
 * the only fields that initRules leaves enabled on this page.
 */
package un.asypca.paper.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.paper.D_WrkPaper;

@SuppressWarnings("unchecked")
public class VP_PaperInfo extends AWVisualTemplate {
	/**
	 * Information virtual tab of the working paper document.
	 */

	
	private static final long serialVersionUID = 1L;

	/* Fields */
	// Working paper identification section
	private transient ElfField Fld_IdeYea= elfFieldPool.getElfField();
	private transient ElfField Fld_IdeSer= elfFieldPool.getElfField();
	private transient ElfField Fld_IdeNbr= elfFieldPool.getElfField();
	private transient ElfField Fdt_IdeDat= elfFieldPool.getElfField();
	// Company information
	private transient ElfField fld_CmpCod= ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_CmpNam= ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_CmpAdd= ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_CmpTel= ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_CmpEml= ElfVisualPage.elfFieldPool.getElfField();
	// Audit type
	private transient ElfField fld_AdtTypCod= ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_AdtTypDsc= ElfVisualPage.elfFieldPool.getElfField();
	// Audit unit
	private transient ElfField fld_AdtUntCod= ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_AdtUntNam= ElfVisualPage.elfFieldPool.getElfField();
	// Working paper status
	private transient ElfField fld_WrkPerSta= ElfVisualPage.elfFieldPool.getElfField();
	// Information section
	private transient ElfField fld_InfFre = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_InfSrc = ElfVisualPage.elfFieldPool.getElfField();
	
	/**
	 * Passes the application name and a 950 by 580 page size to the template, then prepares the
	 * translated controls.
	 */
	public VP_PaperInfo() {
		super("asypca", 950, 580);
		initVisualControlsI18n();
	}

	/**
	 * Header positions are offsets from titledBorderY + PADDING. For example, the company code row
	 * sits at 1 + PADDING + 63, and the company block below it steps down through 85, 107 and 154.
	 */
	@SuppressWarnings("deprecation")
	@Override
	public void initVisualControls() {
		// Temporary variables
		int titledBorderY = 1; 
		
		addTitleStripeAndFlag(0, 0, 950, 24, lng("Working paper - Assessment"));
		addTitledBorder(10, titledBorderY + PADDING + 20, 935, PADDING + 570 + BOTTOM_PADDING, "");
		addTitledBorder(15, titledBorderY + PADDING + 40, 410 + RIGHT_PADDING, PADDING + 120 + BOTTOM_PADDING, lng("Company"));
		add(260, titledBorderY + PADDING + 63, 25, 20, lng("TRN"));
		add(290, titledBorderY + PADDING + 63, 130, 20, fld_CmpCod, lng("Company code"));

		add(35, titledBorderY + PADDING + 85, 385, 20, fld_CmpNam, lng("Company name"));		
		add(35, titledBorderY + PADDING + 107, 385, 45, fld_CmpAdd, lng("Company address"));
		add(35, titledBorderY + PADDING + 154, 180, 20, fld_CmpTel, lng("Company telephone"));
		add(240, titledBorderY + PADDING + 154, 180, 20, fld_CmpEml, lng("Company email address"));

		addTitledBorder(457, titledBorderY + PADDING + 48, 481, PADDING + 110 + BOTTOM_PADDING, lng(""));
		add(475, titledBorderY + PADDING + 50, 150, 24, lng("Working Paper Reference"));
		add(475, titledBorderY + PADDING + 70, 60, 20, Fld_IdeYea, lng("Working paper year"));
		add(542, titledBorderY + PADDING + 70, 20, 20, Fld_IdeSer, lng("Working paper serial letter"));
		add(570, titledBorderY + PADDING + 70, 100, 20, Fld_IdeNbr, lng("Working paper number"));
		add(678, titledBorderY + PADDING + 50, 150, 24, lng("Date"));
		add(678, titledBorderY + PADDING + 70, 75, 20, Fdt_IdeDat, lng("Working paper date"));
		add(475, titledBorderY + PADDING + 93, 150, 24, lng("Audit type"));
		add(475, titledBorderY + PADDING + 113, 60, 20, fld_AdtTypCod, lng("Audit type - code"));
		add(542, titledBorderY + PADDING + 113, 230, 20, fld_AdtTypDsc, lng("Audit type - description"));
		add(475, titledBorderY + PADDING + 136, 150, 24, lng("Referred unit"));
		add(475, titledBorderY + PADDING + 156, 60, 20, fld_AdtUntCod, lng("Referred unit - code"));
		add(542, titledBorderY + PADDING + 156, 200, 20, fld_AdtUntNam, lng("Referred unit - name"));
		add(762, titledBorderY + PADDING + 136, 100, 24, lng("Status"));
		add(762, titledBorderY + PADDING + 156, 130, 20, fld_WrkPerSta, lng("Working paper - status"));
		
		// The two memo blocks start 226 and 421 past the base, 195 apart. Each border is 155 plus
		// padding tall and holds a field 160 high that starts 20 below the border's top.
		addTitledBorder(15, titledBorderY + PADDING + 226, 925, PADDING + 155 + BOTTOM_PADDING, "Source of information");
		add(35, titledBorderY + PADDING + 246, 885, 160, fld_InfSrc, lng("Source of information"));
		addTitledBorder(15, titledBorderY + PADDING + 421, 925, PADDING + 155 + BOTTOM_PADDING, "Additional information / Comments");
		add(35, titledBorderY + PADDING + 441, 885, 160, fld_InfFre, lng("Additional information / Comments"));
	}

	/**
	 * Header bindings match the assessment page: company, audit type, audit unit and status
	 * through the document, identification through the page's own ds.
	 */
	@SuppressWarnings("deprecation")
	public void initFacets() {
		D_WrkPaper doc= (D_WrkPaper)getDocument();
		// Company
		addFacetText(fld_CmpCod, doc.ds("CMP").de("COD"), "X17");
		addFacetMemo(fld_CmpNam, doc.ds("CMP").de("NAM"), "X35");
		addFacetMemo(fld_CmpAdd, doc.ds("CMP").de("ADD"), "X70");
		addFacetText(fld_CmpTel, doc.ds("CMP").de("TEL"), "N15");
		addFacetMemo(fld_CmpEml, doc.ds("CMP").de("EML"), "X35");
		
		// Identification
		addFacetText(Fld_IdeYea, ds("IDE").de("YEA"), "N4");
		addFacetText(Fld_IdeSer, ds("IDE").de("SER"), "UN1");
		addFacetText(Fld_IdeNbr, ds("IDE").de("NBR"), "N6");
		addFacetDate(Fdt_IdeDat, ds("IDE").de("DAT"), "Date");
		
		// Audit Type
		addFacetText(fld_AdtTypCod, doc.ds("ADT").ds("TYP").de("COD"), "X5");
		addFacetText(fld_AdtTypDsc, doc.ds("ADT").ds("TYP").de("DSC"), "X35");
		
		// Audit Unit
		addFacetText(fld_AdtUntCod, doc.ds("ADT").ds("UNT").de("COD"), "X5");
		addFacetText(fld_AdtUntNam, doc.ds("ADT").ds("UNT").de("NAM"), "X35");
		
		// Working Paper Status
		addFacetText(fld_WrkPerSta, doc.ds("IDE").de("STA"), "X35");
		
		// Information
		addFacetMemo(fld_InfSrc, doc.ds("INF").de("SRC"));
		addFacetMemo(fld_InfFre, doc.ds("INF").de("FRE"));
	}

	/**
	 * Disables only the identification, status, company, audit type and audit unit fields, so the
	 * source and comment memos keep their default enabled state.
	 */
	@Override
	public void initRules() {
		// Identification
		Fld_IdeYea.setEnabled(false);
		Fld_IdeSer.setEnabled(false);
		Fld_IdeNbr.setEnabled(false);
		Fdt_IdeDat.setEnabled(false);
		// Working paper status
		fld_WrkPerSta.setEnabled(false);
		// Company
		fld_CmpCod.setEnabled(false);
		fld_CmpNam.setEnabled(false);
		fld_CmpAdd.setEnabled(false);
		fld_CmpTel.setEnabled(false);
		fld_CmpEml.setEnabled(false);
		// Audit type
		fld_AdtTypCod.setEnabled(false);
		fld_AdtTypDsc.setEnabled(false);
		// Audit unit
		fld_AdtUntCod.setEnabled(false);
		fld_AdtUntNam.setEnabled(false);
	}

	/**
	 * Looks up a label under the "un.asypca" message group; every translated label on this page
	 * goes through here.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}
}
