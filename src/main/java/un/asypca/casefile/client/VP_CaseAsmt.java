/*
 * Shows a read-only assessment page for a case, with company, identification, audit, last receipt,
 * a table of working papers, a variable number of re-assessed tax lines and debt amounts.
 * initVisualControls first rebuilds the three parallel tax field vectors and then lays out every
 * field. initRules and initFacets walk those same vectors: the first disables every field and the
 * second binds each field to an element of the D_Case document. The working-paper table is created
 * lazily and has a right-click popup. Choosing its view item, after a confirm dialog, sends the
 * selected row's year, serial and number as keys through a document event, and fires a View
 * operation if a document key comes back.
 */
package un.asypca.casefile.client;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;
import javax.swing.table.TableModel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetBigDecimal;
import so.kernel.core.client.facets.VisualFacetJInteger;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.kernel.core.events.StartOperationEvent;
import so.kernel.core.rules.DocumentRead_Item;
import so.swing.KButton;
import so.swing.KOptionPane;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.casefile.C_Case;
import un.asypca.casefile.DS_CaseAstTax;
import un.asypca.casefile.D_Case;

/**
 * The Class VP_CaseAsmt is the Visual Template of the case assessment page.
 */
public class VP_CaseAsmt extends AWVisualTemplate implements C_Case, ActionListener {

	private static final long serialVersionUID = 1L;

	/* Panel Identification Region Fields */
	private transient ElfField Fld_IdeYea = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField Fld_IdeSer = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField Fld_IdeNbr = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField Fdt_IdeDat = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField Fdt_IdeRef = ElfVisualPage.elfFieldPool.getElfField();
	/* Panel Company Region Fields */
	private transient ElfField fld_CmpCod = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_CmpNam = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_CmpAdd = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_CmpTel = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_CmpEml = ElfVisualPage.elfFieldPool.getElfField();
	/* Panel Audit Region Fields */
	private transient ElfField fld_AdtTypCod = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_AdtTypDsc = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField Fdt_PlaApvDat = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_AdtUntCod = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_AdtUntNam = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_AdtSta = ElfVisualPage.elfFieldPool.getElfField();
	/* Panel Receipt Region */
	private transient ElfField Fld_RcpNbr = VP_CaseAsmt.elfFieldPool.getElfField();
	private transient ElfField Fld_RcpSer = VP_CaseAsmt.elfFieldPool.getElfField();
	private transient ElfField Fld_RcpDat = VP_CaseAsmt.elfFieldPool.getElfField();
	private transient ElfField Fld_RcpLst = VP_CaseAsmt.elfFieldPool.getElfField();
	/* Panel Debt Amount Region */
	private transient ElfField Fld_TotWrk = VP_CaseAsmt.elfFieldPool.getElfField();
	private transient ElfField Fld_SitPay = VP_CaseAsmt.elfFieldPool.getElfField();
	private transient ElfField Fld_SitAmt = VP_CaseAsmt.elfFieldPool.getElfField();
	/* Panel Items Taxes Region */
	private transient Vector<ElfField> itemTaxesCodes = new Vector<ElfField>();
	private transient Vector<ElfField> itemTaxesDesc = new Vector<ElfField>();
	private transient Vector<ElfField> itemTaxesAmt = new Vector<ElfField>();
	/**
	 * Number of tax lines. Only initTaxArrays reads it, so a new value reaches the vectors, the
	 * layout, the rules and the facets only after the next initVisualControls. With 14 lines the
	 * rows run from y 620 to y 880.
	 */
	private int itemTaxesCount = 14;
	public int getItemTaxesCount() {
		return itemTaxesCount;
	}
	/**
	 * Stores the count without resizing the existing vectors; initTaxArray shows the rebuild
	 * sequence that applies it.
	 */
	public void setItemTaxesCount(int itemTaxesCount) {
		this.itemTaxesCount = itemTaxesCount;
	}
	private boolean updateAction = false;
	/* Panel Working Papers Region */
	private transient KButton Btn_PaperView = createPaperButton("New", 1038);
	private transient KButton Btn_PaperRetrieve = createPaperButton("Refresh", 1039);
	/* Facets Declaration Region */
	private transient KTable tableItemList;
	/** The item list scroll pane. */
	private JScrollPane spItemList;
	//Popup menu
	private MenuItem itemView;
	private MenuItem itemRetrieve;
	private PopupMenu popupMenu;
	private MouseAdapter popupMenuListener;
	/* Table Item List Customization */
	/** The table_align. */
	private int table_align[] = { 0, 0, 0, 0, 0,
			0, 0, 0, 4, 4 };
	/** The table_columns. */
	private int table_columns[] = { 3, 50, 40, 50, 50, 50, 150, 150, 80, 80 };
	/** The column names. */
	String[] columnNames = { lng("Line "), lng("Year"), lng("Serial"), lng("Number"), lng("Category"), lng("Priority"), lng("Lead auditor"), lng("Status"), lng("Previous amt"), lng("To be paid")};
	/** The object names associated to column names. */
	Object[] dataNames = { "keys.RNK", "YEA", "SER", "NBR", "CAT", "PRT", "CAU", "STA", "AMT", "TBP" };
	
