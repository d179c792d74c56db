/*
 * Builds a display-only form for a working paper. The form shows company, reference and audit
 * details, a block of per-item tax rows, and the paper's tax totals. initVisualControls first
 * calls initTaxArrays, which creates itemTaxesCount parallel triples of code, description and
 * amount fields, and then lays them out. initFacets binds every field to a data element of the
 * D_WrkPaper document, and initRules disables them all. The loops in all three methods run over
 * the same three vectors, so those vectors must be filled by the layout step before facets or
 * rules are applied. Otherwise the loops find them empty and do nothing.
 */
package un.asypca.paper.client;

import java.util.Vector;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.KNumberedSubDataSet;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.paper.DS_AuditRemTax;
import un.asypca.paper.D_WrkPaper;

@SuppressWarnings("deprecation")
public class VP_PaperRemTax extends AWVisualTemplate {

	private static final long serialVersionUID = 1L;

	/**
	 * Number of tax rows that initTaxArrays creates, 14 by default. A new value only takes effect
	 * the next time initTaxArrays runs as part of initVisualControls.
	 */
	private int itemTaxesCount = 14;

	public int getItemTaxesCount() {
		return itemTaxesCount;
	}

	/**
	 * Only stores the count and does not rebuild the rows itself; initTaxArray pairs it with a
	 * reinit so the page picks the value up.
	 */
	public void setItemTaxesCount(int itemTaxesCount) {
		this.itemTaxesCount = itemTaxesCount;
	}

	private transient ElfField Fld_IdeYea = elfFieldPool.getElfField();
	private transient ElfField Fld_IdeSer = elfFieldPool.getElfField();
	private transient ElfField Fld_IdeNbr = elfFieldPool.getElfField();
	private transient ElfField Fdt_IdeDat = elfFieldPool.getElfField();

	private transient ElfField fld_CmpCod = elfFieldPool.getElfField();
	private transient ElfField fld_CmpNam = elfFieldPool.getElfField();
	private transient ElfField fld_CmpAdd = elfFieldPool.getElfField();
	private transient ElfField fld_CmpTel = elfFieldPool.getElfField();
	private transient ElfField fld_CmpEml = elfFieldPool.getElfField();
	private transient ElfField fld_AdtTypCod = elfFieldPool.getElfField();
	private transient ElfField fld_AdtTypDsc = elfFieldPool.getElfField();
	private transient ElfField fld_AdtUntCod = elfFieldPool.getElfField();
	private transient ElfField fld_AdtUntNam = elfFieldPool.getElfField();
	private transient ElfField fld_WrkPerSta = elfFieldPool.getElfField();

	private transient ElfField Fld_TotItm = elfFieldPool.getElfField();
	private transient ElfField Fld_TotAss = elfFieldPool.getElfField();
	private transient ElfField Fld_SitPay = elfFieldPool.getElfField();
	private transient ElfField Fld_SitAmt = elfFieldPool.getElfField();

	/**
	 * Parallel vectors: index i in each holds the code, description and amount fields of tax row
	 * i+1. They start empty and are replaced wholesale by initTaxArrays.
	 */
	private transient Vector<ElfField> itemTaxesCodes = new Vector<ElfField>();
	private transient Vector<ElfField> itemTaxesDesc = new Vector<ElfField>();
	private transient Vector<ElfField> itemTaxesAmt = new Vector<ElfField>();

	/** Constructor */
	public VP_PaperRemTax() {
		super("asypca", 950, 580);
		initVisualControlsI18n();
	}

