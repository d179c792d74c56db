/*
 * Builds a display-only Swing profile screen for one case: company details, case identity, audit
 * data, and import and export totals with four ranked tables. Three overridden hooks split the
 * work: initVisualControls places labels, fields and table panels at fixed offsets; initFacets
 * binds each control to an element of the D_Case document; initRules disables the controls. The
 * table getters create each KTable lazily, and the matching init_*_ItemTableFacets methods and
 * initRules dereference those tables, so layout must run before binding and rules. The shared
 * columnNames, dataNames, tbl_columns and tbl_align arrays line up by index with each table's five
 * column facets.
 */
package un.asypca.casefile.client;

import java.awt.event.ActionEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.border.BevelBorder;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJInteger;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.KButton;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.casefile.C_Case;
import un.asypca.casefile.D_Case;

/**
 * Case file profile view.
 */
public class VP_CaseProfile extends AWVisualTemplate implements C_Case {

	/**
	 * Serial version identifier.
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * Update action flag.
	 */
	private boolean updateAction = false;

	/**
	 * Identity section: registration year.
	 */
	private transient ElfField Fld_IdeYea = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Identity section: registration serial letter.
	 */
	private transient ElfField Fld_IdeSer = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Identity section: registration number.
	 */
	private transient ElfField Fld_IdeNbr = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Identity section: registration date.
	 */
	private transient ElfField Fdt_IdeDat = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Identity section: case reference.
	 */
	private transient ElfField Fdt_IdeRef = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Company section: company code.
	 */
	private transient ElfField fld_CmpCod = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Company section: company name.
	 */
	private transient ElfField fld_CmpNam = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Company section: company address.
	 */
	private transient ElfField fld_CmpAdd = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Company section: company telephone.
	 */
	private transient ElfField fld_CmpTel = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Company section: company email address.
	 */
	private transient ElfField fld_CmpEml = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Audit section: audit type code.
	 */
	private transient ElfField fld_AdtTypCod = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Audit section: audit type description.
	 */
	private transient ElfField fld_AdtTypDsc = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Audit section: plan approved date.
	 */
	private transient ElfField Fdt_PlaApvDat = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Audit section: unit reference code.
	 */
	private transient ElfField fld_AdtUntCod = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Audit section: unit reference name.
	 */
	private transient ElfField fld_AdtUntNam = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Audit section: audit status.
	 */
	private transient ElfField fld_AdtSta = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Auditee import section: total number of declarations.
	 */
	private transient ElfField fld_ImpDec = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Auditee import section: total number of items.
	 */
	private transient ElfField fld_ImpItm = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Auditee import section: total customs value.
	 */
	private transient ElfField fld_ImpVal = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Auditee import section: total duty paid.
	 */
	private transient ElfField fld_ImpDty = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Auditee export section: total number of declarations.
	 */
	private transient ElfField fld_ExpDec = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Auditee export section: total number of items.
	 */
	private transient ElfField fld_ExpItm = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Auditee export section: total customs value.
	 */
	private transient ElfField fld_ExpVal = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Auditee export section: total duty paid.
	 */
	private transient ElfField fld_ExpDty = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Auditee import section: top classification by customs value table.
	 */
	private transient KTable tbl_ImpTarVal;

	/**
	 * Auditee import section: top origin by customs value table.
	 */
	private transient KTable tbl_ImpOrgVal;

	/**
	 * Auditee export section: top classification by customs value table.
	 */
	private transient KTable tbl_ExpTarVal;

	/**
	 * Auditee export section: top export country by customs value table.
	 */
	private transient KTable tbl_ExpOrgVal;

	/**
	 * Auditee import section: top classification by customs value table JScrollPane.
	 */
	private JScrollPane sp_ImpTarVal;

	/**
	 * Auditee import section: top origin by customs value table JScrollPane.
	 */
	private JScrollPane sp_ImpOrgVal;