	/**
	 * Instantiates a new VP_CaseAsmt
	 */
	public VP_CaseAsmt() {
		// Field initializers, including the pool lookups and the lng calls that fill columnNames,
		// run after this super call and before the next line.
		super("asypca", 950, 700);
		
		// intermediateReinit repeats this same inherited call later, without resetting
		// itemTaxesCount.
		initVisualControlsI18n();
	}

	/**
	 * Inits the visual controls - rebuild taxes fields and position control fields.
	 */
	public void initVisualControls() {		
		// y is a horizontal offset of 17 that is added to each x of the tax rows, not a vertical
		// position.
		int y = 17;
		// Must come before the tax loop below, because it replaces the three vectors with
		// itemTaxesCount fresh pooled fields that the loop, initRules and initFacets all iterate.
		initTaxArrays();
		// Vertical base offset of 1 added to the y of the upper panels and of the receipt and debt
		// rows.
		int titledBorderY = 1;
		
		/* Page Heading */
		addTitleStripeAndFlag(0, 0, 950, 24, lng("Case - Assessment"));
		
		/* Page Box */
		addTitledBorder(10, titledBorderY + PADDING + 20, 935, PADDING + 880 + BOTTOM_PADDING, "");
		
		/* Panel Company zone */
		addTitledBorder(15, titledBorderY + PADDING + 40, 410 + RIGHT_PADDING, PADDING + 120 + BOTTOM_PADDING, lng("Company"));
		// Calls without an ElfField place a label text; calls with one place that field at the
		// given x, y, width and height.
		add(260, titledBorderY + PADDING + 63, 25, 20, lng("TRN"));
		add(290, titledBorderY + PADDING + 63, 130, 20, fld_CmpCod, lng("Company code"));
		add(35, titledBorderY + PADDING + 85, 385, 20, fld_CmpNam, lng("Company name"));
		add(35, titledBorderY + PADDING + 107, 385, 45, fld_CmpAdd, lng("Company address"));
		add(35, titledBorderY + PADDING + 154, 180, 20, fld_CmpTel, lng("Company telephone"));
		add(240, titledBorderY + PADDING + 154, 180, 20, fld_CmpEml, lng("Company email address"));
		
		/*/Panel Identification zone */
		addTitledBorder(457, titledBorderY + PADDING + 48, 481, PADDING + 110 + BOTTOM_PADDING, lng(""));
		add(475, titledBorderY + PADDING + 50, 150, 24, lng("Case Number"));
		add(475, titledBorderY + PADDING + 70, 60, 20, Fld_IdeYea, lng("Case registrtion year"));
		add(542, titledBorderY + PADDING + 70, 20, 20, Fld_IdeSer, lng("Case registrtion serial letter"));
		add(570, titledBorderY + PADDING + 70, 100, 20, Fld_IdeNbr, lng("Case registrtion number"));
		add(678, titledBorderY + PADDING + 50, 150, 24, lng("Date"));
		add(678, titledBorderY + PADDING + 70, 75, 20, Fdt_IdeDat, lng("Case registrtion date"));
		add(762, titledBorderY + PADDING + 50, 150, 24, lng("Case reference"));
		add(762, titledBorderY + PADDING + 70, 160, 20, Fdt_IdeRef, lng("Case reference"));
		
		/* Panel Audit zone */
		add(475, titledBorderY + PADDING + 93, 150, 24, lng("Audit type"));
		add(475, titledBorderY + PADDING + 113, 60, 20, fld_AdtTypCod, lng("Audit type - code"));
		add(542, titledBorderY + PADDING + 113, 230, 20, fld_AdtTypDsc, lng("Audit type - description"));
		
		add(782, titledBorderY + PADDING + 93, 150, 24, lng("Date approved"));
		add(782, titledBorderY + PADDING + 113, 75, 20, Fdt_PlaApvDat, lng("Plan approved - date"));
		
		add(475, titledBorderY + PADDING + 136, 150, 24, lng("Referred unit"));
		add(475, titledBorderY + PADDING + 156, 60, 20, fld_AdtUntCod, lng("Referred unit - code"));
		add(542, titledBorderY + PADDING + 156, 200, 20, fld_AdtUntNam, lng("Referred unit - name"));
		
		add(762, titledBorderY + PADDING + 136, 100, 24, lng("Status"));
		add(762, titledBorderY + PADDING + 156, 130, 20, fld_AdtSta, lng("Audit status"));
		
		 /* Panel Last receipt zone*/
		add(475, 220 + titledBorderY, 168, 20, lng("Last receipt number and date"));
		add(495, 240 + titledBorderY, 100, 20, Fld_RcpNbr, lng("Last receipt Number"));
		add(475, 240 + titledBorderY, 15, 20, Fld_RcpSer, lng("Last receipt Serial"));
		add(605, 240 + titledBorderY, 80, 20, Fld_RcpDat, lng("Last receipt Date"));
		add(762, 220 + titledBorderY, 168, 20, lng("Last receipt amount"));
		add(762, 240 + titledBorderY, 160, 20, Fld_RcpLst, lng("Last receipt amount"));
		
		/*/ Panel Working paper zone */
		JPanel pantab = getTitledBorder(15, titledBorderY + PADDING + 250, 925, 300, "Case - Working papers");
		// Builds the table only on the first call and puts its scroll pane at 10,20, sized 905 by
		// 250, inside this 925 by 300 panel.
		getTableListItem(pantab);
		
		addTitledBorder(18, 590, 420, 340, lng(""));

		/*/ Panel Assessed taxes*/
		int zExtra = 0;
		// Rows start at 585 + 35 = 620 and zExtra grows by 20 per row, so row i lies at 620 + 20i;
		// with 14 rows the last one is at 880.
		Integer z = 35;
		
		add(20 + y, 600, 150, 20, lng("Items re-assessed taxes"));
		
		// With y added, the code, description and amount columns sit at x 37, 77 and 317, and each
		// caption gets the 1-based line number.
		for (int i = 0; i < itemTaxesCodes.size(); i++) {
			add(20 + y, 585 + z + zExtra, 25, 20, itemTaxesCodes.get(i), lng("Items Tax") + " " + (i + 1));
			add(60 + y, 585 + z + zExtra, 220, 20, itemTaxesDesc.get(i), lng("Items Tax Description") + " " + (i + 1));
			add(300 + y, 585 + z + zExtra, 100, 20, itemTaxesAmt.get(i), lng("Items Tax Amount") + " " + (i + 1));
			zExtra += 20;
		}
						
		/* Panel Debt Amount */
		addTitledBorder(457, 590, 481, 100, "");
		
		add(475, 620 + titledBorderY, 250, 20, lng("Working papers - previous total amount"));
		add(762, 620 + titledBorderY, 160, 20, Fld_TotWrk, lng("Working papers - previous total amount"));
		
		add(475, 640 + titledBorderY, 168, 20, lng("Amount currently"));
		add(580, 640 + titledBorderY, 165, 20, Fld_SitPay, lng("Case file - Situation of Payment"));
		add(762, 640 + titledBorderY, 160, 20, Fld_SitAmt, lng("Case file - Situation amount"));
	}