	@Override
	public void initVisualControls() {

		// Stays 0 and only shifts the tax rows horizontally.
		Integer y = 0;

		// Must run before the row loop below, which takes its size and its fields from the freshly
		// built vectors.
		initTaxArrays();

		int titledBorderY = 1;

		addTitleStripeAndFlag(0, 0, 950, 24, lng("Working paper - Assessed taxes to be paid"));

		addTitledBorder(10, titledBorderY + PADDING + 20, 935, PADDING + 570 + BOTTOM_PADDING, "");

		addTitledBorder(15, titledBorderY + PADDING + 40, 410 + RIGHT_PADDING, PADDING + 120 + BOTTOM_PADDING,
				lng("Company"));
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

		addTitledBorder(15, 280, 420, 340, lng(""));

		// Each tax row sits at 280 + z + zExtra, and zExtra grows by 20 per row. Row 1 is at 315,
		// and with the default 14 rows the last (i = 13) lands at 575.
		int zExtra = 0;
		Integer z = 35;

		add(20 + y, 260 + z, 190, 20, lng("Items assessed taxes to be paid"));
		for (int i = 0; i < itemTaxesCodes.size(); i++) {
			// Labels are numbered from 1, so vector index 0 gets the label "Items Tax 1".
			add(20 + y, 280 + z + zExtra, 25, 20, itemTaxesCodes.get(i), lng("Items Tax") + " " + (i + 1));
			add(60 + y, 280 + z + zExtra, 220, 20, itemTaxesDesc.get(i),
					lng("Items Tax Description") + " " + (i + 1));
			add(300 + y, 280 + z + zExtra, 100, 20, itemTaxesAmt.get(i),
					lng("Items Tax Amount") + " " + (i + 1));
			zExtra += 20;
		}

		// Totals block to the right of the tax rows. Its three lines sit at 321, 341 and 361
		// because titledBorderY is 1.
		addTitledBorder(457, 280, 481, 130, "");
		add(477, 280 + titledBorderY + 40, 270, 20, lng("Total item previous amount for the working paper"));
		add(750, 280 + titledBorderY + 40, 170, 20, Fld_TotItm,
				lng("Total item previous amount for the working paper"));
		add(477, 280 + titledBorderY + 60, 270, 20, lng("Total re-assessed amount for the working paper"));
		add(750, 280 + titledBorderY + 60, 170, 20, Fld_TotAss,
				lng("Total re-assessed amount for the working paper"));
		add(477, 280 + titledBorderY + 80, 100, 20, lng("Amount currently"));
		add(575, 280 + titledBorderY + 80, 170, 20, Fld_SitPay, lng("Situation of Payment"));
		add(750, 280 + titledBorderY + 80, 170, 20, Fld_SitAmt,
				lng("Total amount for the Situation of payment"));

	}

	/** Initialise les facettes sur disque (datafields) */
	@Override
	public void initFacets() {

		// Company, audit, status and totals data are read through doc, while year, serial, number
		// and date use the inherited ds("IDE") lookup.
		D_WrkPaper doc = (D_WrkPaper) getDocument();

		addFacetText(fld_CmpCod, doc.ds("CMP").de("COD"), "X17");
		addFacetMemo(fld_CmpNam, doc.ds("CMP").de("NAM"), "X35");
		addFacetMemo(fld_CmpAdd, doc.ds("CMP").de("ADD"), "X70");
		addFacetText(fld_CmpTel, doc.ds("CMP").de("TEL"), "N15");
		addFacetMemo(fld_CmpEml, doc.ds("CMP").de("EML"), "X35");

		addFacetText(Fld_IdeYea, ds("IDE").de("YEA"), "N4");
		addFacetText(Fld_IdeSer, ds("IDE").de("SER"), "UN1");
		addFacetText(Fld_IdeNbr, ds("IDE").de("NBR"), "N6");
		addFacetDate(Fdt_IdeDat, ds("IDE").de("DAT"), "Date");
		addFacetText(fld_AdtTypCod, doc.ds("ADT").ds("TYP").de("COD"), "X5");
		addFacetText(fld_AdtTypDsc, doc.ds("ADT").ds("TYP").de("DSC"), "X35");
		addFacetText(fld_AdtUntCod, doc.ds("ADT").ds("UNT").de("COD"), "X5");
		addFacetText(fld_AdtUntNam, doc.ds("ADT").ds("UNT").de("NAM"), "X35");
		addFacetText(fld_WrkPerSta, doc.ds("IDE").de("STA"), "X35");

		// The loop maps vector index i to numbered element i + 1 of the REM/ITX sub-data-set.
		// Field row 0 therefore shows element 1, and the count of bound elements follows the
		// vector size, not the sub-data-set.
		KNumberedSubDataSet sds_tax = (KNumberedSubDataSet) doc.ds("REM").ds("ITX");
		DS_AuditRemTax itx = null;
		for (int i = 0; i < itemTaxesCodes.size(); i++) {
			itx = (DS_AuditRemTax) sds_tax.at(i + 1);
			addFacetNumericPositive(itemTaxesAmt.get(i), itx.de("AMT"), "NMU");
			addFacetText(itemTaxesCodes.get(i), itx.de("COD"), "UN3");
			addFacetText(itemTaxesDesc.get(i), itx.de("DSC"), "X35");
		}
		// All four totals come from TOT/TAX/AMT. ITM and ASS are bound as positive numbers, while
		// SIT and TBP are bound as text.
		addFacetNumericPositive(Fld_TotItm, doc.ds("TOT").ds("TAX").ds("AMT").de("ITM"), "NMU");
		addFacetNumericPositive(Fld_TotAss, doc.ds("TOT").ds("TAX").ds("AMT").de("ASS"), "NMU");
		addFacetText(Fld_SitPay, doc.ds("TOT").ds("TAX").ds("AMT").de("SIT"), "X25");
		addFacetText(Fld_SitAmt, doc.ds("TOT").ds("TAX").ds("AMT").de("TBP"), "X25");
	}