	/**
	 * Auditee export section: top classification by customs value table JScrollPane.
	 */
	private JScrollPane sp_ExpTarVal;

	/**
	 * Auditee export section: top export country by customs value table JScrollPane.
	 */
	private JScrollPane sp_ExpOrgVal;

	/**
	 * Auditee section: customs value and origin tables align.
	 */
	private int[] tbl_align = new int[] { 0, 0, 0, 0, 0 };

	/**
	 * Auditee section: customs value and origin tables width.
	 */
	private int[] tbl_columns = new int[] { 3, 50, 200, 100, 50 };

	/**
	 * Auditee section: customs value and origin tables column names.
	 */
	private String[] columnNames = new String[] { lng("Rank "), lng("Code"), lng("Description"), lng("Customs Value"),
			lng("Percentage") };

	/**
	 * Auditee section: customs value and origin tables data keys.
	 */
	private Object[] dataNames = new Object[] { "keys.RNK", "COD", "DSC", "CIF", "PER" };

	/**
	 * Initializes case file profile view.
	 */
	public VP_CaseProfile() {
		// Passes the application key and two sizes of 950 to the template; the title stripe laid
		// out in initVisualControls uses the same 950 width.
		super("asypca", 950, 950);
		// Instance field initializers run after super(...) returns, so by this call the pooled
		// ElfFields and the column arrays already exist.
		initVisualControlsI18n();
	}