	/**
	 * Inits the rules - all fields of the page are read-only.
	 */
	public void initRules() {
		
		/* Panel Identification zone */
		Fld_IdeYea.setEnabled(false);
		Fld_IdeSer.setEnabled(false);
		Fld_IdeNbr.setEnabled(false);
		Fdt_IdeDat.setEnabled(false);
		Fdt_IdeRef.setEnabled(false);
		fld_AdtSta.setEnabled(false);
		/*/ Panel Company zone*/
		fld_CmpCod.setEnabled(false);
        fld_CmpNam.setEnabled(false);
        fld_CmpAdd.setEnabled(false);
        fld_CmpTel.setEnabled(false);
        fld_CmpEml.setEnabled(false);
		/* Panel Audit zone */
		fld_AdtTypCod.setEnabled(false);
		fld_AdtTypDsc.setEnabled(false);
		Fdt_PlaApvDat.setEnabled(false);
		fld_AdtUntCod.setEnabled(false);
		fld_AdtUntNam.setEnabled(false);
		fld_AdtSta.setEnabled(false);
		/*/ Panel Last receipt zone*/
		Fld_RcpSer.setEnabled(false);
		Fld_RcpNbr.setEnabled(false);
		Fld_RcpDat.setEnabled(false);
		Fld_RcpLst.setEnabled(false);
		/*/ Panel Items taxes */
		for(int i = 0; i < itemTaxesCodes.size(); i++) {
			// Relies on the three vectors having equal size, which initTaxArrays guarantees by
			// filling all three in one loop.
			itemTaxesCodes.get(i).setEnabled(false);
			itemTaxesDesc.get(i).setEnabled(false);
			itemTaxesAmt.get(i).setEnabled(false);
		}
		/* Panel Debt Amount */
		Fld_TotWrk.setEnabled(false);
		Fld_SitPay.setEnabled(false);
		Fld_SitAmt.setEnabled(false);
		
	}
	
