/*
 * Shows a case document's company, case and audit details as read-only fields, and maintains the
 * case's numbered list of scheduled audit procedures. The procedure entry fields are bound to the
 * staging group TMP.SCH. newLine checks these fields and appends them as a new numbered
 * sub-document of SCH. findlineToUpdate loads a table row back into the staging fields, and
 * updateLine writes them over that rank. The updateAction flag ties that edit mode to the button
 * visibility, the popup menu and whether the table is enabled. After each write, reorganizeSDS
 * moves lines with the same procedure code next to each other and initTmpLine empties the staging
 * fields. initVisualControls must run before initFacets, because the table facets are bound to the
 * table that the layout step creates.
 */
package un.asypca.casefile.client;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.DefaultListSelectionModel;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.border.BevelBorder;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.TransactionEvent;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJComboBox;
import so.kernel.core.client.facets.VisualFacetJInteger;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.IconResourcer;
import so.swing.KButton;
import so.swing.KOptionPane;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.casefile.C_Case;
import un.asypca.casefile.DS_CaseSchedule;
import un.asypca.casefile.D_Case;

/**
 * The page is its own listener for the two popup menu items; actionPerformed sends each one to
 * deletion or to loading the line for editing.
 */
public class VP_Schedule extends AWVisualTemplate implements C_Case, ActionListener 
{
	private static final long serialVersionUID = 1L;
	/**
	 * True while a table line has been copied into the staging fields for editing. While true, the
	 * New button is hidden, the Refresh button is shown, the table is disabled and both popup
	 * items are greyed out.
	 */
	private boolean updateAction = false;
	private transient ElfField Fld_IdeYea = ElfVisualPage.elfFieldPool.getElfField(); // Identification: 
	private transient ElfField Fld_IdeSer = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField Fld_IdeNbr = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField Fdt_IdeDat = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField Fdt_IdeRef = ElfVisualPage.elfFieldPool.getElfField();
	 
	private transient ElfField fld_CmpCod = ElfVisualPage.elfFieldPool.getElfField(); // Company: 
	private transient ElfField fld_CmpNam = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_CmpAdd = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_CmpTel = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_CmpEml = ElfVisualPage.elfFieldPool.getElfField();
	
	private transient ElfField fld_AdtTypCod = ElfVisualPage.elfFieldPool.getElfField(); // Audit: 
	private transient ElfField fld_AdtTypDsc = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField Fdt_PlaApvDat = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_AdtUntCod = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_AdtUntNam = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField fld_AdtSta = ElfVisualPage.elfFieldPool.getElfField();
	
	private transient ElfField Fld_TmpSchCod = VP_Schedule.elfFieldPool.getElfField(); // Schedule	
	private transient ElfField Fld_TmpSchDsc = VP_Schedule.elfFieldPool.getElfField();
	private transient ElfField Fld_TmpSchInf = VP_Schedule.elfFieldPool.getElfField();
	
	private transient ElfField Fld_TmpSchAlt = VP_Schedule.elfFieldPool.getElfField();
	private transient ElfField Fld_TmpSchTkn = VP_Schedule.elfFieldPool.getElfField();
	
	private transient ElfField Fld_TmpSchDat = VP_Schedule.elfFieldPool.getElfField();
	private transient ElfField Fld_TmpSchRmk = VP_Schedule.elfFieldPool.getElfField();

	/**
	 * Auditor chooser bound to TMP.SCH.AAU. It starts with a single blank entry, and
	 * updateAAUserField refills it from the server list.
	 */
	private transient JComboBox<String> Fld_TmpSchUsr = new JComboBox<String>();
	/**
	 * Rows returned by server event 2029. Only elements 0, 5 and 6 of each row are read, so every
	 * row needs at least seven elements.
	 */
	public transient String[][] aa_usersFromServer = new String[0][];	
	/**
	 * Each button fires its number as a kernel event on the TMP.SCH data set instead of calling a
	 * method of this page directly. The first argument is the KButton text or icon name.
	 */
	private transient KButton Btn_SchAdd = createSchButton("New", 1036);// new tag
	private transient KButton Btn_SchUpd = createSchButton("Refresh", 1037);// refresh tag
	private transient KButton Btn_SchDel = createSchButton("Clear", 1044);// clear tag	
	
	private transient KTable tableItemList;
    private JScrollPane spItemList; 
    
    private MenuItem itemDel;
    private MenuItem itemUpd;
    private PopupMenu popupMenu;
    private MouseAdapter popupMenuListener;
		
	/**
	 * Per-column alignment and width values for the result table, passed together to
	 * customizeTable. Both have ten entries, one for each of the columns below.
	 */
	private int[] table_align = {0, 0, 0, 0, 0, 0, 0, 0, 0, 2};
	private int[] table_columns = {3, 40, 80, 40, 190, 50, 50, 50, 190, 25};
	
	/**
	 * Column headers and data paths are matched by position. dataNames[i] is read from each SCH
	 * sub-document to fill the column titled columnNames[i]. "keys.RNK" is the line's rank and EML
	 * feeds the last column.
	 */
	String[] columnNames = {lng("Line "), lng("Code"), lng("Procedure"),lng("Auditor"),lng("Details required"),lng("Allotted"),lng("Taken"),lng("Completed"),lng("Synopsis of findings"),lng("Ind")}; 
    Object[] dataNames = {"keys.RNK","SCH.COD","SCH.DSC","USR","INF","TIM.ALT","TIM.TKN","DAT","RMK","EML"};
    
	public VP_Schedule()
	{
		// initVisualControlsI18n is called right after the base page is set up; the layout, facets
		// and rules are built from it.
		super("asypca",950,730);
		initVisualControlsI18n();
	}