	/**
	 * Every vertical position is titledBorderY + PADDING plus an offset, so changing either shifts
	 * the whole form together. The exports block repeats the imports block exactly 440 lower:
	 * import captions sit at offset 213 and fields at 235, export ones at 653 and 675. The table
	 * panels follow the same rule, at 275 and 445 versus 715 and 885. Keep that 440 gap when
	 * moving either block.
	 */
	@Override
	public void initVisualControls() {

		// Base vertical offset shared by the section borders and fields; with it at 1, the company
		// box starts at 1 + PADDING + 40.
		int titledBorderY = 1;

		// section - title
		addTitleStripeAndFlag(0, 0, 950, 24, lng("Company profile"));

		// outer border
		addTitledBorder(10, titledBorderY + PADDING + 20, 935, PADDING + 1020 + BOTTOM_PADDING, "");

		// upper section - company box
		addTitledBorder(15, titledBorderY + PADDING + 40, 410 + RIGHT_PADDING, PADDING + 120 + BOTTOM_PADDING,
				lng("Company"));

		// The TRN caption shares the row with the company code field, 30 units to its left (x 260
		// against 290), rather than sitting above it.
		add(260, titledBorderY + PADDING + 63, 25, 20, lng("TRN"));
		add(290, titledBorderY + PADDING + 63, 130, 20, fld_CmpCod, lng("Company code"));

		add(35, titledBorderY + PADDING + 85, 385, 20, fld_CmpNam, lng("Company name"));
		add(35, titledBorderY + PADDING + 107, 385, 45, fld_CmpAdd, lng("Company address"));

		add(35, titledBorderY + PADDING + 154, 180, 20, fld_CmpTel, lng("Company telephone"));
		add(240, titledBorderY + PADDING + 154, 180, 20, fld_CmpEml, lng("Company email address"));

		// upper section - identity box
		addTitledBorder(457, titledBorderY + PADDING + 48, 481, PADDING + 110 + BOTTOM_PADDING, lng(""));

		// Identity and audit rows use a caption 20 below the row start and the field below it:
		// case number at 50 and 70, audit type at 93 and 113, referred unit at 136 and 156.
		add(475, titledBorderY + PADDING + 50, 150, 24, lng("Case Number"));
		add(475, titledBorderY + PADDING + 70, 60, 20, Fld_IdeYea, lng("Case registrtion year"));
		add(542, titledBorderY + PADDING + 70, 20, 20, Fld_IdeSer, lng("Case registrtion serial letter"));
		add(570, titledBorderY + PADDING + 70, 100, 20, Fld_IdeNbr, lng("Case registrtion number"));

		add(678, titledBorderY + PADDING + 50, 150, 24, lng("Date"));
		add(678, titledBorderY + PADDING + 70, 75, 20, Fdt_IdeDat, lng("Case registrtion date"));
		add(762, titledBorderY + PADDING + 50, 150, 24, lng("Case reference"));
		add(762, titledBorderY + PADDING + 70, 160, 20, Fdt_IdeRef, lng("Case reference"));

		add(475, titledBorderY + PADDING + 93, 150, 24, lng("Audit type"));
		add(475, titledBorderY + PADDING + 113, 60, 20, fld_AdtTypCod, lng("Audit type - code"));
		add(542, titledBorderY + PADDING + 113, 230, 20, fld_AdtTypDsc, lng("Audit type - description"));
		add(782, titledBorderY + PADDING + 93, 150, 24, lng("Date approved"));
		add(782, titledBorderY + PADDING + 113, 75, 20, Fdt_PlaApvDat, lng("Plan approved - date"));

		add(475, titledBorderY + PADDING + 136, 150, 24, lng("Referred unit"));
		add(475, titledBorderY + PADDING + 156, 60, 20, fld_AdtUntCod, lng("Referred unit - code"));
		add(542, titledBorderY + PADDING + 156, 200, 20, fld_AdtUntNam, lng("Referred unit - name"));
		// Status caption and field are added together at x 762, on the same 136 and 156 offsets as
		// the referred unit row beside them.
		add(762, titledBorderY + PADDING + 136, 100, 24, lng("Status")); add(762, titledBorderY + PADDING + 156, 130, 20, fld_AdtSta, lng("Audit status"));

		// imports section
		addTitledBorder(15, titledBorderY + PADDING + 190, 925, PADDING + 405 + BOTTOM_PADDING, "Total Imports");

		add(35, titledBorderY + PADDING + 213, 160, 24, lng("Declarations"));
		add(35, titledBorderY + PADDING + 235, 160, 20, fld_ImpDec, lng("Total Number of Import declarations"));

		add(269, titledBorderY + PADDING + 213, 160, 24, lng("Items"));
		add(269, titledBorderY + PADDING + 235, 160, 20, fld_ImpItm, lng("Total Number of Import items"));

		add(503, titledBorderY + PADDING + 213, 160, 24, lng("Customs value"));
		add(503, titledBorderY + PADDING + 235, 160, 20, fld_ImpVal, lng("Total Customs Value on Imports"));

		add(737, titledBorderY + PADDING + 213, 160, 24, lng("Duty paid"));
		add(737, titledBorderY + PADDING + 235, 160, 20, fld_ImpDty, lng("Total Duty Paid on Imports"));

		// getTitledBorder returns the framing panel so the getter can place its scroll pane inside
		// at 10,20 with 885 by 130; in the 907 by 160 panel that leaves 12 spare across (10 + 885
		// = 895) and 10 below (20 + 130 = 150).
		JPanel pantab = getTitledBorder(25, 5 + PADDING + 275, 907, 160, "Top classification by customs value");
		// The returned JTable is not kept here; the getter stores it in tbl_ImpTarVal, which
		// initFacets and initRules later read.
		get_ITV_TableListItem(pantab, 10, 20, 885, 130);

		// pantab is reused for the next panel; each panel is 160 tall and the next starts 170
		// lower (275 to 445), leaving a gap of 10.
		pantab = getTitledBorder(25, 5 + PADDING + 445, 907, 160, "Top origin by customs value");
		get_IOV_TableListItem(pantab, 10, 20, 885, 130);

		// exports section
		addTitledBorder(15, titledBorderY + PADDING + 630, 925, PADDING + 405 + BOTTOM_PADDING, "Total Exports");

		add(35, titledBorderY + PADDING + 653, 160, 24, lng("Declarations"));
		add(35, titledBorderY + PADDING + 675, 160, 20, fld_ExpDec, lng("Total Number of Export declarations"));

		add(269, titledBorderY + PADDING + 653, 160, 24, lng("Items"));
		add(269, titledBorderY + PADDING + 675, 160, 20, fld_ExpItm, lng("Total Number of Export items"));

		add(503, titledBorderY + PADDING + 653, 160, 24, lng("Customs value"));
		add(503, titledBorderY + PADDING + 675, 160, 20, fld_ExpVal, lng("Total Customs Value on Exports"));

		add(737, titledBorderY + PADDING + 653, 160, 24, lng("Duty paid"));
		add(737, titledBorderY + PADDING + 675, 160, 20, fld_ExpDty, lng("Total Duty Paid on Exports"));

		// Export table panels sit 440 below their import counterparts (715 against 275), matching
		// the shift of the export fields.
		pantab = getTitledBorder(25, 5 + PADDING + 715, 907, 160, "Top classification by customs value");
		get_ETV_TableListItem(pantab, 10, 20, 885, 130);

		// Last panel ends at offset 885 + 160 = 1045, inside the outer border drawn at the start
		// of this method.
		pantab = getTitledBorder(25, 5 + PADDING + 885, 907, 160, "Top export country by customs value");
		get_EOV_TableListItem(pantab, 10, 20, 885, 130);
	}

