/*
 * Edits the general part of an annual plan and its list of item lines, one per company. The
 * identification and plan-period fields are bound straight to the document's IDE and PLA data.
 * Item lines are edited in a temporary TMP area and then copied into the numbered ITM sub-dataset
 * by newLine, updateLine or approveLine. Each of those three methods validates TMP, writes the
 * line, regroups lines of the same company next to each other, and then clears TMP. The
 * updateAction flag is shared by the popup menu, the validation and the button visibility. It is
 * set when a line is loaded for editing and cleared once that line is written back.
 */
package un.asypca.annualplan.client;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJInteger;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.IconResourcer;
import so.swing.KButton;
import so.swing.KOptionPane;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.annualplan.C_AnnualPlan;
import un.asypca.annualplan.DS_Itm;
import un.asypca.annualplan.D_AnnualPlan;

/**
 * Panel that lays out the controls, binds them to D_AnnualPlan data through facets, and reacts to
 * the item table's popup menu through its own actionPerformed.
 */
public class VP_Gsg extends AWVisualTemplate implements C_AnnualPlan, ActionListener  {


	private static final long serialVersionUID = 1L;
	/**
	 * True from the moment a table line is copied into TMP for editing until updateLine or
	 * approveLine writes it back. While it is true, the table is disabled, the popup items stay
	 * off, the Update button replaces Add, and the duplicate-company check is skipped.
	 */
	private boolean updateAction = false;
	
	//- Documents fields

	private transient ElfField Fld_IdeYea = elfFieldPool.getElfField();
	private transient ElfField Fld_IdeSer = elfFieldPool.getElfField();
	private transient ElfField Fld_IdeNbr = elfFieldPool.getElfField();
	private transient ElfField Fld_IdeRef = elfFieldPool.getElfField();
	/**
	 * Every ElfField is taken from the inherited elfFieldPool during field initialisation, so the
	 * fields exist before the constructor body runs.
	 */
	private transient ElfField Fdt_IdeDat = elfFieldPool.getElfField();
	private transient ElfField Fdt_DatBeg = elfFieldPool.getElfField();
	private transient ElfField Fdt_DatEnd = elfFieldPool.getElfField();
	
	//- Temporary fields
	private transient ElfField Fld_TmpTmcCod = elfFieldPool.getElfField();
	/**
	 * These temporary fields, with Fld_TmpTmcCod above, form the edit area for one item line; they
	 * are bound to the document's TMP dataset, not to ITM.
	 */
	private transient ElfField Fld_TmpTmcDsc = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpTypCod = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpTypDsc = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpUntCod = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpUntNam = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpCmpCod = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpCmpNam = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpDatBeg = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpDatEnd = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpDatWks = elfFieldPool.getElfField();
	private transient ElfField Fld_TmpApv = elfFieldPool.getElfField();
	
	//- Swing components 

	private transient KButton Btn_ItmAdd = createItmButton("New", 1034);
	/**
	 * Each of these four buttons only fires a KernelEvent carrying its own code (1034 to 1037) on
	 * the TMP dataset; changing the data is left to whoever handles that event.
	 */
	private transient KButton Btn_ItmUpd = createItmButton("Refresh", 1035);
	/**
	 * Shown only by toggleNewButtonVisibility, when the operation class is "Modify approved" and
	 * TMP.APV holds "0".
	 */
	private transient KButton Btn_ItmApv = createItmButton("Forward", 1036);
	private transient KButton Btn_ItmDel = createItmButton("Clear", 1037);
	

	//- Item list table ressources 
	
	private transient KTable tableItemList ;
	/**
	 * Created together with tableItemList in getTableListItem; it also gets the popup listener, so
	 * a right click on empty space below the rows is handled too.
	 */
	private JScrollPane spItemList ;
	/**
	 * Both menu items send their clicks to this panel's actionPerformed, which tells them apart by
	 * comparing the event source.
	 */
	private MenuItem itemDel;
	private MenuItem itemUpd;
	private PopupMenu popupMenu ;
	private MouseAdapter popupMenuListener;
	/**
	 * Passed with table_columns to KTable.customizeTable once the item facets are set up.
	 */
	private int[] table_align = { 0, 0, 0, 0, 0, 0, 0, 0 };
	/**
	 * Column widths, one per entry of columnNames, in the same order.
	 */
	private int[] table_columns = { 4,50,140,30,140,15,15,45,45,45,12 };
	
	//-
	
	
	String []columnNames = {lng("Line "), lng("Company code"), lng("Company name"), lng("Team code"), lng("Team desc."), lng("Type"), lng("Unit"), lng("Start date"), lng("End date"), lng("Nbr. of weeks"), lng("Ind")};
	/**
	 * Data paths in ITM for each column, kept index-aligned with columnNames and with the facet
	 * array built in initItemTableFacets. "keys.RNK" is the line's rank, which is the table row
	 * index plus one.
	 */
	Object []dataNames = {"keys.RNK", "CMP.COD", "CMP.NAM", "TMC.COD", "TMC.DSC", "TYP", "UNT", "PLA.DAT.BEG", "PLA.DAT.END", "PLA.DAT.WKS", "APV"};
	