	/**
	 * Places every control with absolute coordinates. Vertical positions are offsets from
	 * titledBorderY plus PADDING, so changing titledBorderY moves the whole form.
	 */
	public void initVisualControls()
	{
		int titledBorderY = 1;
		
		super.addTitleStripeAndFlag(0, 0, 950, 24, lng("Schedule Of Procedures"));
		
		super.addTitledBorder(10, titledBorderY+PADDING+20, 935, PADDING+720+BOTTOM_PADDING, "");
		
		super.addTitledBorder(15, titledBorderY+PADDING+40, 410+RIGHT_PADDING, PADDING+120+BOTTOM_PADDING, lng("Company")); // company
		super.add(260, titledBorderY+PADDING+63, 25, 20, lng("TRN"));  super.add(290, titledBorderY+PADDING+63, 130, 20, fld_CmpCod, lng("Company code")); 
		super.add(35, titledBorderY+PADDING+85, 385, 20, fld_CmpNam,lng("Company name")); 
		super.add(35, titledBorderY+PADDING+107, 385, 45, fld_CmpAdd,lng("Company address"));
		super.add(35, titledBorderY+PADDING+154, 180, 20, fld_CmpTel,lng("Company telephone"));
		super.add(240, titledBorderY+PADDING+154, 180, 20, fld_CmpEml,lng("Company email address"));

		super.addTitledBorder(457, titledBorderY+PADDING+48, 481, PADDING+110+BOTTOM_PADDING, lng("")); 		
		super.add(475, titledBorderY+PADDING+50, 150, 24, lng("Case Number")); super.add(475, titledBorderY+PADDING+70, 60, 20, Fld_IdeYea, lng("Case registrtion year")); 
		super.add(542, titledBorderY+PADDING+70, 20, 20, Fld_IdeSer, lng("Case registrtion serial letter")); 
		super.add(570, titledBorderY+PADDING+70, 100, 20, Fld_IdeNbr, lng("Case registrtion number"));		
		
		super.add(678, titledBorderY+PADDING+50, 150, 24, lng("Date")); super.add(678, titledBorderY+PADDING+70, 75, 20, Fdt_IdeDat, lng("Case registrtion date")); 
		super.add(762, titledBorderY+PADDING+50, 150, 24, lng("Case reference")); super.add(762, titledBorderY+PADDING+70, 160, 20, Fdt_IdeRef, lng("Case reference"));

		super.add(475, titledBorderY+PADDING+93, 150, 24, lng("Audit type")); super.add(475, titledBorderY+PADDING+113, 60, 20, fld_AdtTypCod, lng("Audit type - code"));
		super.add(542, titledBorderY+PADDING+113, 230, 20, fld_AdtTypDsc, lng("Audit type - description"));
		
		super.add(782, titledBorderY+PADDING+93, 150, 24, lng("Date approved")); super.add(782, titledBorderY+PADDING+113, 75, 20, Fdt_PlaApvDat, lng("Plan approved - date"));

		super.add(475, titledBorderY+PADDING+136, 150, 24, lng("Referred unit")); super.add(475, titledBorderY+PADDING+156, 60, 20, fld_AdtUntCod, lng("Referred unit - code"));
		super.add(542, titledBorderY+PADDING+156, 200, 20, fld_AdtUntNam, lng("Referred unit - name"));
		
		super.add(762, titledBorderY+PADDING+136, 100, 24, lng("Status")); super.add(762, titledBorderY+PADDING+156, 130, 20, fld_AdtSta, lng("Audit status"));
		
		super.addTitledBorder(15, titledBorderY+PADDING+210, 925, PADDING+497+BOTTOM_PADDING, "Schedule of procedures");
		super.add(35, titledBorderY+PADDING+225, 100, 24, lng("Procedure"));
		super.add(35, titledBorderY+PADDING+250, 60, 20, Fld_TmpSchCod, lng("Schedule of procedure - code"));
		super.add(100, titledBorderY+PADDING+250, 280, 20, Fld_TmpSchDsc, lng("Schedule of procedure - description"));

		super.add(475, titledBorderY+PADDING+225, 100, 24, lng("Assigned auditor")); 
		super.add(475, titledBorderY+PADDING+250, 120, 20, Fld_TmpSchUsr,lng("Auditor assigned")); 

		super.add(635, titledBorderY+PADDING+225, 100, 24, lng("Time allotted"));
		super.add(635, titledBorderY+PADDING+250, 60, 20, Fld_TmpSchAlt, lng("Time allotted (in days)"));

		super.add(735, titledBorderY+PADDING+225, 100, 24, lng("Time taken"));
		super.add(735, titledBorderY+PADDING+250, 60, 20, Fld_TmpSchTkn, lng("Time taken (in days)"));
		
		super.add(835, titledBorderY+PADDING+225, 100, 24, lng("Date completed"));
		super.add(835, titledBorderY+PADDING+250, 80, 20, Fld_TmpSchDat, lng("Date completed"));	

		super.addTitledBorder(25, titledBorderY+PADDING+290, 450, PADDING+120+BOTTOM_PADDING, "");
		super.add(35, titledBorderY+PADDING+295, 150, 24, lng("Details required"));
		super.add(35, titledBorderY+PADDING+320, 430, 115, Fld_TmpSchInf, lng("Details /information required"));

		super.addTitledBorder(480, titledBorderY+PADDING+290, 450, PADDING+120+BOTTOM_PADDING, "");
		super.add(490, titledBorderY+PADDING+295, 180, 24, lng("Sysnopsis of findings / Remarks"));
		super.add(490, titledBorderY+PADDING+320, 430, 115, Fld_TmpSchRmk, lng("Sysnopsis of findings / Remarks"));// synopsis new tag

		super.add(850, titledBorderY+PADDING+440, 25, 25, Btn_SchDel, lng("Clear item fields"));
		super.add(880, titledBorderY+PADDING+440, 25, 25, Btn_SchUpd, lng("Update Procedure"));
		super.add(910, titledBorderY+PADDING+440, 25, 25, Btn_SchAdd, lng("Add Procedure")); 
		
		// The table's scroll pane goes into this bordered panel. Calling getTableListItem here
		// creates tableItemList, which initItemTableFacets needs later.
		JPanel pantab = super.getTitledBorder(17, titledBorderY+PADDING+465, 921, 270, "");
		getTableListItem(pantab);
	}