	/**
	 * Every field on this page is disabled, including however many tax rows initTaxArrays created,
	 * so the whole form is display-only.
	 */
	@Override
	public void initRules() {

		Fld_IdeYea.setEnabled(false);
		Fld_IdeSer.setEnabled(false);
		Fld_IdeNbr.setEnabled(false);
		Fdt_IdeDat.setEnabled(false);
		fld_WrkPerSta.setEnabled(false);

		fld_CmpCod.setEnabled(false);
		fld_CmpNam.setEnabled(false);
		fld_CmpAdd.setEnabled(false);
		fld_CmpTel.setEnabled(false);
		fld_CmpEml.setEnabled(false);
		fld_AdtTypCod.setEnabled(false);
		fld_AdtTypDsc.setEnabled(false);
		fld_AdtUntCod.setEnabled(false);
		fld_AdtUntNam.setEnabled(false);

		for (int i = 0; i < itemTaxesCodes.size(); i++) {
			itemTaxesCodes.get(i).setEnabled(false);
			itemTaxesDesc.get(i).setEnabled(false);
			itemTaxesAmt.get(i).setEnabled(false);
		}
		Fld_TotItm.setEnabled(false);
		Fld_TotAss.setEnabled(false);
		Fld_SitPay.setEnabled(false);
		Fld_SitAmt.setEnabled(false);
	}

	@Override
	public void intermediateReinit() {
		// Only reapplies translated labels; unlike the scanned-documents page, it does not call
		// initVisualPage first.
		initVisualControlsI18n();
	}

	@Override
	public void removeAllFacets() {
		super.removeAllFacets();
	}

	/**
	 * Initializes tax arrays
	 */
	private void initTaxArrays() {
		// Fresh vectors on each call stop a repeated layout from appending a second set of rows to
		// the old ones. Each call takes new fields from elfFieldPool.
		itemTaxesCodes = new Vector<ElfField>();
		itemTaxesAmt = new Vector<ElfField>();
		itemTaxesDesc = new Vector<ElfField>();
		// Inserting at index i into a vector of size i is the same as appending, so the three
		// vectors stay aligned index by index.
		for (int i = 0; i < itemTaxesCount; i++) {
			itemTaxesCodes.add(i, elfFieldPool.getElfField());
			itemTaxesDesc.add(i, elfFieldPool.getElfField());
			itemTaxesAmt.add(i, elfFieldPool.getElfField());
		}
	}

	/**
	 * Resets the row count to 14 and then removes the facets bound to the old row fields before
	 * reinit runs. The space index is rebuilt both before and after reinit, and then the page is
	 * repainted.
	 */
	public void initTaxArray() {
		setItemTaxesCount(14);
		removeAllFacets();
		getSpaceIndex().rebuilt(this);
		reinit();
		getSpaceIndex().rebuilt(this);
		repaint();
	}

	@SuppressWarnings("static-method")
	private static String lng(String property) {
		// Looks up the label text for the given key in the "un.asypca" message set, and every
		// label and field caption on this page goes through it.
		return IntlObj.createMessage("un.asypca", property);
	}

}