	/**
	 * Constructor
	 */
	public VP_Gsg() {
		// The superclass receives the message bundle name and the two numbers 950 and 510;
		// initVisualControlsI18n is then called from the constructor.
		super("asypca", 950, 510);
		initVisualControlsI18n();

	}

	
	@Override
	public void initVisualControls() {
		
		// Vertical base offset added to every y position below, so the whole form can be moved by
		// changing one value.
		int titledBorderY = 1;
		
		//=====================================
		/**
		 * Title header
		 */	
		
		addTitleStripeAndFlag(0,0,950,24,lng("Annual plan general information"));
		
		/**
		 * Boxes containers
		 */		
		addTitledBorder(10,titledBorderY + PADDING + 20,935,PADDING + 500 + BOTTOM_PADDING,"");
		// The two upper boxes share the same top and height: identification on the left and the
		// plan period on the right.
		addTitledBorder(15,titledBorderY + PADDING + 40,410 + RIGHT_PADDING,PADDING + 108 + BOTTOM_PADDING,lng("Identification"));
		addTitledBorder(455,titledBorderY + PADDING + 40,485,PADDING + 108 + BOTTOM_PADDING,lng("Annual fiscal period"));
		
		/**
		 * Identification 
		 */				
		add(35, titledBorderY + PADDING + 63, 150, 24, lng("Annual plan ID"));
		add(35, titledBorderY + PADDING + 83, 60, 20, Fld_IdeYea, lng("Year of annal plan"));		
		add(102, titledBorderY + PADDING + 83, 20, 20, Fld_IdeSer, lng("Serial letter of annal plan"));			
		add(130, titledBorderY + PADDING + 83, 100, 20, Fld_IdeNbr, lng("Annual plan number"));
		
		add(238, titledBorderY + PADDING + 63, 150, 24, lng("Date"));	
		add(238, titledBorderY + PADDING + 83, 100, 20, Fdt_IdeDat, lng("Date of annal plan"));

		add(35, titledBorderY + PADDING + 114, 150, 24, lng("Reference number"));
		add(35, titledBorderY + PADDING + 138, 200, 20, Fld_IdeRef, lng("Reference number"));
		

		/**
		 * Plan period
		 */			
		add(475, titledBorderY + PADDING + 63, 80, 24, lng("Start"));
		add(610, titledBorderY + PADDING + 63, 80, 24, lng("End"));
		add(475, titledBorderY + PADDING + 83, 100, 20, Fdt_DatBeg, lng("Plan start date"));
		add(590, titledBorderY + PADDING + 83, 25, 20, lng("To"));		
		add(610, titledBorderY + PADDING + 83, 100, 20, Fdt_DatEnd, lng("Plan end date"));
	
		/**
		 * Items data
		 */			
		addTitledBorder(17,titledBorderY + PADDING + 190,921,PADDING + 70 + BOTTOM_PADDING,"");
		addTitledBorder(24,titledBorderY + PADDING + 200,222,PADDING + 50 + BOTTOM_PADDING,"Company");
		add(34, titledBorderY + PADDING + 218, 150, 20, Fld_TmpCmpCod, lng("Company code"));
		add(34, titledBorderY + PADDING + 248, 202, 20, Fld_TmpCmpNam, lng("Company name"));

		addTitledBorder(252,titledBorderY + PADDING + 200,173,PADDING + 50 + BOTTOM_PADDING,"Team");
		add(262, titledBorderY + PADDING + 218, 150, 20, Fld_TmpTmcCod, lng("Team code"));
		add(262, titledBorderY + PADDING + 248, 153, 20, Fld_TmpTmcDsc, lng("Team description"));
		
		addTitledBorder(431,titledBorderY + PADDING + 200,222,PADDING + 50 + BOTTOM_PADDING,"Audit type");
		add(441, titledBorderY + PADDING + 218, 60, 20, Fld_TmpTypCod, lng("Audit type - code"));
		add(511, titledBorderY + PADDING + 218, 130, 20, Fld_TmpTypDsc, lng("Audit type - description"));
		add(441, titledBorderY + PADDING + 248, 60, 20, Fld_TmpUntCod, lng("Referred unit - code"));
		add(511, titledBorderY + PADDING + 248, 130, 20, Fld_TmpUntNam, lng("Referred unit - name"));
		
		addTitledBorder(659,titledBorderY + PADDING + 200,224,PADDING + 50 + BOTTOM_PADDING,"Planned audit period");
		add(670, titledBorderY + PADDING + 218, 80, 24, lng("Start"));
		add(760, titledBorderY + PADDING + 218, 80, 24, lng("End"));
		add(835, titledBorderY + PADDING + 218, 80, 24, lng("Weeks"));
		add(670, titledBorderY + PADDING + 248, 70, 20, Fld_TmpDatBeg, lng("Planned Audit period - start date"));
		add(742, titledBorderY + PADDING + 248, 25, 20, lng("To"));
		add(760, titledBorderY + PADDING + 248, 70, 20, Fld_TmpDatEnd, lng("Planned Audit period - end date"));
		add(835, titledBorderY + PADDING + 248, 40, 20, Fld_TmpDatWks, lng("Planned Audit period - number of weeks"));
	
		addTitledBorder(889,titledBorderY + PADDING + 200,43,PADDING + 50 + BOTTOM_PADDING,"Ind");
		add(897, titledBorderY + PADDING + 248, 25, 20, Fld_TmpApv, lng("Indicator for approval process"));
		// The four item buttons sit side by side at 30-pixel steps. Only some of them are visible
		// at a time, as set in toggleNewButtonVisibility.
		add(820, titledBorderY + PADDING + 300, 25, 25, Btn_ItmApv, lng("Approve item"));
		add(850, titledBorderY + PADDING + 300, 25, 25, Btn_ItmDel, lng("Clear item"));
		add(880, titledBorderY + PADDING + 300, 25, 25, Btn_ItmUpd, lng("Update item"));
		add(910, titledBorderY + PADDING + 300, 25, 25, Btn_ItmAdd, lng("Add item"));
		
		
		// ====================== Item list  ===================================
		
		titledBorderY = 65;
		// The item table is placed in its own titled panel below the edit area. getTableListItem
		// must run here, because initItemTableFacets later reads tableItemList and would fail on
		// null.
		JPanel pantab = getTitledBorder(16,5 + PADDING + 330,923,210,"");
		getTableListItem(pantab);
		
	} // initVisualControls

		
	