	/**
	 * Binds each field to a document path. The string argument is the format handed to the facet,
	 * such as "X17" or "Date".
	 */
	public void initFacets()// initFacets	
	{
		D_Case doc = (D_Case)super.getDocument();
		super.addFacetText(fld_CmpCod, doc.ds("CMP").de("COD"),"X17");
		super.addFacetText(fld_CmpNam, doc.ds("CMP").de("NAM"),"X35");
		super.addFacetMemo(fld_CmpAdd, doc.ds("CMP").de("ADD"), "X70");
		super.addFacetText(fld_CmpTel, doc.ds("CMP").de("TEL"),"N15");
		super.addFacetText(fld_CmpEml, doc.ds("CMP").de("EML"),"X35");
		
		super.addFacetText(Fld_IdeYea, doc.ds("IDE").de("YEA"), "N4");
		super.addFacetText(Fld_IdeSer, doc.ds("IDE").de("SER"), "UN1");
		super.addFacetText(Fld_IdeNbr, doc.ds("IDE").de("NBR"), "N6");
		super.addFacetDate(Fdt_IdeDat, doc.ds("IDE").de("DAT"),"Date");
		super.addFacetText(Fdt_IdeRef, doc.ds("IDE").de("REF"),"X75");
		
		// Historize facets tie a code field to the named reference table returned by htI18n, so
		// the code is chosen from that list.
		super.addFacetHistorize(fld_AdtTypCod, doc.ds("ADT").ds("TYP").de("COD"), doc.htI18n("AUDIT_TYPE",0), "AUDIT_TYPE" );
		super.addFacetText(fld_AdtTypDsc, doc.ds("ADT").ds("TYP").de("DSC"),"X50");
		super.addFacetDate(Fdt_PlaApvDat, doc.ds("PLA").ds("MGT").ds("APV").de("DAT"), "Date");
		
		super.addFacetHistorize(fld_AdtUntCod, doc.ds("ADT").ds("UNT").de("COD"), doc.htI18n("UNIT_REFERENCE",0), "UNIT_REFERENCE"); 
		super.addFacetText(fld_AdtUntNam, doc.ds("ADT").ds("UNT").de("NAM"),"X50");
		super.addFacetText(fld_AdtSta, doc.ds("ADT").de("STA"),"X35");
		
		//!---------------------------------------- Schedule tag------------------------------------------------
		super.addFacetHistorize(Fld_TmpSchCod, doc.ds("TMP").ds("SCH").de("COD"), doc.htI18n("SCHEDULE_REFERENCE",0), "SCHEDULE_REFERENCE"); 
		super.addFacetText(Fld_TmpSchDsc, doc.ds("TMP").ds("SCH").de("DSC"),"X75"); 
		// Starts the auditor list with only a blank choice. Real names arrive when
		// updateAAUserField runs.
		ArrayList<String> aa_users = new ArrayList<String>(); aa_users.add("");
		super.addVisualFacet(new VisualFacetJComboBox(doc.ds("TMP").ds("SCH").de("AAU"), Fld_TmpSchUsr, true, aa_users)); 
		super.addFacetText(Fld_TmpSchAlt, doc.ds("TMP").ds("SCH").de("ALT"),"N6");
		super.addFacetText(Fld_TmpSchTkn, doc.ds("TMP").ds("SCH").de("TKN"),"N6");
		super.addFacetDate(Fld_TmpSchDat, doc.ds("TMP").ds("SCH").de("DAT"),"Date");
		super.addFacetMemo(Fld_TmpSchInf, doc.ds("TMP").ds("SCH").de("INF"),"X350*5*35");
		super.addFacetMemo(Fld_TmpSchRmk, doc.ds("TMP").ds("SCH").de("RMK"),"X350*5*35");

		//!---------------------------------------- Table Parts Listing ------------------------------------------------
		initItemTableFacets();
	}
	
	/**
	 * Makes the identification, company, audit type code, status, approval date and unit code
	 * fields read-only on this page. Sets the first button state from updateAction, which starts
	 * as false, so New is shown and Refresh is hidden.
	 */
	public void initRules() 	{
		Fld_IdeYea.setEnabled(false); 
		Fld_IdeSer.setEnabled(false);
		Fld_IdeNbr.setEnabled(false); 
		Fdt_IdeDat.setEnabled(false); 
		Fdt_IdeRef.setEnabled(false); 
		
		fld_AdtTypCod.setEnabled(false);
		fld_AdtSta.setEnabled(false);
		
		fld_CmpCod.setEnabled(false);
		fld_CmpNam.setEnabled(false); 
		fld_CmpAdd.setEnabled(false); 
		fld_CmpTel.setEnabled(false); 
		fld_CmpEml.setEnabled(false);
		
		Fdt_PlaApvDat.setEnabled(false);
		fld_AdtUntCod.setEnabled(false);	
		
		toggleNewButtonVisibility(); 
	}