	/**
	 * Gets the table list item.
	 *
	 * @param pan the pan
	 * @return the table list item
	 */
	public KTable getTableListItem(JPanel pan) {

		// The table, its scroll pane and its popup are built once. Later calls return the existing
		// table and do not add it to the panel passed in.
		if (tableItemList == null) {        	
			tableItemList = new KTable(getDefaultJLabelFont(), 20, true){

				private static final long serialVersionUID = 1L;

				// Every cell refuses editing, so the table is display-only while its rows can
				// still be selected for the popup.
				public boolean isCellEditable(int rowIndex, int vColIndex) {
					return false;
				}
			};  
			tableItemList.setRowHeight(20);
			tableItemList.setFocusable(true);
			tableItemList.setEnabled(true);
			tableItemList.setDragEnabled(true);
			tableItemList.setOpaque(false);
			spItemList = new JScrollPane(tableItemList);
			spItemList.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			pan.add(spItemList);
			// The viewport and the scroll pane are both made transparent so that, with the
			// non-opaque table, the page background shows through.
			spItemList.getViewport().setOpaque(false);
			spItemList.setOpaque(false);
			spItemList.setBounds(10, 20, 905, 250);
			// Needs both tableItemList and spItemList to be set already, because it attaches its
			// mouse listener to each of them.
			popupMenuCreation();

		}
		return tableItemList;
	}
			