	@Override
	public void initFacets() {

		// The visual template's document is cast to D_AnnualPlan; every binding below is a path of
		// sub-datasets (ds) ending in a data element (de).
		D_AnnualPlan doc = (D_AnnualPlan)getDocument(); 
		
		addFacetText(Fld_IdeYea,doc.ds("IDE").de("YEA"),"N4");
		addFacetText(Fld_IdeSer,doc.ds("IDE").de("SER"),"UN1");
		addFacetText(Fld_IdeNbr ,doc.ds("IDE").de("NBR"),"N6");
		addFacetDate(Fdt_IdeDat,doc.ds("IDE").de("DAT"),"Date");
		addFacetText(Fld_IdeRef ,doc.ds("IDE").de("REF"),"X35");
		
		addFacetDate(Fdt_DatBeg,doc.ds("PLA").ds("DAT").de("BEG"),"Date");
		addFacetDate(Fdt_DatEnd,doc.ds("PLA").ds("DAT").de("END"),"Date");
		
		addFacetText(Fld_TmpCmpCod, doc.ds("TMP").ds("CMP").de("COD"),"X17");
		addFacetText(Fld_TmpCmpNam, doc.ds("TMP").ds("CMP").de("NAM"),"X35");
		addFacetText(Fld_TmpTmcCod, doc.ds("TMP").ds("TMC").de("COD"),"X17");
		addFacetText(Fld_TmpTmcDsc, doc.ds("TMP").ds("TMC").de("DSC"),"X35");
		// Type and unit codes use the historize facet, fed by the document's htI18n lists
		// "AUDIT_TYPE" and "UNIT_REFERENCE"; their descriptions are plain text facets.
		addFacetHistorize(Fld_TmpTypCod, doc.ds("TMP").ds("TYP").de("COD"), doc.htI18n("AUDIT_TYPE",0),"AUDIT_TYPE");
		addFacetText(Fld_TmpTypDsc, doc.ds("TMP").ds("TYP").de("DSC"),"X50");
		
		addFacetHistorize(Fld_TmpUntCod, doc.ds("TMP").ds("UNT").de("COD"), doc.htI18n("UNIT_REFERENCE",0),"UNIT_REFERENCE");
		addFacetText(Fld_TmpUntNam, doc.ds("TMP").ds("UNT").de("NAM"),"X50");
		
		addFacetDate(Fld_TmpDatBeg,doc.ds("TMP").ds("DAT").de("BEG"),"Date");
		addFacetDate(Fld_TmpDatEnd,doc.ds("TMP").ds("DAT").de("END"),"Date");
		// The week count is bound as a numeric facet, which matches the integer facet used for its
		// table column.
		addFacetNumeric(Fld_TmpDatWks, doc.ds("TMP").ds("DAT").de("WKS"),"Pack_Nbr");
		
		addFacetText(Fld_TmpApv, doc.ds("TMP").de("APV"),"N1");
		
		//-- Item table component
		
		initItemTableFacets();
		
		
		
	} // initFacets

	
	
	@Override
	public void initRules() {
		
		// Identification fields and the derived temporary fields (names, descriptions, weeks,
		// indicator) are shown read-only. The user edits codes and dates only.
		Fld_IdeYea.setEnabled(false);
		Fld_IdeSer.setEnabled(false);
		Fld_IdeNbr.setEnabled(false);
		Fdt_IdeDat.setEnabled(false);
		Fld_TmpDatWks.setEnabled(false);
		Fld_TmpCmpNam.setEnabled(false);
		Fld_TmpTmcDsc.setEnabled(false);
		Fld_TmpTypDsc.setEnabled(false);
		Fld_TmpUntNam.setEnabled(false);
		Fld_TmpApv.setEnabled(false);
		// Sets the starting button state; updateAction is false at this point, so Add shows and
		// Update is hidden.
		toggleNewButtonVisibility();
	}


	
	//---- Table components
	
	public JTable getTableListItem(JPanel pan) {
		// Builds the table, its scroll pane and its popup only on the first call. Later calls
		// return the same table and ignore the panel argument.
		if (tableItemList==null) {
			// All cells refuse editing, so lines change only through the TMP area and the popup
			// menu.
			tableItemList = new KTable(getDefaultJLabelFont(),20, true) {
				private static final long serialVersionUID = 1L;
				public boolean isCellEditable(int row, int column) {
					return false;
				}

			};
			tableItemList.setRowHeight(22);
			tableItemList.setFocusable(true);
			tableItemList.setEnabled(true);
			tableItemList.setDragEnabled(true);
			tableItemList.setOpaque(false);
			spItemList = new JScrollPane(tableItemList);
			
			spItemList.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			pan.add(spItemList);
			spItemList.getViewport().setOpaque(false);
			spItemList.setOpaque(false);
			// The bounds are set by hand, so the panel is expected to use absolute positioning.
			spItemList.setBounds(5, 5, 915, 200);
			// Must follow the scroll pane's creation, because popupMenuCreation registers its
			// listener on both tableItemList and spItemList.
			popupMenuCreation(); 
		}
		return tableItemList;
	}



	/**
	 * Popup menu
	 */

