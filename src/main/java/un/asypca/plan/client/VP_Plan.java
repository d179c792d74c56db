/*
 * Builds the annual plan entry page: a header with plan date, year and reference, an edit strip
 * for one company plan line, a searchable table of all lines, and a planned total. initFacets
 * binds each field to an element of the D_Plan document and builds the table facet over the LIN
 * subset. A local controller turns each cell value into display text. initVisualControls places
 * those same field objects and the scroll pane on the page. initRules registers four
 * R_ManageLineData rules that share the LIN subset and F_TABLE, which ties line handling to the
 * table shown here.
 */
package un.asypca.plan.client;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.client.facets.VisualFacetJTable;
import so.kernel.core.client.facets.table.DefaultTableFacetController;
import so.swing.KScrollPane;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.plan.D_Plan;
import un.asypca.plan.client.rules.R_ManageLineData;
import un.asypca.utils.client.KTableEnhanced;

public class VP_Plan extends AWVisualTemplate {

	// ******************************************************************
	// I18n
	// ******************************************************************

		private static String lng(String property) {
			// Every label and column title is looked up in the "un.asypca" message bundle, with
			// the English text passed as the key.
			return IntlObj.createMessage("un.asypca", property);
		}

	// ******************************************************************
	// Fields
	// ******************************************************************

	private transient ElfField F_CMP_COD = ElfVisualPage.elfFieldPool.getElfField();
	/**
	 * Each ElfField comes from the shared pool in ElfVisualPage rather than being constructed
	 * here. The CMP, GRP, NBR and DAT fields edit one plan line; the others hold the header and
	 * the total.
	 */
	private transient ElfField F_CMP_NAM = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField F_DAT_END = ElfVisualPage.elfFieldPool.getElfField();  
	private transient ElfField F_DAT_STA = ElfVisualPage.elfFieldPool.getElfField();  
	private transient ElfField F_DAT_WKS = ElfVisualPage.elfFieldPool.getElfField();  

	/**
	 * The search box is a plain Swing field with no document binding. It is handed to the table in
	 * initFacets and placed directly above it.
	 */
	private transient JTextField F_FILTER = new JTextField("");

	private transient ElfField F_GRP_COD = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField F_GRP_NAM = ElfVisualPage.elfFieldPool.getElfField();

	private transient ElfField F_NBR = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField F_REF = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Stays null until initVisualControls creates it around F_TABLE.
	 */
	private transient KScrollPane F_SP;
	/**
	 * One table instance is shared by the table facet, the scroll pane and every R_ManageLineData
	 * rule. Replacing it would detach those rules from what is shown.
	 */
	private transient KTableEnhanced F_TABLE = new KTableEnhanced(this.getDefaultJLabelFont(),20, true);

	private transient ElfField F_TOT = ElfVisualPage.elfFieldPool.getElfField();  

	private transient ElfField F_WDE = ElfVisualPage.elfFieldPool.getElfField(); 

	private transient ElfField F_YEA = ElfVisualPage.elfFieldPool.getElfField(); 



	// ********************************************************************************************************
	// Constructor
	// ********************************************************************************************************

	public VP_Plan() {
		super("pca.plan", 937, 958);

		initVisualControlsI18n();
	}