   /**
    * Creates the table, its scroll pane and its popup menu only on the first call; later calls
    * return the same table and ignore pan. popupMenuCreation runs inside the null check because it
    * needs both tableItemList and spItemList to exist.
    */
   public KTable getTableListItem(JPanel pan){
        
        if (tableItemList == null) {
        	tableItemList = new KTable(getDefaultJLabelFont(), 20, true) 
            {
				private static final long serialVersionUID = 1L;

				// No cell is ever edited in place. Changes go through the staging fields and
				// updateLine instead.
				public boolean isCellEditable(int row , int column)
                {
                    return false;
                }
            };
         
            // Tall rows leave room for the multi-line details and remarks text shown in the table.
            tableItemList.setRowHeight(75);
            tableItemList.setFocusable(true);
            tableItemList.setEnabled(true);
            tableItemList.setDragEnabled(true);
            tableItemList.setOpaque(false); 
           
            spItemList = new JScrollPane(tableItemList);
            spItemList.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            pan.add(spItemList);
            spItemList.getViewport().setOpaque(false);
            spItemList.setOpaque(false);
            spItemList.setBounds(5, 5, 915, 260);
            popupMenuCreation();
        }
        return tableItemList;
    }
   
	    	
/**
 * Builds the AWT popup with delete and update items, both handled by this page's actionPerformed.
 * The same mouse listener is attached to the table and to its scroll pane.
 */
public void popupMenuCreation() {
    
    popupMenu = new PopupMenu(lng("Item"));
    
    itemDel = new MenuItem(lng("Delete Procedure"));
    popupMenu.add(itemDel);
    itemDel.addActionListener(this);
    
    itemUpd = new MenuItem(lng("Update Procedure"));
    popupMenu.add(itemUpd);
    itemUpd.addActionListener(this);

    popupMenuListener = new MouseAdapter() {
        
        public void mousePressed(MouseEvent e) {
            // Opens the menu on the platform popup trigger or on any right-button press. This
            // covers platforms where the trigger is reported only on release.
            if ((e.getSource().equals(spItemList) ||
                 e.getSource().equals(tableItemList)) && (e.isPopupTrigger() ||
                 SwingUtilities.isRightMouseButton(e))) {
                viewPopup(e);
            }   
        }
    };  

    tableItemList.addMouseListener(popupMenuListener);   
    spItemList.addMouseListener(popupMenuListener);

}