	public void popupMenuCreation() {
		// A single AWT PopupMenu holds both items. Its enabled state is recomputed in viewPopup
		// each time it opens.
		popupMenu = new PopupMenu(lng("Item"));
		itemDel = new MenuItem(lng("Delete line"));
		popupMenu.add(itemDel);
		itemDel.addActionListener(this);
		itemUpd = new MenuItem(lng("Update line"));
		popupMenu.add(itemUpd);
		itemUpd.addActionListener(this);
		
		popupMenuListener = new MouseAdapter() {
			public void mousePressed(MouseEvent e) {
				// Opens on a platform popup trigger or on any right-button press, whichever comes
				// first, for clicks on the table or its scroll pane.
				if ((e.getSource().equals(spItemList) || e.getSource().equals(tableItemList)) && (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))) {
					viewPopup(e);
				}
			}
		};

		tableItemList.addMouseListener(popupMenuListener);
		spItemList.addMouseListener(popupMenuListener);

	}

	/**
	 * Decides which popup items are enabled, then shows the menu. For a click on a row, the row is
	 * selected first, so actionPerformed's getSelectedRow refers to the clicked line.
	 */
	public void viewPopup(MouseEvent e) {

		if (e.getSource() instanceof KTable) {
			// rowAtPoint gives -1 when the click falls below the last row or on an empty table.
			int row = ((KTable)e.getSource()).rowAtPoint(e.getPoint());
			
			// ======
			if (getDocument().getStartedOperation() != null && getDocument().getStartedOperation().getName().equals("View")) {
				// In a started "View" operation both items are always disabled, whatever row was
				// clicked.
				itemUpd.setEnabled(false);
				itemDel.setEnabled(false);
			}	else {
				if (row != -1) {
					// While another line is loaded in TMP, no second line can be deleted or
					// loaded.
					if (updateAction == true) {
						itemUpd.setEnabled(false);
						itemDel.setEnabled(false);				
					} else {
						((KTable)e.getSource()).setRowSelectionInterval(row, row);
						itemUpd.setEnabled(true);
						itemDel.setEnabled(true);				
					}
				} else {
					itemUpd.setEnabled(false);
					itemDel.setEnabled(false);
				}
			}
		} else {
			// A click that reaches the scroll pane rather than the table leaves both items
			// disabled.
			itemDel.setEnabled(false);
			itemUpd.setEnabled(false);
		}

		// The menu is added to the table before show, so the table is its parent as AWT requires.
		tableItemList.add(popupMenu);
		popupMenu.show(tableItemList, e.getX(), e.getY());

	}

	@Override
	public void actionPerformed(ActionEvent e) {
		// Identify the object that raises the event
		Object source = e.getSource();

		// Read before the source is checked. -1 means nothing is selected, and then neither action
		// runs.
		int row = tableItemList.getSelectedRow();

		if (source.equals(itemDel)) {
			if (row != -1) {

				int choix = KOptionPane.showConfirmDialog(
						DesktopMain.sharedInstance(),
						lng("Would you like to delete this item ?"),
						lng("Warning!"), KOptionPane.OK_CANCEL_OPTION,
						KOptionPane.QUESTION_MESSAGE);
				if (choix == KOptionPane.OK_OPTION) {
					D_AnnualPlan doc = (D_AnnualPlan) getDocument();
					KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) doc
							.ds("ITM");
					// Sub-documents are ranked from 1, so table row 0 is rank 1. Deleting does not
					// call reorganizeSDS.
					itm_sds.deleteDocument(row + 1);
				}
			}
		} else if (source.equals(itemUpd) && row != -1) {
			// Only loads the line into TMP. The line itself changes when updateLine is later
			// called.
			findlineToUpdate();
		}
	}


	
	//---------- Table line treatments
	
	/**
	 * SubItem of document
	 */
	public void initItemTableFacets() {
		
		// Requires tableItemList to exist already (see initVisualControls), since its selection
		// mode and facets are set here.
		D_AnnualPlan doc = (D_AnnualPlan)getDocument();
		SubDataSet itm_ = (SubDataSet) doc.ds("ITM");
		// The table facet is built on a DataField named "ITM" over this panel's ds("ITM") dataset.
		DataField d = new DataField("ITM", ds("ITM"));
        
		// Table selection mode
        tableItemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
        
		// One facet per column, matching dataNames: integers for the rank, the week count and the
		// indicator, and text for the other eight.
		VisualFacet[] visualFacet = {
				new VisualFacetJInteger(itm_, new JTextField()),
				new VisualFacetJTextField(itm_, new JTextField()), 
				new VisualFacetJTextField(itm_, new JTextField()),
				new VisualFacetJTextField(itm_, new JTextField()),
				new VisualFacetJTextField(itm_, new JTextField()),
				new VisualFacetJTextField(itm_, new JTextField()),
				new VisualFacetJTextField(itm_, new JTextField()),
				new VisualFacetJTextField(itm_, new JTextField()),
				new VisualFacetJTextField(itm_, new JTextField()),
				new VisualFacetJInteger(itm_, new JTextField()),
				new VisualFacetJInteger(itm_, new JTextField()),
				};

			
		// Binds the table rows to the ITM sub-documents, so the table refreshes from the data and
		// nothing is copied by hand.
		addVisualFacet(new VisualFacetJTableSDSImpl(d, tableItemList,
				columnNames, dataNames, visualFacet, true, false, null,null, null, null));
		
		tableItemList.customizeTable(table_columns, table_align);
	
	
	}

	/**
	 * Appends TMP as a new line after the last rank. For example, with 3 lines the new line is
	 * rank 4 before regrouping may move it. On a validation failure an error dialog is shown and
	 * the document is left unchanged.
	 */
	public void newLine() {
		D_AnnualPlan doc = (D_AnnualPlan)getDocument(); 
		// The second argument is the TMP company code, which checkInList compares with every
		// existing line because updateAction is false here.
		String chkList = checkInList(doc, doc.ds("TMP").ds("CMP").de("COD"));
		if ( chkList != null) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), 
					chkList,
					lng("Error!"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE, IconResourcer.getIcon("img/Icon_Stop.gif"));

			return;
		}

		KNumberedSubDataSet itmLin_sds = (KNumberedSubDataSet) doc.ds("ITM");
		
		// Relies on at() giving a sub-document for the rank just past the last one, where the
		// copied fields are written.
		int rnk_new = itmLin_sds.countDocuments()+1;
		KNumberedSubDocument sub_Lin = itmLin_sds.at(rnk_new);
		DataSet lin_doc = sub_Lin.ds("normal");
				
		// Identification company and team
		lin_doc.ds("CMP").de("COD").tryToSetContent(doc.ds("TMP").ds("CMP").de("COD").getContent());
		lin_doc.ds("CMP").de("NAM").tryToSetContent(doc.ds("TMP").ds("CMP").de("NAM").getContent());
		lin_doc.ds("TMC").de("COD").tryToSetContent(doc.ds("TMP").ds("TMC").de("COD").getContent());
		lin_doc.ds("TMC").de("DSC").tryToSetContent(doc.ds("TMP").ds("TMC").de("DSC").getContent());
		
		//-- Define company plan
		lin_doc.de("TYP").tryToSetContent(doc.ds("TMP").ds("TYP").de("COD").getContent());
		lin_doc.de("UNT").tryToSetContent(doc.ds("TMP").ds("UNT").de("COD").getContent());

		//-- Define plan period
		lin_doc.ds("PLA").ds("DAT").de("BEG").tryToSetContent(doc.ds("TMP").ds("DAT").de("BEG").getContent());
		lin_doc.ds("PLA").ds("DAT").de("END").tryToSetContent(doc.ds("TMP").ds("DAT").de("END").getContent());
		lin_doc.ds("PLA").ds("DAT").de("WKS").tryToSetContent(doc.ds("TMP").ds("DAT").de("WKS").getContent());

		lin_doc.de("APV").tryToSetContent(doc.ds("TMP").de("APV").getContent());

		// Runs after the copy, so the new line is already counted and can be moved next to earlier
		// lines of the same company.
		reorganizeSDS(itmLin_sds);
				
		// init temp lin data
		initTmpLine();	
	}

	
	/**
	 * Overwrites the line at the given 1-based rank with TMP, regroups the lines, clears TMP and
	 * ends edit mode. The copy mirrors newLine field for field.
	 */
	public void updateLine(int rnk_new) {
		D_AnnualPlan doc = (D_AnnualPlan)getDocument(); 
		// When called while updateAction is true, only the required fields are checked, so a line
		// keeps its own company code without clashing with itself.
		String chkList = checkInList(doc, doc.ds("TMP").ds("CMP").de("COD"));
		if ( chkList != null) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), 
					chkList,
					lng("Error!"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE, IconResourcer.getIcon("img/Icon_Stop.gif"));

			return;
		}
					
		KNumberedSubDataSet itmLin_sds = (KNumberedSubDataSet) doc.ds("ITM");			
		
		KNumberedSubDocument sub_Lin = itmLin_sds.at(rnk_new);
		DataSet lin_doc = sub_Lin.ds("normal");   

		// Identification company and team
		lin_doc.ds("CMP").de("COD").tryToSetContent(doc.ds("TMP").ds("CMP").de("COD").getContent());
		lin_doc.ds("CMP").de("NAM").tryToSetContent(doc.ds("TMP").ds("CMP").de("NAM").getContent());
		lin_doc.ds("TMC").de("COD").tryToSetContent(doc.ds("TMP").ds("TMC").de("COD").getContent());
		lin_doc.ds("TMC").de("DSC").tryToSetContent(doc.ds("TMP").ds("TMC").de("DSC").getContent());
				
		//-- Define company plan
		lin_doc.de("TYP").tryToSetContent(doc.ds("TMP").ds("TYP").de("COD").getContent());
		lin_doc.de("UNT").tryToSetContent(doc.ds("TMP").ds("UNT").de("COD").getContent());

		//-- Define plan period
		lin_doc.ds("PLA").ds("DAT").de("BEG").tryToSetContent(doc.ds("TMP").ds("DAT").de("BEG").getContent());
		lin_doc.ds("PLA").ds("DAT").de("END").tryToSetContent(doc.ds("TMP").ds("DAT").de("END").getContent());
		lin_doc.ds("PLA").ds("DAT").de("WKS").tryToSetContent(doc.ds("TMP").ds("DAT").de("WKS").getContent());

		lin_doc.de("APV").tryToSetContent(doc.ds("TMP").de("APV").getContent());

		reorganizeSDS(itmLin_sds);

		// init temp lin data
		initTmpLine();	

		// Disable update action
		this.updateAction = false;
		// Re-enabled here because findlineToUpdate disabled the table while the line was being
		// edited.
		this.tableItemList.setEnabled(true);
		toggleNewButtonVisibility();
	}
	

	/**
	 * Sets only the indicator of the given line to "1". It still needs a fully filled TMP to pass
	 * validation, and it clears TMP and edit mode afterwards like updateLine.
	 */
	public void approveLine(int rnk_new) {
		D_AnnualPlan doc = (D_AnnualPlan)getDocument(); 
		String chkList = checkInList(doc, doc.ds("TMP").ds("CMP").de("COD"));
		if ( chkList != null) {
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), 
					chkList,
					lng("Error!"), KOptionPane.DEFAULT_OPTION, KOptionPane.ERROR_MESSAGE, IconResourcer.getIcon("img/Icon_Stop.gif"));

			return;
		}
					
		KNumberedSubDataSet itmLin_sds = (KNumberedSubDataSet) doc.ds("ITM");			
		
		KNumberedSubDocument sub_Lin = itmLin_sds.at(rnk_new);
		DataSet lin_doc = sub_Lin.ds("normal");   

		// TMP contents are not copied to the line; only APV changes, so other edits made in TMP
		// are discarded by initTmpLine below.
		lin_doc.de("APV").tryToSetContent("1");
		
		reorganizeSDS(itmLin_sds);

		// init temp lin data
		initTmpLine();	

		// Disable update action
		this.updateAction = false;
		this.tableItemList.setEnabled(true);
		toggleNewButtonVisibility();
	}
	

	/**
	 * Sets each copied TMP element to null, ready for the next line. TYP.DSC and UNT.NAM are not
	 * cleared here.
	 */
	public void initTmpLine() {
		D_AnnualPlan doc = (D_AnnualPlan)getDocument(); 
		
		doc.ds("TMP").ds("CMP").de("COD").tryToSetContentNull();
		doc.ds("TMP").ds("CMP").de("NAM").tryToSetContentNull();
		doc.ds("TMP").ds("TMC").de("COD").tryToSetContentNull();
		doc.ds("TMP").ds("TMC").de("DSC").tryToSetContentNull();
		doc.ds("TMP").ds("TYP").de("COD").tryToSetContentNull();
		doc.ds("TMP").ds("UNT").de("COD").tryToSetContentNull();
		
		doc.ds("TMP").ds("DAT").de("BEG").tryToSetContentNull();
		doc.ds("TMP").ds("DAT").de("END").tryToSetContentNull();
		doc.ds("TMP").ds("DAT").de("WKS").tryToSetContentNull();
		doc.ds("TMP").de("APV").tryToSetContentNull();
	}
	
	
	/**
	 * Paths checked by isTmpLinEmpty. The week count and the two descriptive names are not listed,
	 * so they alone never make TMP count as filled.
	 */
	public static final String[] KEY_TEMP_FIELDS = { "TMP.CMP.COD", "TMP.CMP.NAM",
                                                  "TMP.TMC.COD", "TMP.TMC.DSC",
                                                  "TMP.TYP.COD","TMP.UNT.COD","TMP.DAT.BEG","TMP.DAT.END",
                                                  "TMP.APV"};


	/**
	 * Returns false as soon as any listed field holds a non-blank string or any other non-null
	 * value. Null and whitespace-only strings count as empty.
	 */
	public boolean isTmpLinEmpty() {
		boolean empty = true;

		for(String str : KEY_TEMP_FIELDS) { 
			DataField df = findDataField(str);

			// getString("") returns "" for a missing value, so trim().length() is 0 for both null
			// and blank text.
			if (df.getContent() != null && df.getContent() instanceof String) { 

				if (df.getString("").trim().length() != 0) {
					empty = false;
				}

			} else if (df.getContent() != null) { 
				// Non-string contents, such as dates, count as filled whenever they are non-null.
				empty = false;
			}
		}
		return empty;
	}
	
	
	
	/**
	 * The icon name is passed to KButton's constructor, and event is captured by the anonymous
	 * subclass for its click handler.
	 */
	private KButton createItmButton(String icon, int event) {
		return new KButton(icon) {
			private static final long serialVersionUID = 1L;
			public void actionPerformed(ActionEvent e) {
				// The event is raised on the document with the TMP dataset as its source, so its
				// handler works on the current temporary line.
				getDocument().fire(new KernelEvent(getDocument().ds("TMP"),event));
			}
		};
	}
	
	/**
	 * Copies the selected table line into the temporary fields so it can be updated
	 */
	private void findlineToUpdate() {
		
		// Converts the 0-based selected row into the 1-based rank. It is called only when
		// actionPerformed has seen a selected row.
		int rnk_new = tableItemList.getSelectedRow()+1;
		D_AnnualPlan doc = (D_AnnualPlan)getDocument();
		KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) doc.ds("ITM");
		KNumberedSubDocument sub_Lin = itm_sds.at(rnk_new);
		DataSet lin_doc = sub_Lin.ds("normal");


		// prepare data in temporary space

		doc.ds("TMP").ds("CMP").de("COD").tryToSetContent(lin_doc.ds("CMP").de("COD").getContent());
		doc.ds("TMP").ds("CMP").de("NAM").tryToSetContent(lin_doc.ds("CMP").de("NAM").getContent());
		doc.ds("TMP").ds("TMC").de("COD").tryToSetContent(lin_doc.ds("TMC").de("COD").getContent());
		doc.ds("TMP").ds("TMC").de("DSC").tryToSetContent(lin_doc.ds("TMC").de("DSC").getContent());
		
		doc.ds("TMP").ds("TYP").de("COD").tryToSetContent(lin_doc.de("TYP").getContent());
		doc.ds("TMP").ds("UNT").de("COD").tryToSetContent(lin_doc.de("UNT").getContent());
		
		doc.ds("TMP").ds("DAT").de("BEG").tryToSetContent(lin_doc.ds("PLA").ds("DAT").de("BEG").getContent());
		doc.ds("TMP").ds("DAT").de("END").tryToSetContent(lin_doc.ds("PLA").ds("DAT").de("END").getContent());
		doc.ds("TMP").ds("DAT").de("WKS").tryToSetContent(lin_doc.ds("PLA").ds("DAT").de("WKS").getContent());

		doc.ds("TMP").de("APV").tryToSetContent(lin_doc.de("APV").getContent());


		
		// In a "Modify approved" operation, the unit code in TMP is made read-only when the line's
		// unit equals "U001", and editable otherwise.
		if (doc.getOperationClassName().equals("Modify approved")) {
			if (lin_doc.de("UNT").getString("").equals("U001")) {
				doc.ds("TMP").ds("UNT").de("COD").setEnabled(false);
			} else {
				doc.ds("TMP").ds("UNT").de("COD").setEnabled(true);
			}
		}
		// Switching to edit mode hides Add and Clear, shows Update, and locks the table until
		// updateLine or approveLine runs.
		this.updateAction = true;
		toggleNewButtonVisibility();
		tableItemList.setEnabled(false);
		
	}
	
	/**
	 * Returns the first problem found, as a translated message, or null when TMP can be written.
	 * The checks run in a fixed order: company, team, start date, end date, week count, and then
	 * uniqueness.
	 */
	private String checkInList(D_AnnualPlan doc, DataField d) {
		 
		// validate fields
		if (doc.ds("TMP").ds("CMP").de("COD").getContent() == null || doc.ds("TMP").ds("CMP").de("NAM").getContent() == null) {
			return lng("Company, Input required");
		} 
		if (doc.ds("TMP").ds("TMC").de("COD").getContent() == null || doc.ds("TMP").ds("TMC").de("DSC").getContent() == null)	{
			return lng("Team, Input required");
		}
		
		if (doc.ds("TMP").ds("DAT").de("BEG").getContent() == null)	{
			return lng("Planned start date, Input required");
		}
		if (doc.ds("TMP").ds("DAT").de("END").getContent() == null)	{
			return lng("Planned end date, Input required");
		}
		if (doc.ds("TMP").ds("DAT").de("WKS").getContent() == null)	{
			return lng("Number of weeks, Input required");
		}

		//-- ---- --//
		
		KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) doc.ds("ITM");
		
		// The duplicate scan runs only outside edit mode. It compares d's string with each line's
		// company code. For example, with lines A and B, adding B returns "Company already exist
		// in the table".
		if (!this.updateAction) {
			for (int i = 0; i < itm_sds.countDocuments(); i++) {
				KNumberedSubDocument sub_Lin = itm_sds.at(i+1);
				if (d.getString("").equals(sub_Lin.ds("normal").ds("CMP").de("COD").getString(""))) {
					return lng("Company already exist in the table");
				}
			}
		}
		

		
		return null;
	}
	

		
	/**
	 * Swaps every item field between the lines at ranks line and lineChk, using a standalone
	 * DS_Itm as a holding copy. Any field added to items must be added to all three blocks here,
	 * or it stays with its old line.
	 */
	private void reverseLin(KNumberedSubDataSet plnItm_sds, int line, int lineChk) {
		
	    // Step one copies line into lineTmp, step two copies lineChk over line, and step three
	    // copies lineTmp into lineChk. Without the holding copy, line's values would be lost in
	    // step two.
	    DS_Itm lineTmp = new DS_Itm();
	    
		// store line in temp data
		 lineTmp.ds("CMP").de("COD").tryToSetContent(plnItm_sds.at(line).ds("normal").ds("CMP").de("COD").getContent());
		 lineTmp.ds("CMP").de("NAM").tryToSetContent(plnItm_sds.at(line).ds("normal").ds("CMP").de("NAM").getContent());
		 lineTmp.ds("TMC").de("COD").tryToSetContent(plnItm_sds.at(line).ds("normal").ds("TMC").de("COD").getContent());
		 lineTmp.ds("TMC").de("DSC").tryToSetContent(plnItm_sds.at(line).ds("normal").ds("TMC").de("DSC").getContent());

		 lineTmp.de("TYP").tryToSetContent(plnItm_sds.at(line).ds("normal").de("TYP").getContent());
		 lineTmp.de("UNT").tryToSetContent(plnItm_sds.at(line).ds("normal").de("UNT").getContent());

		 lineTmp.ds("PLA").ds("DAT").de("BEG").tryToSetContent(plnItm_sds.at(line).ds("normal").ds("PLA").ds("DAT").de("BEG").getContent());
		 lineTmp.ds("PLA").ds("DAT").de("END").tryToSetContent(plnItm_sds.at(line).ds("normal").ds("PLA").ds("DAT").de("END").getContent());
		 lineTmp.ds("PLA").ds("DAT").de("WKS").tryToSetContent(plnItm_sds.at(line).ds("normal").ds("PLA").ds("DAT").de("WKS").getContent());

		 lineTmp.de("APV").tryToSetContent(plnItm_sds.at(line).ds("normal").de("APV").getContent());
		 
		//-- Put line in table position 
		plnItm_sds.at(line).ds("normal").ds("CMP").de("COD").tryToSetContent(plnItm_sds.at(lineChk).ds("normal").ds("CMP").de("COD").getContent());
		plnItm_sds.at(line).ds("normal").ds("CMP").de("NAM").tryToSetContent(plnItm_sds.at(lineChk).ds("normal").ds("CMP").de("NAM").getContent());
		plnItm_sds.at(line).ds("normal").ds("TMC").de("COD").tryToSetContent(plnItm_sds.at(lineChk).ds("normal").ds("TMC").de("COD").getContent());
		plnItm_sds.at(line).ds("normal").ds("TMC").de("DSC").tryToSetContent(plnItm_sds.at(lineChk).ds("normal").ds("TMC").de("DSC").getContent());

		plnItm_sds.at(line).ds("normal").de("TYP").tryToSetContent(plnItm_sds.at(lineChk).ds("normal").de("TYP").getContent());
		plnItm_sds.at(line).ds("normal").de("UNT").tryToSetContent(plnItm_sds.at(lineChk).ds("normal").de("UNT").getContent());

		plnItm_sds.at(line).ds("normal").ds("PLA").ds("DAT").de("BEG").tryToSetContent(plnItm_sds.at(lineChk).ds("normal").ds("PLA").ds("DAT").de("BEG").getContent());
		plnItm_sds.at(line).ds("normal").ds("PLA").ds("DAT").de("END").tryToSetContent(plnItm_sds.at(lineChk).ds("normal").ds("PLA").ds("DAT").de("END").getContent());
		plnItm_sds.at(line).ds("normal").ds("PLA").ds("DAT").de("WKS").tryToSetContent(plnItm_sds.at(lineChk).ds("normal").ds("PLA").ds("DAT").de("WKS").getContent());

		plnItm_sds.at(line).ds("normal").de("APV").tryToSetContent(plnItm_sds.at(lineChk).ds("normal").de("APV").getContent());

		//-- Put stored line from temp
		plnItm_sds.at(lineChk).ds("normal").ds("CMP").de("COD").tryToSetContent(lineTmp.ds("CMP").de("COD").getContent());
		plnItm_sds.at(lineChk).ds("normal").ds("CMP").de("NAM").tryToSetContent(lineTmp.ds("CMP").de("NAM").getContent());
		plnItm_sds.at(lineChk).ds("normal").ds("TMC").de("COD").tryToSetContent(lineTmp.ds("TMC").de("COD").getContent());
		plnItm_sds.at(lineChk).ds("normal").ds("TMC").de("DSC").tryToSetContent(lineTmp.ds("TMC").de("DSC").getContent());

		plnItm_sds.at(lineChk).ds("normal").de("TYP").tryToSetContent(lineTmp.de("TYP").getContent());
		plnItm_sds.at(lineChk).ds("normal").de("UNT").tryToSetContent(lineTmp.de("UNT").getContent());

		plnItm_sds.at(lineChk).ds("normal").ds("PLA").ds("DAT").de("BEG").tryToSetContent(lineTmp.ds("PLA").ds("DAT").de("BEG").getContent());
		plnItm_sds.at(lineChk).ds("normal").ds("PLA").ds("DAT").de("END").tryToSetContent(lineTmp.ds("PLA").ds("DAT").de("END").getContent());
		plnItm_sds.at(lineChk).ds("normal").ds("PLA").ds("DAT").de("WKS").tryToSetContent(lineTmp.ds("PLA").ds("DAT").de("WKS").getContent());

		plnItm_sds.at(lineChk).ds("normal").de("APV").tryToSetContent(lineTmp.de("APV").getContent());
		
	}

	/**
	 * Moves lines so that lines with equal company codes sit next to each other, by swapping field
	 * contents rather than sub-documents. With 2 lines or fewer it returns at once.
	 */
	private void reorganizeSDS(KNumberedSubDataSet itmLin_sds) { 
	    
        // exit 
        if (itmLin_sds.countDocuments() <= 2) {
    	    return;
        }
    		
        // group lines of the same company together
		for (int line = 1; line < itmLin_sds.countDocuments(); line++) {
			// When the next line holds a different company, it searches from that next line to the
			// end and swaps each match into position line+1.
			DataSet itmLine = itmLin_sds.at(line);				
			DataSet itmLineNext = itmLin_sds.at(line+1);				

            if (!itmLine.ds("normal").ds("CMP").de("COD").getString("").equals(itmLineNext.ds("normal").ds("CMP").de("COD").getString(""))) {

        		for (int lineChk = (line+1); lineChk <= itmLin_sds.countDocuments(); lineChk++) {
        			DataSet itmLineChk = itmLin_sds.at(lineChk);				
        			
                    // itmLine is compared by its current contents at each step; a swap changes
                    // only ranks line+1 and lineChk, never the current line.
                    if (itmLine.ds("normal").ds("CMP").de("COD").getString("").equals(itmLineChk.ds("normal").ds("CMP").de("COD").getString(""))) {
                    	// exchange record
                    	reverseLin(itmLin_sds,(line+1), lineChk);
                    }
                }
            }
        }
    	
	}


	/**
	 * Lets other code know whether a table line is currently loaded in TMP for editing.
	 */
	public boolean isUpdateAction() {
		return updateAction;
	}

	
	public class JTextField_ extends JTextField {

		/**
		 * Text field that swallows the Enter key
		 */
		
		JTextField_() {
			// The listener is added in the constructor, so every instance drops Enter key presses
			// before they reach the field's own handling.
			addKeyListener(new KeyAdapter() {
				public void keyPressed(KeyEvent evt) {
					int key = evt.getKeyCode();
					if (key == KeyEvent.VK_ENTER) {	evt.consume(); }
				}
			});
		}
	}

	/**
	 * Recomputes which item buttons are visible from updateAction, the operation class and the TMP
	 * contents. Callers must rerun it after changing any of these.
	 */
	public void toggleNewButtonVisibility() {
		
		boolean approveAction = false;
		D_AnnualPlan doc = (D_AnnualPlan)getDocument();
		
		// The approve button is shown only for a loaded line that is not approved, in a "Modify
		// approved" operation.
		if (doc.getOperationClassName().equals("Modify approved") && doc.ds("TMP").de("APV").getString("").equals("0")) {
			approveAction = true;
		}
		
		// Add and Update are always shown one at a time: Add outside edit mode and Update inside
		// it.
		Btn_ItmAdd.setVisible(!updateAction);
		Btn_ItmUpd.setVisible(updateAction);
		Btn_ItmApv.setVisible(approveAction);
		// Clear is hidden in edit mode and whenever TMP is empty, as judged by isTmpLinEmpty.
		Btn_ItmDel.setVisible(!updateAction && !isTmpLinEmpty());
	}

	/**
	 * Looks up the text under the key property in the "un.asypca" message bundle through IntlObj,
	 * so labels follow the user's language.
	 */
	private static String lng(String property) { return IntlObj.createMessage("un.asypca",property); }

	
} //-- VP_Gsg