	/**
	 * Binds each ElfField to one data element reached by chained ds(...) calls ending in de(...),
	 * passing the format string as given. The table bindings need initVisualControls to have run
	 * first, since they dereference the tables it creates.
	 */
	@Override
	public void initFacets() {
		// The cast throws ClassCastException if the view holds a document of another type.
		D_Case doc = (D_Case) this.getDocument();

		addFacetText(fld_CmpCod, doc.ds("CMP").de("COD"), "X17");
		addFacetText(fld_CmpNam, doc.ds("CMP").de("NAM"), "X35");
		addFacetMemo(fld_CmpAdd, doc.ds("CMP").de("ADD"), "X70");
		addFacetText(fld_CmpTel, doc.ds("CMP").de("TEL"), "N15");
		addFacetText(fld_CmpEml, doc.ds("CMP").de("EML"), "X35");

		addFacetText(Fld_IdeYea, doc.ds("IDE").de("YEA"), "N4");
		addFacetText(Fld_IdeSer, doc.ds("IDE").de("SER"), "UN1");
		addFacetText(Fld_IdeNbr, doc.ds("IDE").de("NBR"), "N6");
		addFacetDate(Fdt_IdeDat, doc.ds("IDE").de("DAT"), "Date");
		addFacetText(Fdt_IdeRef, doc.ds("IDE").de("REF"), "X75");

		// The audit type code uses addFacetHistorize with the table from doc.htI18n for
		// AUDIT_TYPE, while its description is bound separately as plain text to the sibling DSC
		// element.
		addFacetHistorize(fld_AdtTypCod, doc.ds("ADT").ds("TYP").de("COD"),
				doc.htI18n("AUDIT_TYPE", 0), "AUDIT_TYPE");
		addFacetText(fld_AdtTypDsc, doc.ds("ADT").ds("TYP").de("DSC"), "X50");
		// The plan approval date comes from the PLA branch, four levels deep, not from the ADT
		// branch used by the other audit fields.
		addFacetDate(Fdt_PlaApvDat, doc.ds("PLA").ds("MGT").ds("APV").de("DAT"), "Date");

		addFacetHistorize(fld_AdtUntCod, doc.ds("ADT").ds("UNT").de("COD"),
				doc.htI18n("UNIT_REFERENCE", 0), "UNIT_REFERENCE");
		addFacetText(fld_AdtUntNam, doc.ds("ADT").ds("UNT").de("NAM"), "X50");
		addFacetText(fld_AdtSta, doc.ds("ADT").de("STA"), "X35");

		// Totals go through addFacetNumeric with the same format for imports and exports; both
		// read DEC, ITM, CIF and DTY, under TOT.IMP here and TOT.EXP below.
		addFacetNumeric(fld_ImpDec, doc.ds("TOT").ds("IMP").de("DEC"), "NMU");
		addFacetNumeric(fld_ImpItm, doc.ds("TOT").ds("IMP").de("ITM"), "NMU");
		addFacetNumeric(fld_ImpVal, doc.ds("TOT").ds("IMP").de("CIF"), "NMU");
		addFacetNumeric(fld_ImpDty, doc.ds("TOT").ds("IMP").de("DTY"), "NMU");

		// Each of these requires its table to exist; if get_ITV_TableListItem has not run,
		// tbl_ImpTarVal is null and binding throws NullPointerException.
		init_ITV_ItemTableFacets();
		init_IOV_ItemTableFacets();

		addFacetNumeric(fld_ExpDec, doc.ds("TOT").ds("EXP").de("DEC"), "NMU");
		addFacetNumeric(fld_ExpItm, doc.ds("TOT").ds("EXP").de("ITM"), "NMU");
		addFacetNumeric(fld_ExpVal, doc.ds("TOT").ds("EXP").de("CIF"), "NMU");
		addFacetNumeric(fld_ExpDty, doc.ds("TOT").ds("EXP").de("DTY"), "NMU");

		init_ETV_ItemTableFacets();
		init_EOV_ItemTableFacets();
	}