	// ********************************************************************************************************
	// initFacets
	// ********************************************************************************************************
	public void initFacets() {

		D_Plan doc = (D_Plan) getDocument();

		// Header
		addFacetDate(F_WDE, doc.de("WDE"), "Date"); 
		addFacetText(F_YEA, doc.ds("PLA").de("YEA"), "N4"); 
		addFacetText(F_REF, doc.ds("PLA").de("REF"), "UN[-/]15"); 
		// Lines
		addFacetText(F_CMP_COD, doc.ds("LIND").ds("CMP").de("COD"), "X17"); 
		// The line fields bind inside the LIND subset, while the table facet below lists the LIN
		// subset.
		addFacetText(F_CMP_NAM, doc.ds("LIND").ds("CMP").de("NAM"), "X35"); 
		addFacetText(F_GRP_COD, doc.ds("LIND").ds("GRP").de("COD"), "UN[-/]17"); 
		addFacetText(F_GRP_NAM, doc.ds("LIND").ds("GRP").de("NAM"), "X35"); 
		addFacetText(F_NBR, doc.ds("LIND").de("NBR"), "UN[-/]15"); 
		addFacetDate(F_DAT_STA, doc.ds("LIND").ds("DAT").de("STA"), "Date"); 
		addFacetNumeric(F_DAT_WKS, doc.ds("LIND").ds("DAT").de("WKS"), "~######"); 
		addFacetDate(F_DAT_END, doc.ds("LIND").ds("DAT").de("END"), "Date"); 
		// Totals area
		addFacetNumeric(F_TOT, doc.de("TOT"), "######.##"); 

		// Table 
		String[] columns = new String[] { 
				lng("#"),
				lng("Company #"),
				lng("Company Name"), 
				lng("Group #"),
				lng("Group Name"), 
				lng("Start Date"),
				lng("A. Period (Weeks)"),
				lng("End Date") }; 

		// Each entry is a path inside one LIN entry and matches the column title at the same
		// index. Adding a column means adding to both arrays at the same position.
		String[] dataNames = new String[] {
				"NBR",
				"CMP.COD",
				"CMP.NAM",
				"GRP.COD",
				"GRP.NAM",
				"DAT.STA",
				"DAT.WKS",
				"DAT.END" }; 

		// Formats each raw LIN value before the table shows it.
		class AW_TableFacetController extends DefaultTableFacetController {

			private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

			public AW_TableFacetController(String[] columnNames, Object[] dataNames) {
				super(columnNames, dataNames);				
			}

			@Override
			public Object getValue(int column, int row) {
				
				Object value = super.getValue(column, row);
				
				// Any Throwable raised during conversion falls back to the unformatted value, so a
				// bad cell does not break rendering of the table.
				try{

					// Booleans become "Y" or "N" only in the first two columns. A Boolean in any
					// other column falls through to the last branch and is returned unchanged.
					if (value instanceof Boolean) {
						Boolean vlBool = (Boolean) value;
						if ( column == 0 )
							return (vlBool.booleanValue() ? "Y" : "N");
						else if ( column == 1 )
							return (vlBool.booleanValue() ? "Y" : "N");
					}

					if (value instanceof Number ) {
						// Every number is shown with two decimals, rounded away from zero, and
						// this includes the weeks column: 4 gives "4.00" and 3.001 gives "3.01".
						// BigDecimal.valueOf uses the double's shortest decimal form, so 0.1
						// becomes "0.10" instead of a long binary expansion.
						BigDecimal nbrDecimal = BigDecimal.valueOf(((Number) value).doubleValue());
						return nbrDecimal.setScale(2, RoundingMode.UP).toPlainString();

					}

					else if (value instanceof Date ) {
						// Dates are shown day first, in dd/MM/yyyy form.
						return formatter.format((Date) value);
					}

					else {
						return value;
					}
				}catch (Throwable e) { return value; }
			}
		}

		// The facet ties the LIN subset to F_TABLE through the custom controller. It only reaches
		// the page through addVisualFacet at the end of this method.
		VisualFacetJTable vfTable = new VisualFacetJTable (
				new DataField("LIN",doc.ds("LIN")),
				this.F_TABLE,
				new AW_TableFacetController(columns,dataNames),
				true);

		// Passes the search field into the table's default setup, which is the only link between
		// the two.
		this.F_TABLE.initDefaultTableProperties(this.F_FILTER);

		// ~ Display Table
		F_TABLE.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		// With auto-resize off, the columns keep their own widths, and the horizontal bar of F_SP
		// appears when their sum exceeds the view.
		TableColumnModel columnModel = this.F_TABLE.getColumnModel();
		for (int col_i = 0; col_i < this.F_TABLE.getColumnCount(); col_i++) {
			columnModel.getColumn(col_i).setResizable(true); 				
			columnModel.getColumn(col_i).setMinWidth(120); 				
			// Columns 2 and 4 hold the company and group names and get 340 pixels instead of the
			// 120-pixel minimum used for the others. With eight columns the table is at least 6 ×
			// 120 + 2 × 340 = 1400 pixels wide, which is more than the 836-pixel scroll pane.
			if( col_i == 2 || col_i == 4 ) {
				columnModel.getColumn(col_i).setMinWidth(340); 				
				columnModel.getColumn(col_i).setWidth(340); 				
			}
			// A fresh left-aligned renderer is set on each column. Numbers and dates, which the
			// controller has already turned into strings, therefore align left too.
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(SwingConstants.LEFT);
			renderer.setHorizontalTextPosition(SwingConstants.LEFT);
			columnModel.getColumn(col_i).setCellRenderer(renderer);
		}

		//// Add facet to the page
		addVisualFacet ( vfTable );

	}