    /**
     * Decides which items are enabled before showing the menu at the click point. The items are
     * enabled only when the click hits a table row, the document's started operation is not named
     * "View", and no line is being edited.
     */
    public void viewPopup(MouseEvent e) {
        
        if (e.getSource() instanceof KTable) {
            int row = ((KTable)e.getSource()).rowAtPoint(e.getPoint());
             // While the document is in its "View" operation, the lines can be looked at but not
             // changed.
             if ((super.getDocument().getStartedOperation() != null) &&
                (super.getDocument().getStartedOperation().getName().equals("View"))){
                itemUpd.setEnabled(false);
                itemDel.setEnabled(false);
            }
            else if (row != -1) {
                
                // A line is already loaded for editing, so the user cannot pick a different line
                // until updateLine finishes.
                if (updateAction) {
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
        } else {
            itemDel.setEnabled(false);
            itemUpd.setEnabled(false);
        }
            
        // An AWT PopupMenu must belong to a component before it can be shown on it, so it is
        // attached to the table each time.
        tableItemList.add (popupMenu);
        popupMenu.show(tableItemList, e.getX(), e.getY());
    }
    
    public void actionPerformed(ActionEvent e) {
            
        Object source = e.getSource();

        if (source.equals(itemDel)) {
            
            // The delete item is enabled only after viewPopup selects the clicked row, so a row is
            // normally selected here; -1 is still checked.
            int row = tableItemList.getSelectedRow();
            
            if (row != -1) {
                
                int choix = KOptionPane.showConfirmDialog(
                   DesktopMain.sharedInstance(),
                   lng("Would you like to delete this procedure ?"),
                   lng("Warning!"),
                   JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
            
                if (choix == JOptionPane.OK_OPTION){
                    
                    D_Case doc = (D_Case)super.getDocument();
                    KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)doc.ds("SCH");
                    // Table rows count from 0 and sub-document ranks count from 1. For example,
                    // row 0 deletes rank 1.
                    itm_sds.deleteDocument(row+1);
                }
            }
        } else if (source.equals(itemUpd)) {
        	// Copies the selected line into the staging fields and switches the page into edit
        	// mode.
        	findlineToUpdate() ;        
        }
	}

	/**
	 * Builds a button whose only action is to fire the given event number on TMP.SCH. Whatever
	 * handles that event decides what the button actually does.
	 */
	private KButton createSchButton(String icon, int event) { 
		return new KButton (icon)
		 {
			private static final long serialVersionUID = 1L;

			public void actionPerformed(ActionEvent e)
		    		{                
		    			getDocument().fire(new KernelEvent(getDocument().ds("TMP").ds("SCH"), event)) ;
		    		}
			};
		   }
	
		/**
		 * Binds the table to the SCH numbered sub-data set through one facet per column. The facet
		 * array must keep the same order and length as columnNames and dataNames.
		 */
		public void initItemTableFacets()
		{
			D_Case doc = (D_Case)super.getDocument();
			SubDataSet itm_ = (SubDataSet)doc.ds("SCH");
			// Wraps the SCH data set in a data field for the table facet. ds("SCH") comes from the
			// base page.
			DataField d = new DataField("SCH",ds("SCH"));    
			tableItemList.setSelectionMode(DefaultListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
			
			// Integer facets serve the rank, allotted, taken and indicator columns; text facets
			// serve the rest.
			VisualFacet[] visualFacet = {
		            new VisualFacetJInteger(itm_, new JTextField()),
		            new VisualFacetJTextField(itm_, new JTextField()),
		            new VisualFacetJTextField(itm_, new JTextField()),
		            new VisualFacetJTextField(itm_, new JTextField()),
		            new VisualFacetJTextField(itm_, new JTextField()),
		            new VisualFacetJInteger(itm_, new JTextField()),
		            new VisualFacetJInteger(itm_, new JTextField()),
		            new VisualFacetJTextField(itm_, new JTextField()),
		            new VisualFacetJTextField(itm_, new JTextField()), 
		            new VisualFacetJInteger(itm_, new JTextField())};
			super.addVisualFacet(new VisualFacetJTableSDSImpl(d, tableItemList, columnNames, dataNames, visualFacet, true, false,null,null,null,null));		
			// Applied after the facet is added, so the widths and alignments fit the columns that
			// the facet has just set up.
			tableItemList.customizeTable(table_columns , table_align);  
		}
	 
     /**
      * Appends the staging line as a new procedure. The first required field found empty shows an
      * error and leaves the document unchanged. The fields are checked in this order: code,
      * description, auditor, details, allotted time. Time taken, completion date and remarks may
      * be empty.
      */
     public void newLine(){
    	  
    	D_Case doc = (D_Case)super.getDocument();
 	   	if (doc.ds("TMP").ds("SCH").de("COD").getContent() == null){
 		   KOptionPane.showConfirmDialog(
 	             DesktopMain.sharedInstance(),
 	             lng("Schedule procedure, Input required"),
 	             lng("Error!"),
 	             JOptionPane.DEFAULT_OPTION,
 	             JOptionPane.ERROR_MESSAGE,
 	             IconResourcer.getIcon("img/Icon_Stop.gif"));  
 	    		   return;	    		   
 	       	}	
 	    else if (doc.ds("TMP").ds("SCH").de("DSC").getContent() == null){
 		   KOptionPane.showConfirmDialog(
 	             DesktopMain.sharedInstance(),
 	             lng("Schedule procedure, Input required"),
 	             lng("Error!"),
 	             JOptionPane.DEFAULT_OPTION,
 	             JOptionPane.ERROR_MESSAGE,
 	             IconResourcer.getIcon("img/Icon_Stop.gif"));  
 	    		return;    		 
 	       	}	  	   
 	               	
 		 else if (doc.ds("TMP").ds("SCH").de("AAU").getContent() == null){
 	 		   KOptionPane.showConfirmDialog(
 	 	             DesktopMain.sharedInstance(),
 	 	             lng("Auditor, Input required"),
 	 	             lng("Error!"),
 	 	             JOptionPane.DEFAULT_OPTION,
 	 	             JOptionPane.ERROR_MESSAGE,
 	 	             IconResourcer.getIcon("img/Icon_Stop.gif"));  
 	 	    		return;	 
 	 	       	}
 	 	   	else if (doc.ds("TMP").ds("SCH").de("INF").getContent() == null){
 	 		   KOptionPane.showConfirmDialog(
 	 	             DesktopMain.sharedInstance(),
 	 	             lng("Schedule details, Input required"),
 	 	             lng("Error!"),
 	 	             JOptionPane.DEFAULT_OPTION,
 	 	             JOptionPane.ERROR_MESSAGE,
 	 	             IconResourcer.getIcon("img/Icon_Stop.gif"));  
 	 	    		return;	    		   
 	 	       	}		    	  	   
 	 		else if ((doc.ds("TMP").ds("SCH").de("ALT").getContent() == null)){
 	 		   KOptionPane.showConfirmDialog(
 	 	             DesktopMain.sharedInstance(),
 	 	             lng("Schedule time alloted, Input required"),
 	 	             lng("Error!"),
 	 	             JOptionPane.DEFAULT_OPTION,
 	 	             JOptionPane.ERROR_MESSAGE,
 	 	             IconResourcer.getIcon("img/Icon_Stop.gif"));  
 	 	    		return;	    		   
 	 	       	}	 	 	
 	  	
 		KNumberedSubDataSet itmLin_sds = (KNumberedSubDataSet)doc.ds("SCH");

 		// The new line takes the rank after the last existing one. For example, with three lines
 		// it is written at rank 4.
 		int rnk_new = itmLin_sds.countDocuments()+1;
 				                            
		KNumberedSubDocument sub_Lin = itmLin_sds.at(rnk_new);
	    	
		DataSet lin_doc = sub_Lin.ds("normal");
	 		    
		lin_doc.ds("SCH").de("COD").tryToSetContent(doc.ds("TMP").ds("SCH").de("COD").getContent()); 
		lin_doc.ds("SCH").de("DSC").tryToSetContent(doc.ds("TMP").ds("SCH").de("DSC").getContent()); 
		// The staging field AAU is stored as USR on the line, and ALT and TKN go under TIM on the
		// line; the other fields keep their names.
		lin_doc.de("USR").tryToSetContent(doc.ds("TMP").ds("SCH").de("AAU").getContent()); 
		lin_doc.de("INF").tryToSetContent(doc.ds("TMP").ds("SCH").de("INF").getContent());	 		    
	
		lin_doc.ds("TIM").de("ALT").tryToSetContent(doc.ds("TMP").ds("SCH").de("ALT").getContent());
		lin_doc.ds("TIM").de("TKN").tryToSetContent(doc.ds("TMP").ds("SCH").de("TKN").getContent());

		lin_doc.de("DAT").tryToSetContent(doc.ds("TMP").ds("SCH").de("DAT").getContent());
		lin_doc.de("RMK").tryToSetContent(doc.ds("TMP").ds("SCH").de("RMK").getContent());
		
		// New lines start with "0" in EML, which fills the last table column. updateLine never
		// changes this value, and reverseLin moves it along with its line.
		lin_doc.de("EML").tryToSetContent("0");

		// Reordering runs after the copy, so the new line may end up next to an earlier line with
		// the same code instead of staying last.
		reorganizeSDS(itmLin_sds);		

		// The staging fields are cleared only after a successful append, so after a failed check
		// the user's input stays in place.
		initTmpLine();	
    } 
	
     /**
      * Writes the staging fields over the line at rank rnk_new, using the same checks and field
      * mapping as newLine but leaving EML alone. On success it leaves edit mode: the flag is
      * cleared, the table is enabled again and New replaces Refresh. If a check fails, edit mode
      * stays on.
      */
     public void updateLine(int rnk_new) {

 	  	
	    D_Case doc = (D_Case)super.getDocument();
  	   	if (doc.ds("TMP").ds("SCH").de("COD").getContent() == null){
  		   KOptionPane.showConfirmDialog(
  	             DesktopMain.sharedInstance(),
  	             lng("Schedule procedure, Input required"),
  	             lng("Error!"),
  	             JOptionPane.DEFAULT_OPTION,
  	             JOptionPane.ERROR_MESSAGE,
  	             IconResourcer.getIcon("img/Icon_Stop.gif"));  
  	    		return;
  	       	}		   
  	    else if (doc.ds("TMP").ds("SCH").de("DSC").getContent() == null){
  		   KOptionPane.showConfirmDialog(
  	             DesktopMain.sharedInstance(),
  	             lng("Schedule procedure, Input required"),
  	             lng("Error!"),
  	             JOptionPane.DEFAULT_OPTION,
  	             JOptionPane.ERROR_MESSAGE,
  	             IconResourcer.getIcon("img/Icon_Stop.gif"));  
  	    		return;    		 
  	       	}	  	   
   	               	
  		 else if (doc.ds("TMP").ds("SCH").de("AAU").getContent() == null){
  	 		   KOptionPane.showConfirmDialog(
  	 	             DesktopMain.sharedInstance(),
  	 	             lng("Auditor, Input required"),
  	 	             lng("Error!"),
  	 	             JOptionPane.DEFAULT_OPTION,
  	 	             JOptionPane.ERROR_MESSAGE,
  	 	             IconResourcer.getIcon("img/Icon_Stop.gif"));  
  	 	    		return;	 
  	 	       	}
  	 	   	else if (doc.ds("TMP").ds("SCH").de("INF").getContent() == null){
  	 		   KOptionPane.showConfirmDialog(
  	 	             DesktopMain.sharedInstance(),
  	 	             lng("Schedule details, Input required"),
  	 	             lng("Error!"),
  	 	             JOptionPane.DEFAULT_OPTION,
  	 	             JOptionPane.ERROR_MESSAGE,
  	 	             IconResourcer.getIcon("img/Icon_Stop.gif"));  
  	 	    		return;	    		   
  	 	       	}		    	  	   
  	 		else if ((doc.ds("TMP").ds("SCH").de("ALT").getContent() == null)){
  	 		   KOptionPane.showConfirmDialog(
  	 	             DesktopMain.sharedInstance(),
  	 	             lng("Schedule time alloted, Input required"),
  	 	             lng("Error!"),
  	 	             JOptionPane.DEFAULT_OPTION,
  	 	             JOptionPane.ERROR_MESSAGE,
  	 	             IconResourcer.getIcon("img/Icon_Stop.gif"));  
  	 	    		return;	    		   
  	 	       	}	 	 	
    		KNumberedSubDataSet itmLin_sds = (KNumberedSubDataSet)doc.ds("SCH");
	    	// rnk_new is a 1-based rank, the same numbering that findlineToUpdate computes from
	    	// the selected row.
	    	KNumberedSubDocument sub_Lin = itmLin_sds.at(rnk_new);
	    	
	    	DataSet lin_doc = sub_Lin.ds("normal");
	 		    
	    	lin_doc.ds("SCH").de("COD").tryToSetContent(doc.ds("TMP").ds("SCH").de("COD").getContent());
	    	lin_doc.ds("SCH").de("DSC").tryToSetContent(doc.ds("TMP").ds("SCH").de("DSC").getContent());
	    	lin_doc.de("USR").tryToSetContent(doc.ds("TMP").ds("SCH").de("AAU").getContent());
	    	lin_doc.de("INF").tryToSetContent(doc.ds("TMP").ds("SCH").de("INF").getContent());	 		    
		
	    	lin_doc.ds("TIM").de("ALT").tryToSetContent(doc.ds("TMP").ds("SCH").de("ALT").getContent());
			lin_doc.ds("TIM").de("TKN").tryToSetContent(doc.ds("TMP").ds("SCH").de("TKN").getContent());
	
			lin_doc.de("DAT").tryToSetContent(doc.ds("TMP").ds("SCH").de("DAT").getContent());
			lin_doc.de("RMK").tryToSetContent(doc.ds("TMP").ds("SCH").de("RMK").getContent());
	 
			// Because of the reordering, the edited line can change position if its procedure code
			// was changed.
			reorganizeSDS(itmLin_sds);
		
			initTmpLine();	
			
			updateAction = false;
			tableItemList.setEnabled(true);
			
			this.toggleNewButtonVisibility();
 }

    /**
     * Sets the eight staging fields to null, which is what the checks in newLine and updateLine
     * test for.
     */
    public void initTmpLine(){
    	       	
	    D_Case doc = (D_Case)super.getDocument();
	    
	       doc.ds("TMP").ds("SCH").de("COD").tryToSetContentNull();
	       doc.ds("TMP").ds("SCH").de("DSC").tryToSetContentNull();
	       doc.ds("TMP").ds("SCH").de("AAU").tryToSetContentNull();
	       doc.ds("TMP").ds("SCH").de("INF").tryToSetContentNull();
	       
	       doc.ds("TMP").ds("SCH").de("ALT").tryToSetContentNull();
	       doc.ds("TMP").ds("SCH").de("TKN").tryToSetContentNull();	       
	       doc.ds("TMP").ds("SCH").de("DAT").tryToSetContentNull();
	       doc.ds("TMP").ds("SCH").de("RMK").tryToSetContentNull();	             
    } 
    
    /**
     * Loads the selected line into the staging fields using the reverse of newLine's mapping (USR
     * into AAU, TIM.ALT and TIM.TKN into ALT and TKN). It then enters edit mode. Disabling the
     * table stops the selection from changing while the line is being edited.
     */
    private void findlineToUpdate() {
    	// Converts the 0-based selected row to the 1-based rank. For example, row 2 becomes rank
    	// 3.
    	int rnk_new = tableItemList.getSelectedRow()+ 1;
    	  
    	D_Case doc = (D_Case)super.getDocument();
 	   		KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)doc.ds("SCH");
 	    	KNumberedSubDocument sub_Lin = itm_sds.at(rnk_new);
 	    	
 	    	DataSet lin_doc = sub_Lin.ds("normal");
 	 		    
 	    	doc.ds("TMP").ds("SCH").de("COD").tryToSetContent(lin_doc.ds("SCH").de("COD").getContent());
 	    	doc.ds("TMP").ds("SCH").de("DSC").tryToSetContent(lin_doc.ds("SCH").de("DSC").getContent());
 	    	doc.ds("TMP").ds("SCH").de("AAU").tryToSetContent(lin_doc.de("USR").getContent());
 	    	doc.ds("TMP").ds("SCH").de("INF").tryToSetContent(lin_doc.de("INF").getContent());
 		
 	    	doc.ds("TMP").ds("SCH").de("ALT").tryToSetContent(lin_doc.ds("TIM").de("ALT").getContent());
 			doc.ds("TMP").ds("SCH").de("TKN").tryToSetContent(lin_doc.ds("TIM").de("TKN").getContent());
 	 	
 			doc.ds("TMP").ds("SCH").de("DAT").tryToSetContent(lin_doc.de("DAT").getContent());
 			doc.ds("TMP").ds("SCH").de("RMK").tryToSetContent(lin_doc.de("RMK").getContent());
 			
 			updateAction = true;
 			this.toggleNewButtonVisibility();
 			
 			tableItemList.setEnabled(false);

}	
    
	private void reverseLin(KNumberedSubDataSet itmLin_sds, int line, int lineChk) { // swap the contents of two lines
	
		// A separate DS_CaseSchedule holds the first line's values. Without it, those values would
		// be overwritten before they could be copied into the second line.
		DS_CaseSchedule lineTmp = new DS_CaseSchedule();
		
		lineTmp.ds("SCH").de("COD").tryToSetContent(itmLin_sds.at(line).ds("normal").ds("SCH").de("COD").getContent());					
		lineTmp.ds("SCH").de("DSC").tryToSetContent(itmLin_sds.at(line).ds("normal").ds("SCH").de("DSC").getContent());					
		lineTmp.de("USR").tryToSetContent(itmLin_sds.at(line).ds("normal").de("USR").getContent());
		lineTmp.de("INF").tryToSetContent(itmLin_sds.at(line).ds("normal").de("INF").getContent());
			
		lineTmp.ds("TIM").de("ALT").tryToSetContent(itmLin_sds.at(line).ds("normal").ds("TIM").de("ALT").getContent());
		lineTmp.ds("TIM").de("TKN").tryToSetContent(itmLin_sds.at(line).ds("normal").ds("TIM").de("TKN").getContent());
	
		lineTmp.de("DAT").tryToSetContent(itmLin_sds.at(line).ds("normal").de("DAT").getContent());
		lineTmp.de("RMK").tryToSetContent(itmLin_sds.at(line).ds("normal").de("RMK").getContent());
		
		lineTmp.de("EML").tryToSetContent(itmLin_sds.at(line).ds("normal").de("EML").getContent());

		// Second step: the second line's nine fields are copied over the first line.
		itmLin_sds.at(line).ds("normal").ds("SCH").de("COD").tryToSetContent(itmLin_sds.at(lineChk).ds("normal").ds("SCH").de("COD").getContent());
		itmLin_sds.at(line).ds("normal").ds("SCH").de("DSC").tryToSetContent(itmLin_sds.at(lineChk).ds("normal").ds("SCH").de("DSC").getContent());		
		itmLin_sds.at(line).ds("normal").de("USR").tryToSetContent(itmLin_sds.at(lineChk).ds("normal").de("USR").getContent());
		itmLin_sds.at(line).ds("normal").de("INF").tryToSetContent(itmLin_sds.at(lineChk).ds("normal").de("INF").getContent());
	
		itmLin_sds.at(line).ds("normal").ds("TIM").de("ALT").tryToSetContent(itmLin_sds.at(lineChk).ds("normal").ds("TIM").de("ALT").getContent());
		itmLin_sds.at(line).ds("normal").ds("TIM").de("TKN").tryToSetContent(itmLin_sds.at(lineChk).ds("normal").ds("TIM").de("TKN").getContent());

		itmLin_sds.at(line).ds("normal").de("DAT").tryToSetContent(itmLin_sds.at(lineChk).ds("normal").de("DAT").getContent());
		itmLin_sds.at(line).ds("normal").de("RMK").tryToSetContent(itmLin_sds.at(lineChk).ds("normal").de("RMK").getContent());
		
		itmLin_sds.at(line).ds("normal").de("EML").tryToSetContent(itmLin_sds.at(lineChk).ds("normal").de("EML").getContent());
		
	// Third step: the saved values from the first line are put into the second line, which
	// completes the swap.
	itmLin_sds.at(lineChk).ds("normal").ds("SCH").de("COD").tryToSetContent(lineTmp.ds("SCH").de("COD").getContent());
	itmLin_sds.at(lineChk).ds("normal").ds("SCH").de("DSC").tryToSetContent(lineTmp.ds("SCH").de("DSC").getContent());
	itmLin_sds.at(lineChk).ds("normal").de("USR").tryToSetContent(lineTmp.de("USR").getContent());
	itmLin_sds.at(lineChk).ds("normal").de("INF").tryToSetContent(lineTmp.de("INF").getContent());
	
	itmLin_sds.at(lineChk).ds("normal").ds("TIM").de("ALT").tryToSetContent(lineTmp.ds("TIM").de("ALT").getContent());
	itmLin_sds.at(lineChk).ds("normal").ds("TIM").de("TKN").tryToSetContent(lineTmp.ds("TIM").de("TKN").getContent());

	itmLin_sds.at(lineChk).ds("normal").de("DAT").tryToSetContent(lineTmp.de("DAT").getContent());
	itmLin_sds.at(lineChk).ds("normal").de("RMK").tryToSetContent(lineTmp.de("RMK").getContent());

	itmLin_sds.at(lineChk).ds("normal").de("EML").tryToSetContent(lineTmp.de("EML").getContent());
	
	}
	
	private void reorganizeSDS(KNumberedSubDataSet itmLin_sds) { // group lines sharing the same procedure code
	     	
		// With two lines or fewer, no line can be moved next to another with the same code without
		// giving up an adjacency it already has.
		if (itmLin_sds.countDocuments() <= 2) {
			return;
		}
		for (int line = 1; line < itmLin_sds.countDocuments(); line++) {
		
			DataSet itmLine =itmLin_sds.at(line);
			DataSet itmLineNext = itmLin_sds.at(line+1);
			
	        if (!itmLine.ds("normal").ds("SCH").de("COD").getString("")
	        		.equals(itmLineNext.ds("normal").ds("SCH").de("COD").getString(""))) {
	         
	        	// itmLine stays the same line during this scan because every swap touches only
	        	// ranks after line. The comparison therefore keeps using the original code.
	        	for (int lineChk = line+1; lineChk <= itmLin_sds.countDocuments(); lineChk++) {
	        		
	    			DataSet itmLineChk = itmLin_sds.at(lineChk);
	    			if (itmLine.ds("normal").ds("SCH").de("COD").getString("")
	    					.equals(itmLineChk.ds("normal").ds("SCH").de("COD").getString(""))) {					    					
	    				this.reverseLin(itmLin_sds, line+1, lineChk );
	    				}
	    		} 			
			}
		}
	}
			
    /**
     * Shows exactly one of the two buttons: New while adding lines, Refresh while a loaded line is
     * being edited.
     */
    public void toggleNewButtonVisibility() {
    	
    	Btn_SchAdd.setVisible(!updateAction);
    	Btn_SchUpd.setVisible(updateAction);
    }
    
	public boolean isUpdateAction() {
		
		return updateAction;
	}
	
	/**
	 * Asks the server, through middle event 2029, for the auditors linked to the case's
	 * ADT.TMC.COD value. It then rebuilds the auditor chooser. If the reply is missing or has no
	 * TMC element, the rows from the last successful call are used; before any successful call
	 * there are no rows.
	 */
	public void updateAAUserField(){
		   
		   Document doc = super.getDocument();
		   // The request carries a single element TMC holding the case's ADT.TMC.COD value.
		   DataSet source = new DataSet(); source.add("TMC");
		   source.de("TMC").tryToSetContent(doc.ds("ADT").ds("TMC").de("COD").getContent());
		   
		   TransactionEvent te = doc.applyMiddleEvent(2029, source);
		   
		   if ((te != null) && (te.getResult() != null) && 
			   (te.getResult().de("TMC") != null))
		   {
			   // The auditor rows come from the AUD element of the reply. Only the presence of TMC
			   // was checked before this read.
			   aa_usersFromServer = (String[][]) te.getResult().de("AUD").getContent();
		   }
		   Fld_TmpSchUsr.removeAllItems();
		   
	       // A blank entry stays first so that no auditor is selected by default. That blank
	       // choice is what the AAU check in newLine stops on.
	       ArrayList<String> aa_users = new ArrayList<String>(); aa_users.add("");
	       for (String[] aa_user : aa_usersFromServer) {
	         // A row is offered only when both its sixth and seventh elements equal "No". Its
	         // first element is the name shown in the list.
	         if ((aa_user[5].equals("No")) && (aa_user[6].equals("No")))
	           aa_users.add(aa_user[0]);
	       }
	       
	       // Binds the chooser again, this time with the rebuilt list. Each call adds one more
	       // combo facet for the same field.
	       addVisualFacet(new VisualFacetJComboBox(doc.ds("TMP").ds("SCH").de("AAU"), 
	      		 Fld_TmpSchUsr, true, aa_users));
		  }		
	
		/**
		 * The staging fields checked by isTmpLinEmpty. TMP.SCH.AAU is not included, so a chosen
		 * auditor does not count as input.
		 */
		public static final String[] KEY_TEMP_FIELDS = new String[]{
		    "TMP.SCH.COD",  "TMP.SCH.DSC", "TMP.SCH.INF", 
			"TMP.SCH.ALT",  "TMP.SCH.TKN", "TMP.SCH.DAT", "TMP.SCH.RMK"
		}; 
		     
	    /**
	     * Returns true only if none of the listed staging fields holds a value. A string counts as
	     * a value only when it is not blank after trimming, and any other non-null content always
	     * counts. For example, a remark of "  " leaves the line empty, while a time allotted of 0
	     * does not.
	     */
	    public boolean isTmpLinEmpty(){ 
	    	boolean empty = true;
	    	DataField df;
	    	
	    	for (int i=0; i<KEY_TEMP_FIELDS.length; i++){
	    		df = findDataField(KEY_TEMP_FIELDS[i]);
	    		if ((df.getContent() != null) && (df.getContent() instanceof String)) {
	    			if (df.getString("").trim().length()!=0) empty = false;	   	    		
	    		}
	    		else if (df.getContent() != null) empty = false;
	    	}
	    	return empty;	    		
	    }
	    
	    /**
	     * Looks up the display text for a key in the "un.asypca" message bundle through IntlObj.
	     */
	    private static String lng(String property)
	    {
	        return IntlObj.createMessage("un.asypca", property);//$NON-NLS-1$ 
	    }

}
