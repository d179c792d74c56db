package un.asypca.mts.client;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.table.TableColumnModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.client.facets.VisualFacetJTable;
import so.kernel.core.client.facets.table.DefaultTableFacetController;
import so.swing.KScrollPane;

import un.adtcommons.client.swing.DefaultTableCellRenderer;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.mts.D_Pca;
import un.asypca.mts.client.rules.R_ManageACLData;
import un.asypca.utils.client.KTableEnhanced;

/**
 * Visual page of the Audit Closure: activity entry fields, the table of
 * activities and their subtotals.
 */
public class VP_Ac extends AWVisualTemplate {
	/** Translates a resource bundle property */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}

	/** ELF instance for the Field. */
	private transient ElfField F_ACL_DAT = ElfVisualPage.elfFieldPool.getElfField();

	/** ELF instance for the Field. */
	private transient ElfField F_ACL_NAA = ElfVisualPage.elfFieldPool.getElfField();

	/** ELF instance for the Field. */
	private transient ElfField F_ACL_PAA = ElfVisualPage.elfFieldPool.getElfField();

	/** ELF instance for the Field. */
	private transient ElfField F_ACL_TSA = ElfVisualPage.elfFieldPool.getElfField();

	/** ELF instance for the Field. */
	private transient ElfField F_ACL_TSB = ElfVisualPage.elfFieldPool.getElfField();

	/** Text Field instance for entering the Filter. */
	private transient JTextField F_FILTER = new JTextField("");

	/** ScrollPane to make scrollable the table. */
	private transient KScrollPane F_SP;

	/** Table (Selectable) control. */
	private transient KTableEnhanced F_TABLE = new KTableEnhanced(getDefaultJLabelFont(), 20, true);

	/** ELF instance for the Field. */
	private transient ElfField F_TOT_ACL_STA = ElfVisualPage.elfFieldPool.getElfField();

	/** ELF instance for the Field. */
	private transient ElfField F_TOT_ACL_STN = ElfVisualPage.elfFieldPool.getElfField();

	/** ELF instance for the Field. */
	private transient ElfField F_TOT_ACL_STO = ElfVisualPage.elfFieldPool.getElfField();

	/**
	 * Constructor
	 *
	 */
	public VP_Ac() {
		super("pca.Ac", 937, 958);
		initVisualControlsI18n();
	}

	/**
	 * Initializes the Facets
	 */
	public void initFacets() {
		D_Pca doc = (D_Pca) getDocument();
		addFacetDate(F_ACL_DAT, doc.ds("ACLD").de("DAT"), "Date");
		addFacetText(F_ACL_PAA, doc.ds("ACLD").de("PAA"), "X500");
		addFacetNumeric(F_ACL_TSA, doc.ds("ACLD").de("TSA"), "######.##");
		addFacetText(F_ACL_NAA, doc.ds("ACLD").de("NAA"), "X500");
		addFacetNumeric(F_ACL_TSB, doc.ds("ACLD").de("TSB"), "######.##");
		addFacetNumeric(F_TOT_ACL_STA, doc.ds("TOT").ds("ACL").de("STA"), "######.##");
		addFacetNumeric(F_TOT_ACL_STN, doc.ds("TOT").ds("ACL").de("STN"), "######.##");
		addFacetNumeric(F_TOT_ACL_STO, doc.ds("TOT").ds("ACL").de("ST1"), "######.##");

		// columns and dataNames pair by index and must keep the same six entries in the same
		// order. getValue and the width loop rely on these indexes: 1 is the date, 2 and 4 are
		// activity text, 3 and 5 are hours.
		String[] columns = { lng("Username"), lng("Date"), lng("Particular Audit Activity"), lng("Time (Hrs)"),
				lng("Non Audit Activity"), lng("Time (Hrs)") };
		String[] dataNames = { "USR", "DAT", "PAA", "TSA", "NAA", "TSB" };

		/**
		 * Rendering some visual cells given the peculiarities of the information
		 * represented
		 */
		class AW_TableFacetController extends DefaultTableFacetController {
			// formatter for the specific date
			private SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

			/**
			 * Constructor
			 * 
			 * @param columnNames plain strings given to the table columns
			 * @param dataNames   field labels used to render the table columns
			 */
			public AW_TableFacetController(String[] columnNames, Object[] dataNames) {
				super(columnNames, dataNames);
			}

			/**
			 * Getting the data to represent in the Row (required), Column(required) Cell
			 * 
			 * @param column desired column in a 0-based index
			 * @param row    desired row in a 0-based index
			 * @return the relative object to represent
			 */
			public Object getValue(int column, int row) {
				Object value = super.getValue(column, row);
				try {
					// specific fields require special rendering
					if (column == 1 && value instanceof Date) {
						return formatter.format((Date) value);
					}
					return value;
				} catch (Throwable e) {
				}
				return value;
			}
		}

		// instantiation of the table (enhanced) controls
		VisualFacetJTable vfTable = new VisualFacetJTable(new DataField("ACL", doc.ds("ACL")), F_TABLE,
				new AW_TableFacetController(columns, dataNames), true);
		// The table is linked to F_FILTER, the search field that initVisualControls places
		// directly above it.
		F_TABLE.initDefaultTableProperties(F_FILTER);
		// With auto resize off, the widths set below are kept. The scroll pane scrolls
		// horizontally when they exceed its width.
		F_TABLE.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		TableColumnModel columnModel = F_TABLE.getColumnModel();
		for (int col_i = 0; col_i < F_TABLE.getColumnCount(); col_i++) {
			columnModel.getColumn(col_i).setResizable(true);
			// Every column gets a 60 px minimum. Text columns 2 and 4 are raised to 400, so the
			// minimums sum to 60+60+400+60+400+60 = 1040 px. That is wider than the 840 px scroll
			// pane, so a horizontal scroll bar appears.
			columnModel.getColumn(col_i).setMinWidth(60);

			if (col_i == 2 || col_i == 4) {
				columnModel.getColumn(col_i).setMinWidth(400);
				columnModel.getColumn(col_i).setWidth(400);
			}
			if (col_i == 1 || col_i == 3 || col_i == 5) {
				columnModel.getColumn(col_i).setMinWidth(60);
				columnModel.getColumn(col_i).setWidth(60);
			}

			// render our own cell
			DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
			renderer.setHorizontalAlignment(SwingConstants.LEFT);
			renderer.setHorizontalTextPosition(SwingConstants.LEFT);
			columnModel.getColumn(col_i).setCellRenderer(renderer);

		}

		addVisualFacet(vfTable);
	}

	/**
	 * Registers the rule managing the activity table.
	 */
	public void initRules() {
		D_Pca doc = (D_Pca) getDocument();

		// setup new table
		KNumberedSubDataSet dsAc = (KNumberedSubDataSet) doc.ds("ACL");

		// The ACL cast throws ClassCastException if it is not a numbered sub data set.
		R_ManageACLData manage = new R_ManageACLData(doc, dsAc, F_TABLE);
		// The same R_ManageACLData instance is registered for all four event codes.
		doc.addRule(manage, 1327);
		doc.addRule(manage, 1330);
		doc.addRule(manage, 1333);
		doc.addRule(manage, 1336);

	}

	/**
	 * Creates the visual controls of the page.
	 */
	public void initVisualControls() {
		addTitleStripe(0, 0, 500, 25, lng("Audit Closure"));
		add(84, 50, 174, 20, lng("Date"));
		add(262, 50, 234, 20, F_ACL_DAT, lng("Date"));
		add(510, 26, 264, 20, lng("Particular Auditor Activity"));
		add(510, 61, 294, 20, F_ACL_PAA, lng("Particular Auditor Activity"));
		add(510, 85, 264, 20, lng("Time Spent in Hours"));
		add(510, 101, 294, 20, F_ACL_TSA, lng("Time Spent in Hours"));
		add(510, 124, 264, 20, lng("Non Audit Activity"));
		add(510, 141, 294, 20, F_ACL_NAA, lng("Non Audit Activity"));
		add(510, 166, 264, 20, lng("Time spent in hours"));
		add(510, 189, 412, 20, F_ACL_TSB, lng("Time spent in hours"));

		// configure the table displayed by the KTableEnhanced control
		F_SP = new KScrollPane(F_TABLE);
		F_SP.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
		F_SP.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
		// Filter and table stack with no gap. The filter starts at y 215 with height 24 and ends
		// at 239, where the table starts. The table ends at 589, above the subtotals at 600.
		add(84, 215, 840, 24, F_FILTER, lng("Search"));
		add(84, 239, 840, 350, F_SP);

		add(84, 600, 174, 24, lng("Subtotal Audit Activity"));
		add(262, 602, 234, 20, F_TOT_ACL_STA, lng("SubTotal Audit Activity"));
		add(84, 633, 174, 24, lng("Subtotal Non Audit Activity"));
		add(262, 635, 234, 20, F_TOT_ACL_STN, lng("SubTotal Non Audit Activity"));
		add(84, 667, 174, 24, lng("Subtotal"));
		add(262, 669, 234, 20, F_TOT_ACL_STO, lng("SubTotal"));

	}

}