	// ********************************************************************************************************
	// initRules
	// ********************************************************************************************************
	public void initRules() {

		D_Plan doc = (D_Plan) getDocument();

		// The cast requires LIN to be a numbered subset, which is the form R_ManageLineData takes.
		var dsLine = (KNumberedSubDataSet) doc.ds("LIN");

		// The same rule class is registered under four IDs, and each instance gets the same
		// document, line subset and table. ID 1430 is also the operation that R_EnableDisable
		// hides.
		doc.addRule(new R_ManageLineData(doc, dsLine, F_TABLE), 1427);
		doc.addRule(new R_ManageLineData(doc, dsLine, F_TABLE), 1428);
		doc.addRule(new R_ManageLineData(doc, dsLine, F_TABLE), 1429);
		doc.addRule(new R_ManageLineData(doc, dsLine, F_TABLE), 1430);

	}

	// ********************************************************************************************************
	// initVisualControls
	// ********************************************************************************************************
	public void initVisualControls() {

		// Every y position is shifted up by this constant. The line title stripe given at 200
		// lands at 138, the table spans 312 to 830, and the total row sits at 846.
		var L_VERTICAL_GAP = -62;

		addTitleStripe (0, 0, 500, 25, lng("Annual Plan"));

		add (84, 112 + L_VERTICAL_GAP, 408, 20, lng("Plan Date"));
		add (84, 136 + L_VERTICAL_GAP, 408, 20, F_WDE, lng("Plan Date"));

		add (512, 92 + L_VERTICAL_GAP, 290, 20, lng("Year and Reference"));
		add (512, 123 + L_VERTICAL_GAP, 50, 20, F_YEA, lng("Year"));
		add (572, 123 + L_VERTICAL_GAP, 230, 20, F_REF, lng("Reference"));



		// Start Header

		addTitleStripe (84, 200 + L_VERTICAL_GAP, 836, 25, lng("Company Plan Line"));

		add (84, 246 + L_VERTICAL_GAP, 290, 20, lng("Company Code and Name"));
		add (84, 270 + L_VERTICAL_GAP, 136, 20, F_CMP_COD, lng("Company Code"));
		add (232, 270 + L_VERTICAL_GAP, 259, 20, F_CMP_NAM, lng("Company Name"));

		add (84, 299 + L_VERTICAL_GAP, 290, 20, lng("Group Code and Name"));
		add (84, 322 + L_VERTICAL_GAP, 136, 20, F_GRP_COD, lng("Group Code"));
		add (232, 322 + L_VERTICAL_GAP, 259, 20, F_GRP_NAM, lng("Group Name"));

		add (512, 246 + L_VERTICAL_GAP, 409, 20, lng("Plan Reference #"));
		add (512, 270 + L_VERTICAL_GAP, 409, 20, F_NBR, lng("Plan Reference #"));

		add (512, 299 + L_VERTICAL_GAP, 290, 20, lng("Audit Period"));
		add (512, 322 + L_VERTICAL_GAP, 123, 20, F_DAT_STA, lng("Start Date"));

		add (648, 322 + L_VERTICAL_GAP, 70, 20, F_DAT_WKS, lng("# of Weeks"));

		add (729, 322 + L_VERTICAL_GAP, 192, 20, F_DAT_END, lng("End Date"));

		F_SP = new KScrollPane(F_TABLE);
		// Scroll bars appear only when needed. Given the column widths set in initFacets, that
		// means a horizontal bar whenever the table is shown in full width.
		F_SP.setHorizontalScrollBarPolicy(KScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		F_SP.setVerticalScrollBarPolicy(KScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);


		// Start Operation
		add (84, 350 + L_VERTICAL_GAP, 836, 24, F_FILTER, lng("Search"));
		// The table is 836 wide and 518 tall, directly below the 24-pixel search field (350 + 24 =
		// 374).
		add (84, 374 + L_VERTICAL_GAP, 836, 518, F_SP);

		add (512, 908 + L_VERTICAL_GAP, 120, 20, lng("Total PCA Planned"));
		add (622, 908 + L_VERTICAL_GAP, 300, 20, F_TOT, lng("Total PCA Planned"));


	}

}