	/**
	 * Disables all 24 ElfFields declared in the view, so none of the bound values can be typed
	 * over on this screen.
	 */
	@Override
	public void initRules() {
		Fld_IdeYea.setEnabled(false);
		Fld_IdeSer.setEnabled(false);
		Fld_IdeNbr.setEnabled(false);
		Fdt_IdeDat.setEnabled(false);
		Fdt_IdeRef.setEnabled(false);

		fld_AdtTypCod.setEnabled(false);
		fld_AdtTypDsc.setEnabled(false);
		fld_AdtSta.setEnabled(false);

		fld_CmpCod.setEnabled(false);
		fld_CmpNam.setEnabled(false);
		fld_CmpAdd.setEnabled(false);
		fld_CmpTel.setEnabled(false);
		fld_CmpEml.setEnabled(false);

		Fdt_PlaApvDat.setEnabled(false);
		fld_AdtUntCod.setEnabled(false);
		fld_AdtUntNam.setEnabled(false);

		fld_ImpDec.setEnabled(false);
		fld_ImpItm.setEnabled(false);
		fld_ImpVal.setEnabled(false);
		fld_ImpDty.setEnabled(false);
		// These calls dereference tables built during layout, so this hook must run after
		// initVisualControls.
		tbl_ImpTarVal.setEnabled(false);
		tbl_ImpOrgVal.setEnabled(false);

		// Export totals are disabled in the same way as the import totals above.
		fld_ExpDec.setEnabled(false);
		fld_ExpItm.setEnabled(false);
		fld_ExpVal.setEnabled(false);
		fld_ExpDty.setEnabled(false);
	}