	/**
	 * Popup menu creation: putting the view Popup menu.
	 */
	public void popupMenuCreation() {
		popupMenu = new PopupMenu(lng("Item"));
		
		itemView = new MenuItem(lng("View working paper"));
		popupMenu.add(itemView);
		// The page itself handles this item's action, in actionPerformed.
		itemView.addActionListener(this);
		
		// One listener serves both the table and its scroll pane. The right-button test also opens
		// the menu on platforms where a press is not the popup trigger.
		popupMenuListener = new MouseAdapter() {  
			
			public void mousePressed(MouseEvent e){  
				if ((e.getSource().equals(spItemList) || e.getSource().equals(tableItemList)) 
						&& (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))) {
					viewPopup(e);  
				}  
			}
			
		};				
		tableItemList.addMouseListener(popupMenuListener);
		spItemList.addMouseListener(popupMenuListener);
		
	}
	
	/**
	 * View popup - the view item is enabled when clicked on the table, then the popup menu is shown.
	 *
	 * @param e the e
	 */
	public void viewPopup(MouseEvent e) {
		// Only a press on the table selects a row; a press on the scroll pane area around the
		// table disables the view item.
		if(e.getSource() instanceof KTable) {
			int row = ((KTable)e.getSource()).rowAtPoint(e.getPoint());
			// rowAtPoint returns -1 below the last row, and then the earlier selection stays, so
			// actionPerformed works on that older selection.
			if (row != -1) ((KTable)e.getSource()).setRowSelectionInterval(row, row);
			// Both branches enable the item, so the name of the started operation does not change
			// the outcome.
			if(getDocument().getStartedOperation()!= null && getDocument().getStartedOperation().getName().equals("View")) {
				itemView.setEnabled(true);
			} 
			else  { 
				itemView.setEnabled(true);
			}
		} 
		else {
			itemView.setEnabled(false);
		}
		
		// An AWT PopupMenu has to be added to a component before show can place it relative to
		// that component.
		tableItemList.add(popupMenu);
		popupMenu.show(tableItemList, e.getX(), e.getY());
	}
	 		
	/**
	 * Views the working paper of the selected row after confirmation.
	 *
	 * @param e the e
	 */
	public void actionPerformed(ActionEvent e) {
		Object source = e.getSource();
		// initItemTableFacets makes selection single-row, so this is the row picked in viewPopup;
		// -1 means nothing is selected and the action does nothing.
		int row = tableItemList.getSelectedRow();
		if(source.equals(itemView) && row != -1) {
			int choix = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Would you like to view this working paper?"), lng("Warning!"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
			if(choix == JOptionPane.OK_OPTION){
				// Has ten slots for the ten columns, but only columns 0 to 8 are copied, so slot 9
				// stays null; viewWP reads only slots 1, 2 and 3.
				Object lineRef[] = new Object[10];
				TableModel myT = tableItemList.getModel();
				for (int i = 0; i < 9; i++) {
					lineRef[i] = myT.getValueAt(row, i);
				}
				viewWP(lineRef);			
			}	
		} 
	}
			
	/**
	 * Inits the item table facets.
	 */
	public void initItemTableFacets() {
		
		// Assumes the page's document is a D_Case; the cast throws for any other document type.
		D_Case doc = (D_Case) getDocument();
        SubDataSet itm_ = (SubDataSet) doc.ds("WPI");
		// d wraps ds("WPI") under the name WPI for the table facet, while itm_ is handed to each
		// column facet.
		DataField d = new DataField("WPI",ds("WPI"));
		
		tableItemList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
		
		// One facet per column, in the order of columnNames and dataNames: integers for rank, year
		// and number, text for serial and the descriptive columns, and BigDecimal for the two
		// amounts. viewWP casts columns 1 and 3 to Integer and column 2 to String, so these kinds
		// must stay where they are.
		VisualFacet[] visualFacet = { 
				new VisualFacetJInteger(itm_, new JTextField()),
	            new VisualFacetJInteger(itm_, new JTextField()),
	            new VisualFacetJTextField(itm_, new JTextField()),
	            new VisualFacetJInteger(itm_, new JTextField()),
	            new VisualFacetJTextField(itm_, new JTextField()),
	            new VisualFacetJTextField(itm_, new JTextField()),
	            new VisualFacetJTextField(itm_, new JTextField()),
	            new VisualFacetJTextField(itm_, new JTextField()),
	            new VisualFacetBigDecimal(itm_, new JTextField()),
	            new VisualFacetBigDecimal(itm_, new JTextField()),
				};
		
		// Keys are column indexes. Columns 8 and 9 are the previous amount and the amount to be
		// paid, which are also the two columns aligned with 4 in table_align.
		Map<Integer,String> numericFormats = new  HashMap<Integer,String>(); 
		numericFormats.put(8, "NMU");
		numericFormats.put(9, "NMU");
		
		// Customize specific table facet.
		addVisualFacet(new VisualFacetJTableSDSImpl(
				d,
				tableItemList,
				columnNames,
	            dataNames,
				visualFacet,
	            true,
	            false,
	            numericFormats,
	            null,
	            null,
	            null
				));
		
		// Applies the ten widths and alignments; both arrays must stay as long as columnNames and
		// dataNames.
		tableItemList.customizeTable(table_columns,table_align);

	}

	/**
	 * Inits the facets.
	 */
	public void initFacets() {
		
        D_Case doc = (D_Case) getDocument();

        // Each call ties a field to one data element, found by walking ds segments from the
        // document root, and passes a format code as its last argument.
        addFacetText(fld_CmpCod, doc.ds("CMP").de("COD"), "X17");
        addFacetMemo(fld_CmpNam, doc.ds("CMP").de("NAM"), "X35");
        addFacetMemo(fld_CmpAdd, doc.ds("CMP").de("ADD"), "X70");
        addFacetText(fld_CmpTel, doc.ds("CMP").de("TEL"), "N15");
        addFacetMemo(fld_CmpEml, doc.ds("CMP").de("EML"), "X35");
        addFacetText(Fld_IdeYea, doc.ds("IDE").de("YEA"), "N4");
        addFacetText(Fld_IdeSer, doc.ds("IDE").de("SER"), "UN1");
        addFacetText(Fld_IdeNbr, doc.ds("IDE").de("NBR"), "N6");
        addFacetDate(Fdt_IdeDat, doc.ds("IDE").de("DAT"), "Date");
        addFacetText(Fdt_IdeRef, doc.ds("IDE").de("REF"), "X75");
		
		/* Panel Audit zone */
        addFacetText(fld_AdtTypCod, doc.ds("ADT").ds("TYP").de("COD"), "X5");
        addFacetText(fld_AdtTypDsc, doc.ds("ADT").ds("TYP").de("DSC"), "X35");	
        addFacetDate(Fdt_PlaApvDat, doc.ds("PLA").ds("MGT").ds("APV").de("DAT"), "Date");
        addFacetText(fld_AdtUntCod, doc.ds("ADT").ds("UNT").de("COD"), "X5");
        addFacetText(fld_AdtUntNam, doc.ds("ADT").ds("UNT").de("NAM"), "X35");
        
        addFacetText(fld_AdtSta, doc.ds("ADT").de("STA"), "X35");        

		/* Panel Last receipt zone */
        addFacetText(Fld_RcpSer, doc.ds("IDE").ds("RCP").de("SER"), "UN1");
        addFacetText(Fld_RcpNbr, doc.ds("IDE").ds("RCP").de("NBR"), "N11");
        addFacetDate(Fld_RcpDat, doc.ds("IDE").ds("RCP").de("DAT"), "Date");
        addFacetNumericPositive(Fld_RcpLst, doc.ds("IDE").ds("RCP").de("LST"), "NMU");
		
		/* Panel Working papers zone */
		initItemTableFacets();

		/*/ Panel Items Taxes */
		KNumberedSubDataSet sds_tax = (KNumberedSubDataSet) doc.ds("AST").ds("ITX");
		DS_CaseAstTax lin = null;
		for (int j = 0; j < itemTaxesCodes.size(); j++) {
			// Tax line j of the page is bound to element j + 1 of the numbered set AST.ITX, so
			// numbering there starts at 1. The set has to hold at least itemTaxesCount lines for
			// every field to get a line.
			lin = (DS_CaseAstTax) sds_tax.at(j + 1);
			addFacetNumericPositive(itemTaxesAmt.get(j), lin.de("AMT"), "NMU");
			addFacetText(itemTaxesCodes.get(j), lin.de("COD"), "UN3");
			addFacetText(itemTaxesDesc.get(j), lin.de("DSC"), "X35");
		}	
		/* Panel Debt Amount */
		addFacetNumericPositive(Fld_TotWrk, doc.ds("FIN").ds("AMT").de("TOT"), "NMU");
		addFacetText(Fld_SitPay, doc.ds("FIN").ds("AMT").de("SIT"), "X25");
		addFacetNumericPositive(Fld_SitAmt, doc.ds("FIN").ds("AMT").de("TBP"), "NMU");
		
	}
	
	//paper view button
	private KButton  createPaperButton(String icon, int event) {
		return new KButton(icon) {
			
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e) {
			}			
		}; 
	}
	
	//View a working paper
	private void viewWP(Object lineRef[]) {
		// Builds an IDE key set of YEA, SER and NBR from the row and has the document resolve it
		// through middle event 1236. The result is then opened with the View operation of the
		// binder named below.
		D_Case doc = (D_Case) getDocument();
		String binderName = "un.asypca B_PCA_PAPER";
		
		DataSet source = new DataSet();
		 //Read key value
		DataSet ide = source.seg("IDE");
		// A null in slot 1 or 3 makes intValue throw, and a value of another type makes the cast
		// throw before any event is sent.
		int yea_ = ((Integer)lineRef[1]).intValue();
		String ser_ = (String)lineRef[2];
		int nbr_ = ((Integer)lineRef[3]).intValue();
		ide.add("YEA").tryToSetContent(yea_);
		ide.add("SER").tryToSetContent(ser_);
		ide.add("NBR").tryToSetContent(nbr_);
		
		//Apply event
		TransactionEvent te = doc.applyMiddleEvent(1236, source);
		DataSet dest = te.getResult();
		// A null result, or null content below, ends the view quietly with no message to the user.
		if(dest == null) {
			return;
		}
		
		DocumentRead_Item item = (DocumentRead_Item) dest.getContent();
		if(item == null) 
			return;
		
		DataSet keys = item.getDataSet();
		if(keys != null ) {
			// The event carries the binder name, the document, the operation name View and the
			// keys returned by the read.
			doc.fire(new StartOperationEvent(binderName, doc, "View", keys));
		}
	} 
	
	/*
	 * initializes the panel visualcontrols taxes.
	 */
	public void intermediateReinit() {		
		// Runs the same inherited initialization the constructor runs, and leaves itemTaxesCount
		// as it is.
		initVisualControlsI18n();
	}

	/**
	 * Removes all facets.
	 */
	public void removeAllFacets() {
		// Only delegates to the parent; initTaxArray calls it before rebuilding the page.
		super.removeAllFacets();
	}
	
	/*
	 * Creates the taxes arrays.
	 * */
	private void initTaxArrays() {
		// The old vectors are replaced rather than cleared, so anything still holding a reference
		// to them keeps the old fields.
		itemTaxesCodes = new Vector<ElfField>();
		itemTaxesAmt = new Vector<ElfField>();
		itemTaxesDesc = new Vector<ElfField>();
		// All three vectors get itemTaxesCount entries at matching indexes. A count of 0 leaves
		// them empty, and the layout, rules and facet loops then do nothing.
		for (int i = 0; i < itemTaxesCount; i++) {
			itemTaxesCodes.add(i, elfFieldPool.getElfField());	
			itemTaxesDesc.add(i, elfFieldPool.getElfField());	
			itemTaxesAmt.add(i, elfFieldPool.getElfField());		
		}	
	}
	
	/*
	 * Initializes taxes fields - taxes arrays creation and rebuild fields.
	 * */
	public void initTaxArray() {
		// Resets the count to 14 first, so the next initTaxArrays builds 14 tax lines.
		setItemTaxesCount(14);
		// Old facets still point at the tax fields that the next initTaxArrays replaces, so they
		// are dropped before reinit.
		removeAllFacets();
		getSpaceIndex().rebuilt(this); //clean the space index
		reinit();
		getSpaceIndex().rebuilt(this); //re_position field
		this.repaint();
	}

	/**
	 * Every caption, label and dialog text on the page goes through this lookup under the
	 * un.asypca key space.
	 */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}
	
}