	/**
	 * Creates the import classification table inside the panel
	 * 
	 * @param pan
	 *            - panel to include table
	 * @param x
	 *            - x coordinate inside the panel
	 * @param y
	 *            - y coordinate inside the panel
	 * @param w
	 *            - table width
	 * @param h
	 *            - table height
	 * @return JTable
	 */
	public JTable get_ITV_TableListItem(JPanel pan, int x, int y, int w, int h) {
		// Only the first call builds the table and adds its scroll pane to pan; later calls return
		// the existing table and ignore pan, x, y, w and h, so the table never lands in a second
		// panel.
		if (this.tbl_ImpTarVal == null) {
			// Anonymous subclass so that isCellEditable can be overridden for this one table.
			this.tbl_ImpTarVal = new KTable(this.getDefaultJLabelFont(), 18, true) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					// Every cell refuses editing whatever the enabled state, so rows can be
					// selected or dragged but not changed.
					return false;
				}
			};
			// With rows 16 high, the 130-high pane used by the layout shows at most eight rows
			// before scrolling.
			this.tbl_ImpTarVal.setRowHeight(16);
			this.tbl_ImpTarVal.setFocusable(true);
			// Enabled at creation; initRules may disable it afterwards.
			this.tbl_ImpTarVal.setEnabled(true);
			this.tbl_ImpTarVal.setDragEnabled(true);
			this.tbl_ImpTarVal.setOpaque(false);
			// The scroll pane, not the table, is added to pan, so rows beyond the visible height
			// scroll inside the pane.
			this.sp_ImpTarVal = new JScrollPane(this.tbl_ImpTarVal);
			this.sp_ImpTarVal.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			pan.add(this.sp_ImpTarVal);
			// Viewport, pane and table are all made non-opaque so the panel background shows
			// through; the viewport paints its own background unless it is cleared as well.
			this.sp_ImpTarVal.getViewport().setOpaque(false);
			this.sp_ImpTarVal.setOpaque(false);
			// Position and size within pan come straight from the caller's x, y, w and h.
			this.sp_ImpTarVal.setBounds(x, y, w, h);
		}
		// Returns the same instance on every call, whether or not this call created it.
		return this.tbl_ImpTarVal;
	}

	/**
	 * Same lazy build as get_ITV_TableListItem, for the import origin table kept in tbl_ImpOrgVal
	 * and sp_ImpOrgVal.
	 */
	public JTable get_IOV_TableListItem(JPanel pan, int x, int y, int w, int h) {
		if (this.tbl_ImpOrgVal == null) {
			this.tbl_ImpOrgVal = new KTable(this.getDefaultJLabelFont(), 18, true) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			this.tbl_ImpOrgVal.setRowHeight(16);
			this.tbl_ImpOrgVal.setFocusable(true);
			this.tbl_ImpOrgVal.setEnabled(true);
			this.tbl_ImpOrgVal.setDragEnabled(true);
			this.tbl_ImpOrgVal.setOpaque(false);
			this.sp_ImpOrgVal = new JScrollPane(this.tbl_ImpOrgVal);
			this.sp_ImpOrgVal.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			pan.add(this.sp_ImpOrgVal);
			this.sp_ImpOrgVal.getViewport().setOpaque(false);
			this.sp_ImpOrgVal.setOpaque(false);
			this.sp_ImpOrgVal.setBounds(x, y, w, h);
		}
		return this.tbl_ImpOrgVal;
	}

	/**
	 * Same lazy build, for the export classification table kept in tbl_ExpTarVal and sp_ExpTarVal.
	 */
	public JTable get_ETV_TableListItem(JPanel pan, int x, int y, int w, int h) {
		if (this.tbl_ExpTarVal == null) {
			this.tbl_ExpTarVal = new KTable(this.getDefaultJLabelFont(), 18, true) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			this.tbl_ExpTarVal.setRowHeight(16);
			this.tbl_ExpTarVal.setFocusable(true);
			this.tbl_ExpTarVal.setEnabled(true);
			this.tbl_ExpTarVal.setDragEnabled(true);
			this.tbl_ExpTarVal.setOpaque(false);
			this.sp_ExpTarVal = new JScrollPane(this.tbl_ExpTarVal);
			this.sp_ExpTarVal.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			pan.add(this.sp_ExpTarVal);
			this.sp_ExpTarVal.getViewport().setOpaque(false);
			this.sp_ExpTarVal.setOpaque(false);
			this.sp_ExpTarVal.setBounds(x, y, w, h);
		}
		return this.tbl_ExpTarVal;
	}

	/**
	 * Same lazy build, for the export country table kept in tbl_ExpOrgVal and sp_ExpOrgVal.
	 */
	public JTable get_EOV_TableListItem(JPanel pan, int x, int y, int w, int h) {
		if (this.tbl_ExpOrgVal == null) {
			this.tbl_ExpOrgVal = new KTable(this.getDefaultJLabelFont(), 18, true) {
				private static final long serialVersionUID = 1L;

				@Override
				public boolean isCellEditable(int row, int column) {
					return false;
				}
			};
			this.tbl_ExpOrgVal.setRowHeight(16);
			this.tbl_ExpOrgVal.setFocusable(true);
			this.tbl_ExpOrgVal.setEnabled(true);
			this.tbl_ExpOrgVal.setDragEnabled(true);
			this.tbl_ExpOrgVal.setOpaque(false);
			this.sp_ExpOrgVal = new JScrollPane(this.tbl_ExpOrgVal);
			this.sp_ExpOrgVal.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			pan.add(this.sp_ExpOrgVal);
			this.sp_ExpOrgVal.getViewport().setOpaque(false);
			this.sp_ExpOrgVal.setOpaque(false);
			this.sp_ExpOrgVal.setBounds(x, y, w, h);
		}
		return this.tbl_ExpOrgVal;
	}

	/**
	 * Initializes the import classification table view with custom properties
	 * and adds VisualFacet to list of visual facets
	 */
	public void init_ITV_ItemTableFacets() {
		// doc.ds("ITV") must be a SubDataSet, or this cast throws ClassCastException.
		D_Case doc = (D_Case) this.getDocument();
		SubDataSet itemDataSet = (SubDataSet) doc.ds("ITV");
		// The DataField wraps the view's own ds("ITV") under the same name, while the column
		// facets use the document's itemDataSet.
		DataField dataField = new DataField("ITV", this.ds("ITV"));
		// Lets the user select several rows, including non-adjacent ranges.
		this.tbl_ImpTarVal.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// One facet per column, matched by index with columnNames, dataNames, tbl_columns and
		// tbl_align: index 0 pairs Rank, keys.RNK, width 3 and an integer facet; indices 1 to 4
		// (COD, DSC, CIF, PER) use text facets. Adding a column means extending all five arrays in
		// step.
		VisualFacet[] visualFacet = new VisualFacet[] { new VisualFacetJInteger(itemDataSet, new JTextField()), // RNK
				new VisualFacetJTextField(itemDataSet, new JTextField()), // COD
				new VisualFacetJTextField(itemDataSet, new JTextField()), // DSC
				new VisualFacetJTextField(itemDataSet, new JTextField()), // CIF
				new VisualFacetJTextField(itemDataSet, new JTextField()) // PER
		};
		// Registers the table facet with the view; the trailing flags and nulls are the same for
		// all four tables.
		this.addVisualFacet(new VisualFacetJTableSDSImpl(dataField, this.tbl_ImpTarVal, this.columnNames, this.dataNames,
				visualFacet, true, false, null, null, null, null));
		// Column widths and alignment from the shared arrays are applied after the facet is
		// attached.
		this.tbl_ImpTarVal.customizeTable(this.tbl_columns, this.tbl_align);
	}

	/**
	 * Same binding as init_ITV_ItemTableFacets, using the IOV data set and the import origin
	 * table.
	 */
	public void init_IOV_ItemTableFacets() {
		D_Case doc = (D_Case) this.getDocument();
		SubDataSet itemDataSet = (SubDataSet) doc.ds("IOV");
		DataField dataField = new DataField("IOV", this.ds("IOV"));
		this.tbl_ImpOrgVal.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		VisualFacet[] visualFacet = new VisualFacet[] { new VisualFacetJInteger(itemDataSet, new JTextField()), // RNK
				new VisualFacetJTextField(itemDataSet, new JTextField()), // COD
				new VisualFacetJTextField(itemDataSet, new JTextField()), // DSC
				new VisualFacetJTextField(itemDataSet, new JTextField()), // CIF
				new VisualFacetJTextField(itemDataSet, new JTextField()) // PER
		};
		this.addVisualFacet(new VisualFacetJTableSDSImpl(dataField, this.tbl_ImpOrgVal, this.columnNames,
				this.dataNames, visualFacet, true, false, null, null, null, null));
		this.tbl_ImpOrgVal.customizeTable(this.tbl_columns, this.tbl_align);
	}

	/**
	 * Same binding, using the ETV data set and the export classification table.
	 */
	public void init_ETV_ItemTableFacets() {
		D_Case doc = (D_Case) this.getDocument();
		SubDataSet itemDataSet = (SubDataSet) doc.ds("ETV");
		DataField dataField = new DataField("ETV", this.ds("ETV"));
		this.tbl_ExpTarVal.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		VisualFacet[] visualFacet = new VisualFacet[] { new VisualFacetJInteger(itemDataSet, new JTextField()), // RNK
				new VisualFacetJTextField(itemDataSet, new JTextField()), // COD
				new VisualFacetJTextField(itemDataSet, new JTextField()), // DSC
				new VisualFacetJTextField(itemDataSet, new JTextField()), // CIF
				new VisualFacetJTextField(itemDataSet, new JTextField()) // PER
		};
		this.addVisualFacet(new VisualFacetJTableSDSImpl(dataField, this.tbl_ExpTarVal, this.columnNames,
				this.dataNames, visualFacet, true, false, null, null, null, null));
		this.tbl_ExpTarVal.customizeTable(this.tbl_columns, this.tbl_align);
	}

	/**
	 * Same binding, using the EOV data set and the export country table.
	 */
	public void init_EOV_ItemTableFacets() {
		D_Case doc = (D_Case) this.getDocument();
		SubDataSet itemDataSet = (SubDataSet) doc.ds("EOV");
		DataField dataField = new DataField("EOV", this.ds("EOV"));
		this.tbl_ExpOrgVal.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		VisualFacet[] visualFacet = new VisualFacet[] { new VisualFacetJInteger(itemDataSet, new JTextField()), // RNK
				new VisualFacetJTextField(itemDataSet, new JTextField()), // COD
				new VisualFacetJTextField(itemDataSet, new JTextField()), // DSC
				new VisualFacetJTextField(itemDataSet, new JTextField()), // CIF
				new VisualFacetJTextField(itemDataSet, new JTextField()) // PER
		};
		this.addVisualFacet(new VisualFacetJTableSDSImpl(dataField, this.tbl_ExpOrgVal, this.columnNames,
				this.dataNames, visualFacet, true, false, null, null, null, null));
		this.tbl_ExpOrgVal.customizeTable(this.tbl_columns, this.tbl_align);
	}

	/**
	 * Creates a button that fires the given event on the document
	 * 
	 * @param icon
	 *            - button label
	 * @param event
	 *            - event key
	 * @return KButton
	 */
	private KButton createProfileButton(String icon, int event) {
		// Anonymous KButton whose click fires a new KernelEvent carrying a fresh empty DataSet and
		// the event key captured from the parameter.
		return new KButton(icon) {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
				// The document is looked up at click time, so the event goes to whatever document
				// the view holds then.
				VP_CaseProfile.this.getDocument().fire(new KernelEvent(new DataSet(), event));
			}
		};
	}

	/**
	 * Provides internationalized message according to the default locale.
	 * 
	 * @param property
	 *            message key to be internationalized
	 * @return international message
	 */
	private static String lng(String property) {
		// Looks up the key in the un.asypca bundle through IntlObj; being static, it can be called
		// from field initializers such as columnNames before the constructor body runs.
		return IntlObj.createMessage("un.asypca", property);
	}
}
