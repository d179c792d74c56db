/*
 * Builds the form page for an audit case document. It binds company, case and plan identification,
 * audit period and audit team fields to elements of the document, and shows two read-only tables:
 * evaluation factor lines from EVF and team members from AUD. Setup runs in three steps:
 * initVisualControls lays out widgets and creates the tables, initFacets binds them to data, and
 * initRules disables display-only fields. An evaluation line is typed into the scratch group
 * TMP.EVF and copied into EVF by newLine, or loaded back from a selected row by findlineToUpdate
 * and written back by updateLine. The shared updateAction flag switches between these two modes;
 * it drives which buttons are visible and which popup items are enabled.
 */
package un.asypca.casefile.client;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.BorderFactory;
import javax.swing.JOptionPane;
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
import un.asypca.casefile.C_Case;
import un.asypca.casefile.DS_CaseEvaluation;
import un.asypca.casefile.D_Case;

/** Visual page for AUDIT CASE FILE */

public class VP_Gsg extends AWVisualTemplate implements C_Case, ActionListener

{ 
private static final long serialVersionUID = 1L;
/**
 * True while an existing EVF line is loaded into TMP.EVF for editing. findlineToUpdate sets it and
 * updateLine clears it. toggleNewButtonVisibility and viewPopup read it.
 */
private boolean updateAction = false;// To update action
//field Declaration
private transient ElfField 
    /* Cmp DataSets fields */
    fld_CmpCod = elfFieldPool.getElfField(),
    fld_CmpNam = elfFieldPool.getElfField(),
    fld_CmpAdd = elfFieldPool.getElfField(),
    fld_CmpTel = elfFieldPool.getElfField(),
    fld_CmpEml = elfFieldPool.getElfField(),
    
      /* Ide DataSets fields */
    Fld_IdeYea = elfFieldPool.getElfField(),
    Fld_IdeSer = elfFieldPool.getElfField(),
    Fld_IdeNbr = elfFieldPool.getElfField(),
    Fdt_IdeDat = elfFieldPool.getElfField(),
    Fdt_IdeRef = elfFieldPool.getElfField(),
    
     /* Pla/Ide DataSets fields */
    Fld_PlaIdeYea = elfFieldPool.getElfField(),
    Fld_PlaIdeSer = elfFieldPool.getElfField(),
    Fld_PlaIdeNbr = elfFieldPool.getElfField(),
    Fdt_PlaIdeDat = elfFieldPool.getElfField(),
    Fld_PlaIdeRef = elfFieldPool.getElfField(),
    
    /* Pla/Dat DataSets fields */
    Fdt_PlaDatBeg = elfFieldPool.getElfField(),
    Fdt_PlaDatEnd = elfFieldPool.getElfField(),
    Fld_PlaDatWks = elfFieldPool.getElfField(),
   
    /* Tmp/EVF DataSets fields */
	Fld_TmpEva = elfFieldPool.getElfField(),
    Fld_TmpExp = elfFieldPool.getElfField(),
    Fld_TmpAss = elfFieldPool.getElfField(),
    Fld_TmpCon = elfFieldPool.getElfField(),
    
    /* Adt/Tmc DataSets fields */
    Fld_AdtTmcCod = elfFieldPool.getElfField(),
    Fld_AdtTmcDsc = elfFieldPool.getElfField(),
    Fld_AdtTmcAauUsr = elfFieldPool.getElfField(),
    Fld_AdtTmcAauNam = elfFieldPool.getElfField(),
    Fld_AdtTmcCauUsr = elfFieldPool.getElfField(),
    Fld_AdtTmcCauNam = elfFieldPool.getElfField()
    ;
    /**
     * createEvfButton passes the string as the KButton argument and captures the number as the
     * event code fired on TMP.EVF when the button is clicked.
     */
    private transient KButton 
    Btn_EvfAdd = createEvfButton("New", 1033),
    Btn_EvfUpd = createEvfButton("Refresh", 1034),
    Btn_EvfDel = createEvfButton("Clear", 1042);
    
     // Table definition and variable
    private transient KTable tableItemList, tableEvfList; 
     /**
      * The scroll panes are kept as fields because the popup listener compares the event source
      * against spEvfList.
      */
     private JScrollPane spItemList,spEvfList; 
     /**
      * Null until getEvfTableListItem has run popupMenuCreation; actionPerformed and viewPopup use
      * them as event sources and toggle their enablement.
      */
     private MenuItem itemDel, itemUpd; 
     private PopupMenu popupMenu; 
     private MouseAdapter popupMenuListener;
     /* table table-columns alignment */
     private int[] table_align = { 0, 0, 0, 0, 0, 0 }; 
    /* table-columns width */ 
     private int[] table_columns = { 3, 120, 150, 150, 100, 100, 35};
    /**
     * columnNames and dataNames are parallel arrays of seven entries each: header i shows data
     * element i. table_columns likewise holds seven widths.
     */
    String[] columnNames = { lng("Line "), lng("User"), lng("Full name"), 
			lng("Location"), lng("Email"), lng("Telephone"), lng("Chief") };
    /* Declaration of DataName */
	Object[] dataNames = {"keys.RNK", "COD", "NAM", "LOC", "EML", "TEL", "CHF"};
	/* table table-columns alignment */
	private int[] evf_table_align = { 0, 0, 0, 0, 0 };
	/* table-columns width */
	private int[] evf_table_columns = { 3, 120, 150, 150, 150 };
	/**
	 * Parallel to evfDataNames, five entries each. The first column, keys.RNK, is bound to an
	 * integer facet in initEvfTableFacets; the other four show the EVF line fields.
	 */
	String[] evfColumnNames = { lng("Line "), lng("Evaluation Factor"), 
			lng("Explanation"), lng("Bases of Assessment"), lng("Conclusion") };
	/* Declaration of DataName */
	Object[] evfDataNames = { "keys.RNK", "EVA", "EXP", "ASS", "CON" };
	
     /** Constructor */
    public VP_Gsg()
        {
        // Module name plus a page size of 950 by 860, the same width used by the title stripe
        // below.
        super( "asypca", 950, 860); // default width and height
        initVisualControlsI18n(); // mandatory to internationalize the GUI
        }
    /** Physical creation of all standard visible assets (FORM CONTAINERS etc)  */

    public void initVisualControls() 
    	{
    	// Vertical origin added to every y coordinate. It is raised by 360 before the audit team
    	// section, so that section's offsets are relative to the shifted origin.
    	int titledBorderY=1;
    	
        // PORTABLE and WEB GUI visual definition:
   	addTitleStripeAndFlag( 0, 0, 950, 24, lng("Audit Case File - Plan"));
    	
    	// Outer frame spanning the whole page; every section below is drawn inside it.
    	addTitledBorder(10, titledBorderY+PADDING+20, 935, PADDING+850+BOTTOM_PADDING, "");
    	addTitledBorder(15,titledBorderY+PADDING+40,410+RIGHT_PADDING,PADDING+120+BOTTOM_PADDING, lng("Company"));
    	// The add overload with only a text and no field is used for captions placed beside or
    	// above the fields.
    	add( 260, titledBorderY+PADDING+63, 25, 20, lng("TRN")); 
	add( 290, titledBorderY+PADDING+63, 130, 20, fld_CmpCod, lng("Company code")); 
	add( 35, titledBorderY+PADDING+85, 385, 20, fld_CmpNam, lng("Company name")); 
	add( 35, titledBorderY+PADDING+107, 385, 45, fld_CmpAdd, lng("Company address")); 
	add( 35, titledBorderY+PADDING+154, 180, 20, fld_CmpTel, lng("Company telephone")); 
	add( 240, titledBorderY+PADDING+154, 180, 20, fld_CmpEml, lng("Company email address")); 
	
	// This box holds two rows built the same way, each as year, serial letter, number, date and
	// reference. The upper row is the annual plan identification (PLA.IDE) and the lower row is
	// the case's own number (IDE).
	addTitledBorder(455,titledBorderY+PADDING+40,485,PADDING+120+BOTTOM_PADDING, lng("Identification"));   
	
        
        add( 475, titledBorderY+PADDING+63, 150, 24, lng("Annual plan ID")); 
	 add( 475, titledBorderY+PADDING+83, 60, 20, Fld_PlaIdeYea, lng("Year of annal plan")); 
	 add( 542, titledBorderY+PADDING+83, 20, 20, Fld_PlaIdeSer, lng("Serial letter of annal plan")); 
	 add( 570, titledBorderY+PADDING+83, 100, 20, Fld_PlaIdeNbr, lng("Annual plan number")); 
	 add( 678, titledBorderY+PADDING+63, 150, 24, lng("Date")); 
	 add( 678, titledBorderY+PADDING+83, 75, 20, Fdt_PlaIdeDat, lng("Date of annal plan")); 
	 add( 761, titledBorderY+PADDING+63, 130, 24, lng("Plan reference")); 
	 add( 761, titledBorderY+PADDING+83, 130, 20, Fld_PlaIdeRef, lng("Plan reference")); 	
	 
	 add( 475, titledBorderY+PADDING+114, 150, 24, lng("Case Number")); 
	 add( 475, titledBorderY+PADDING+138, 60, 20, Fld_IdeYea, lng("Case registrtion year")); 
	 add( 542, titledBorderY+PADDING+138, 20, 20, Fld_IdeSer, lng("Case registrtion serial letter")); 
	 add( 570, titledBorderY+PADDING+138, 100, 20, Fld_IdeNbr, lng("Case registrtion number")); 
	 add( 678, titledBorderY+PADDING+114, 150, 24, lng("Date")); 
	 add( 678, titledBorderY+PADDING+138, 75, 20, Fdt_IdeDat, lng("Case registrtion date")); 
	 add( 761, titledBorderY+PADDING+114, 150, 24, lng("Case reference")); 
	 add( 761, titledBorderY+PADDING+138, 160, 20, Fdt_IdeRef, lng("Case reference")); 
	 
	 /* *********** General Evaluation Factors section **************************/
	 
	 		addTitledBorder(15, titledBorderY+PADDING+210, 925, PADDING+300+BOTTOM_PADDING, "General Evaluation Factors");
	 		
	 		// Four boxes of width 225 start at x 20, 250, 480 and 710, a step of 230. Each box
	 		// holds one TMP.EVF memo field, 75 pixels tall.
	 		addTitledBorder(20, titledBorderY+PADDING+230, 225, PADDING+80+BOTTOM_PADDING, "");
	 		add(25, titledBorderY+PADDING+235, 150, 24, lng("Evaluation Factor")); 
	 		add(25, titledBorderY+PADDING+260, 215, 75, Fld_TmpEva, lng("Evaluation Factor")); 
	 		
	 		addTitledBorder(250, titledBorderY+PADDING+230, 225, PADDING+80+BOTTOM_PADDING, "");
	 		add( 255, titledBorderY+PADDING+235, 150, 24, lng("Explanation")); 
	 		add(255, titledBorderY+PADDING+260, 215, 75, Fld_TmpExp, lng("Explanation")); 
	 		
	 		addTitledBorder(480, titledBorderY+PADDING+230, 225, PADDING+80+BOTTOM_PADDING, "");
	 		add( 485, titledBorderY+PADDING+235, 150, 24, lng("Bases of assessment")); 
	 		add(485, titledBorderY+PADDING+260, 215, 75, Fld_TmpAss, lng("Bases of assessment")); 
	 		
	 		addTitledBorder(710, titledBorderY+PADDING+230, 225, PADDING+80+BOTTOM_PADDING, "");
	 		add( 715, titledBorderY+PADDING+235, 150, 24, lng("Conclusion")); 
	 		add(715, titledBorderY+PADDING+260, 215, 75, Fld_TmpCon, lng("Conclusion")); 
	 		
	 		// The three 25-pixel buttons are right-aligned at x 850, 880 and 910.
	 		// toggleNewButtonVisibility decides which of them are visible at any time.
	 		add(850, titledBorderY+PADDING+340, 25, 25, Btn_EvfDel, lng("Clear item fields")); 
	 		add(880, titledBorderY+PADDING+340, 25, 25, Btn_EvfUpd, lng("Update Item")); 
	 		add(910, titledBorderY+PADDING+340, 25, 25, Btn_EvfAdd, lng("Add Item")); 
	 		
		// table PANEL - Evaluation factors !!!				
				JPanel pantab= getTitledBorder(17, titledBorderY+PADDING+365, 921, 170,"");
				// Creates tableEvfList and its popup menu inside the panel. It must run before
				// initFacets, because initEvfTableFacets calls methods on tableEvfList, which is
				// null until this call.
				getEvfTableListItem(pantab);
	 
	 // Shifts the origin so the audit team section, coded with offsets 190 to 350, lands below the
	 // evaluation table. For example, its border sits at 361 + PADDING + 190.
	 titledBorderY+=360;
	 		addTitledBorder(15, titledBorderY+PADDING+190, 925, PADDING+115+BOTTOM_PADDING, "Audit team information");
	 		
	 		// Start date, end date and week count come from PLA.DAT; initRules disables all three.
	 		add(35, titledBorderY+PADDING+214, 150, 24, lng("Audit period")); 
	 		add(35, titledBorderY+PADDING+238, 75, 20, Fdt_PlaDatBeg, lng("Audit period - start date")); 
	 		add( 120, titledBorderY+PADDING+238, 20, 20, lng("To")); 
	 		add( 145, titledBorderY+PADDING+238, 75, 20, Fdt_PlaDatEnd, lng("Audit period - end date")); 
	 		
	 		add( 235, titledBorderY+PADDING+214, 130, 24, lng("Weeks")); 
	 		add( 235, titledBorderY+PADDING+238, 75, 20, Fld_PlaDatWks, lng("Audit period - Number of weeks")); 
	 		
	 		
	 		// Team code and description, and the lead auditor's user name and full name, come from
	 		// ADT.TMC; initRules disables all four.
	 		add(35, titledBorderY+PADDING+269, 100, 24, lng("Audit Team")); 
	 		add(35, titledBorderY+PADDING+293, 100, 20, Fld_AdtTmcCod, lng("Team code")); 
	 		add(150, titledBorderY+PADDING+293, 250, 20, Fld_AdtTmcDsc, lng("Team description")); 
	 		
	 		add(475, titledBorderY+PADDING+269, 100, 24, lng("Lead auditor")); 
	 		add(475, titledBorderY+PADDING+293, 120, 20, Fld_AdtTmcCauUsr, lng("Lead auditor - user name")); 
	 		add(605, titledBorderY+PADDING+293, 200, 20, Fld_AdtTmcCauNam, lng("Lead auditor - Full name")); 
	 		
	 		
	 		
	 			// table PANEL - Audit team members !!!					
	 			pantab= getTitledBorder(17, titledBorderY+PADDING+350, 921, 170,""); 
	 			// Creates tableItemList. It must run before initItemTableFacets dereferences that
	 			// field.
	 			getTableListItem(pantab);
    	}

    /** Logical definition of target, registration of grammars (equivalence rules) */

    public void initFacets() 
        {
        // The cast assumes the page's document is a D_Case; any other document type throws
        // ClassCastException here.
        D_Case doc=(D_Case)getDocument(); 
          
	 // Each addFacet call binds a widget to the element reached by the ds/de path. The third
	 // argument is the format indication handed to the facet. Memo facets are used for the taller
	 // multi-line widgets.
	 addFacetText( fld_CmpCod, doc. ds("CMP").de("COD"), "X17"); // link, target, indication
        addFacetText( fld_CmpNam, doc.ds("CMP").de("NAM"), "X35"); 
        addFacetMemo(fld_CmpAdd, doc.ds("CMP").de("ADD"), "X70"); 
        addFacetText( fld_CmpTel, doc.ds("CMP").de("TEL"), "N15"); 
        addFacetText(fld_CmpEml, doc. ds("CMP").de("EML"), "X35"); 
        
        addFacetText( Fld_IdeYea, doc. ds("IDE").de("YEA"), "N4"); 
        addFacetText( Fld_IdeSer, doc. ds("IDE").de("SER"), "UN1"); 
        addFacetText( Fld_IdeNbr, doc. ds("IDE").de("NBR"), "N6"); 
	 addFacetDate(Fdt_IdeDat, doc.ds("IDE").de("DAT"), "Date");
         addFacetText(Fdt_IdeRef, doc. ds("IDE").de("REF"), "X75"); 
         
         // Plan identification lives under PLA.IDE, separate from the case's own IDE group bound
         // just above.
         addFacetText( Fld_PlaIdeYea, doc. ds("PLA").ds("IDE").de("YEA"), "N4"); 
         addFacetText( Fld_PlaIdeSer, doc. ds("PLA").ds("IDE").de("SER"), "UN1"); 
         addFacetText( Fld_PlaIdeNbr, doc. ds("PLA").ds("IDE").de("NBR"), "N6"); 
 	addFacetDate(Fdt_PlaIdeDat, doc.ds("PLA").ds("IDE").de("DAT"), "Date");
         addFacetText(Fld_PlaIdeRef, doc. ds("PLA").ds("IDE").de("REF"), "X35"); 
         
         // These four memo facets target TMP.EVF, a scratch line. Typing fills it; newLine or
         // updateLine copy it into an EVF line; findlineToUpdate fills it from a row; initTmpLine
         // nulls it.
         addFacetMemo(Fld_TmpEva, doc. ds("TMP").ds("EVF").de("EVA"), "X179*5*35"); 
         addFacetMemo(Fld_TmpExp, doc.ds("TMP").ds("EVF").de("EXP"), "X179*5*35"); 
         addFacetMemo(Fld_TmpAss, doc.ds("TMP").ds("EVF").de("ASS"), "X179*5*35"); 
         addFacetMemo(Fld_TmpCon, doc.ds("TMP").ds("EVF").de("CON"), "X179*5*35"); 
 	
	addFacetDate(Fdt_PlaDatBeg, doc.ds("PLA").ds("DAT").de("BEG"), "Date");
 	addFacetDate(Fdt_PlaDatEnd, doc.ds("PLA").ds("DAT").de("END"), "Date");
 	addFacetText( Fld_PlaDatWks, doc. ds("PLA").ds("DAT").de("WKS"), "N4"); 
        
 	addFacetText( Fld_AdtTmcCod, doc.ds("ADT").ds("TMC").de("COD"), "X35"); // link, target, indication
        addFacetText( Fld_AdtTmcDsc, doc.ds("ADT").ds("TMC").de("DSC"), "X75"); 
        // The lead auditor name is read from a deeper path, ADT.TMC.AUD.CAU, nested under the team
        // group.
        addFacetText( Fld_AdtTmcCauUsr, doc.ds("ADT").ds("TMC").ds("AUD").ds("CAU").de("USR"), "X35"); 
        addFacetText( Fld_AdtTmcCauNam, doc.ds("ADT").ds("TMC").ds("AUD").ds("CAU").de("NAM"), "X55");
 		
	
	   // The table facets are added after the field facets; both methods rely on the tables
	   // created during initVisualControls.
	   initEvfTableFacets();
	   initItemTableFacets();
        
        }

    /** VisualComponents' initialisation (color, geometric) in REMOTE and COMPOSITE modes */

    public void initRules() 
        {
        // read-only fields
	Fld_IdeYea.setEnabled(false);
        Fld_IdeSer.setEnabled(false);
        Fld_IdeNbr.setEnabled(false);
        Fdt_IdeDat.setEnabled(false);
        Fdt_IdeRef.setEnabled(false);

        // Audit period and team data are display-only too. The company and plan identification
        // fields stay enabled.
        Fdt_PlaDatBeg.setEnabled(false);
        Fdt_PlaDatEnd.setEnabled(false);
        Fld_PlaDatWks.setEnabled(false);
        
        Fld_AdtTmcCod.setEnabled(false);
        Fld_AdtTmcDsc.setEnabled(false);
        Fld_AdtTmcCauUsr.setEnabled(false);
        Fld_AdtTmcCauNam.setEnabled(false);
        
        // Sets the initial button state. With updateAction false, Add is shown, Update is hidden,
        // and Clear shows only if TMP.EVF already holds content.
        toggleNewButtonVisibility(); // showing/hiding of the evaluation item buttons        
       }

    
    /**initialisation of JTable for list of Users **/
    public JTable getTableListItem(JPanel pan) 
	{
	// Created once. Later calls return the same table and ignore pan, so the table sits only in
	// the first panel passed.
	if (tableItemList == null) 
	{
	    // Anonymous subclass whose cells never accept in-place editing; row contents change only
	    // through the bound data set.
	    tableItemList = new KTable(getDefaultJLabelFont(), 20, true) 
	    	{
		private static final long serialVersionUID = 1L;
	
		// Disable cell editing
		public boolean isCellEditable(int row, int column) 
		{
		return false;
		}
	    	};
	
	    // 22-pixel rows fit the single-line member data; the evaluation table uses 50 for
	    // multi-line text.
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
	    // Sized to fill the 921 by 170 panel, leaving a 5-pixel margin.
	    spItemList.setBounds(5, 5, 915, 160);
	}
	    return tableItemList;
	}
    
    /**initialisation of JTable for list of evaluation factors **/
    public JTable getEvfTableListItem(JPanel pan) 
	{
	// Same create-once pattern as getTableListItem, which also means the popup menu and its
	// listeners are built only once.
	if (tableEvfList == null)
	{
	tableEvfList = new KTable(getDefaultJLabelFont(), 20, true)
	{
	private static final long serialVersionUID = 1L;
	// Disable cell editing
	public boolean isCellEditable(int row, int column)
	{
	return false;
	}
	};
	// Taller rows give room for the multi-line memo text of each evaluation factor.
	tableEvfList.setRowHeight(50);
	tableEvfList.setFocusable(true);
	tableEvfList.setEnabled(true);
	tableEvfList.setDragEnabled(true);
	tableEvfList.setOpaque(false);
	spEvfList = new JScrollPane(tableEvfList);
	spEvfList.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
	pan.add(spEvfList);
	spEvfList.getViewport().setOpaque(false);
	spEvfList.setOpaque(false);
	spEvfList.setBounds(5, 5, 915, 160);
	// popupMenuCreation registers listeners on tableEvfList and spEvfList, so both must already be
	// assigned when it runs.
	popupMenuCreation();
	}
	return tableEvfList;
	}
    	/** Creation of the popup menu */
    	public void popupMenuCreation() 
    	{
    	       // Creating menu
    	       popupMenu = new PopupMenu(lng("Item"));
    	       // Creating items
    	       itemDel = new MenuItem(lng("Delete item"));
    	       // Both menu items report to this page's actionPerformed, which tells them apart by
    	       // event source.
    	       popupMenu .add(itemDel);
    	       itemDel.addActionListener(this);
    	       itemUpd = new MenuItem(lng("Update item"));
    	       popupMenu .add(itemUpd);
    	       itemUpd.addActionListener(this);
    	       // Adding listener
    	       popupMenuListener = new MouseAdapter() {
    	       // The listener is on both the table and its scroll pane, so a click on the empty
    	       // area below the rows also opens the menu. The right-button check covers platforms
    	       // where the popup trigger fires on release rather than press.
    	       public void mousePressed(MouseEvent e) {
    	       if((e.getSource().equals(spEvfList ) || e.getSource().equals(tableEvfList)) && 
    	       (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))) 
    	       	{
    	       // Popup menu shown
    	       viewPopup(e);
    	       }
    	       }
    	       };
    	       tableEvfList.addMouseListener(popupMenuListener);
    	       spEvfList.addMouseListener(popupMenuListener);
	
    	}
    /** Viewing the popup menu */
    public void viewPopup(MouseEvent e)
    {
	// Only a click on the table itself can enable the items; a click on the scroll pane shows the
	// menu with both items disabled.
	if(e.getSource() instanceof KTable) 
	{
	// rowAtPoint yields -1 when the click falls below the last row.
	int row = ((KTable) e.getSource()).rowAtPoint(e.getPoint());
	// In a started View operation both items stay disabled whatever row was hit. The null check
	// comes first because no operation may be started.
	if(getDocument().getStartedOperation() != null &&
	getDocument().getStartedOperation().getName().equals("View")) 
		{
	        itemUpd.setEnabled(false);
	        itemDel.setEnabled(false);
	        } 
	else if (row != -1) 
		{
	        // While a line is loaded for update, both items stay disabled, so no other line can be
	        // deleted or loaded over it.
	        if (updateAction) 
		{
	        itemUpd.setEnabled(false);
	        itemDel.setEnabled(false);
	        } 
	        else
	        {
	        ((KTable) e.getSource()).setRowSelectionInterval(row, row);
	        // The clicked row is selected first because actionPerformed and findlineToUpdate act
	        // on getSelectedRow, not on the clicked point.
	        itemUpd.setEnabled(true);
	        itemDel.setEnabled(true);
	        }
	        }
	 else
	        {
	        itemUpd.setEnabled(false);
	        itemDel.setEnabled(false);
	        }
	}
	else
	{
	itemDel.setEnabled(false);
	itemUpd.setEnabled(false);
	}

	// An AWT PopupMenu must belong to the component it is shown on, so it is added to the table
	// before show.
	tableEvfList.add(popupMenu);
	popupMenu.show(tableEvfList, e.getX(), e.getY());

    }
    
    /** Listening to items of the popup menu  */
    public void actionPerformed(ActionEvent e) 
    	{
    	    // Menu item clicks are dispatched by comparing the source against itemDel and itemUpd.
    	    Object source = e.getSource();
    	    // The user delete an Item line
    	    if (source.equals(itemDel) ) 
    	    	{
    	    	// finds the selected row number
    	    	int row = tableEvfList.getSelectedRow();
    	    	// getSelectedRow returns -1 when nothing is selected, and then nothing is deleted.
    	    	if (row != -1) 
    	    		{	
    	    		int choix=KOptionPane.showConfirmDialog(
    	    			DesktopMain.sharedInstance(),
    	    			lng("Would you like to delete this item ?"), 
    	    			lng("Warning!"), 
    	    			JOptionPane.OK_CANCEL_OPTION,
    	    			JOptionPane.QUESTION_MESSAGE);
    	    		// Cancel or closing the dialog leaves the list untouched.
    	    		if (choix==JOptionPane.OK_OPTION) 
    	    			{
    	    				
    	    			D_Case doc= (D_Case) getDocument();
			
    	    			// Searches the evaluation factor item list
    					KNumberedSubDataSet itm_sds = (KNumberedSubDataSet)doc.ds("EVF");
    					// Table rows count from 0 but EVF sub-documents from 1, so selected row 2
    					// deletes document 3.
    					itm_sds.deleteDocument(row+1);
    					
    					}
    	    		}
    	    	}
    	    // The user update an item line
    	    else if (source.equals(itemUpd) ) { findlineToUpdate();	
         }

}

    
    /**
     * Factory for the three evaluation buttons. The page does not act on the click itself; it
     * fires a KernelEvent carrying the captured code on the TMP.EVF data set of the document.
     */
    private KButton createEvfButton(String icon, final int event) 
    {
    	return new KButton(icon) 
    	{
		private static final long serialVersionUID = 1L;

		public void actionPerformed(ActionEvent e) 
		{
	        // getDocument is read at click time, not at construction, so no document is needed
	        // when the field initializers create the buttons.
	        getDocument().fire(new KernelEvent(getDocument().ds("TMP").ds("EVF"), event));
		}
    	};
	}


    public void initItemTableFacets()
    	{

	// Link target, item datastructure
	D_Case doc=(D_Case) getDocument(); 
	// doc.ds("AUD") is the item data set the column subfacets read from. The page's own ds("AUD")
	// is wrapped as the parent DataField handed to the table facet.
	SubDataSet itm_ = (SubDataSet)doc.ds("AUD");
	
	// Parent target, item datastructure
	DataField d = new DataField("AUD", ds("AUD"));

	// tableItemList multiple interval selection option
	tableItemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

	// Declares item field component facet (subfacets)
	VisualFacetJInteger fi_RNK = new VisualFacetJInteger(itm_, new JTextField());
	VisualFacetJTextField fi_COD = new VisualFacetJTextField(itm_, new JTextField());
	VisualFacetJTextField fi_NAM = new VisualFacetJTextField(itm_, new JTextField());
	VisualFacetJTextField fi_LOC = new VisualFacetJTextField(itm_, new JTextField());
	VisualFacetJTextField fi_EML = new VisualFacetJTextField(itm_, new JTextField());
	VisualFacetJTextField fi_TEL = new VisualFacetJTextField(itm_, new JTextField());
	// The order of the subfacets must match dataNames (RNK, COD, NAM, LOC, EML, TEL, CHF), since
	// column i is paired with subfacet i.
	VisualFacetJTextField fi_CHF = new VisualFacetJTextField(itm_, new JTextField());
	// table Facet
	VisualFacet[] visualFacet = {
	fi_RNK, fi_COD, fi_NAM, fi_LOC, fi_EML, fi_TEL, fi_CHF };

	// Adds item table facet to comprehensive file list table facet

	addVisualFacet(new VisualFacetJTableSDSImpl(d, tableItemList, columnNames, dataNames,
												visualFacet, true, false, null, null, null, null));
	// Customization of table column width
	tableItemList.customizeTable(table_columns, table_align);
	}
    /**
     * Same wiring as initItemTableFacets, but for EVF and tableEvfList, with the evaluation column
     * arrays.
     */
    public void initEvfTableFacets()
    	{

	// Link target, item datastructure
	D_Case doc=(D_Case) getDocument(); 
	SubDataSet itm_ = (SubDataSet)doc.ds("EVF");
	
	// Parent target, item datastructure
	DataField d = new DataField("EVF", ds("EVF"));

	// tableEvfList multiple interval selection option
	tableEvfList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

	// Declares item field component facet (subfacets)
	VisualFacetJInteger fi_RNK = new VisualFacetJInteger(itm_, new JTextField());
	// EVA, EXP, ASS and CON follow fi_RNK in the same order as evfDataNames.
	VisualFacetJTextField fi_EVA = new VisualFacetJTextField(itm_, new JTextField());
	VisualFacetJTextField fi_EXP = new VisualFacetJTextField(itm_, new JTextField());
	VisualFacetJTextField fi_ASS = new VisualFacetJTextField(itm_, new JTextField());
	VisualFacetJTextField fi_CON = new VisualFacetJTextField(itm_, new JTextField());
	
	// table Facet
	VisualFacet[] visualFacet = {
	fi_RNK, fi_EVA, fi_EXP, fi_ASS, fi_CON };

	// Adds item table facet to comprehensive file list table facet

	addVisualFacet(new VisualFacetJTableSDSImpl(d, tableEvfList, evfColumnNames, evfDataNames,
												visualFacet, true, false, null, null, null, null));
	// Customization of table column width
	tableEvfList.customizeTable(evf_table_columns, evf_table_align);
	}
    /**
     * Example: updateAction false with an empty TMP.EVF shows only Add; false with text in TMP.EVF
     * shows Add and Clear; true shows only Update.
     */
    public void toggleNewButtonVisibility() 
    {
    	Btn_EvfAdd.setVisible(!updateAction);
    	Btn_EvfUpd.setVisible(updateAction);
    	// isTmpLinEmpty reads the current TMP.EVF values, so the Clear button reflects the state
    	// at the moment of this call only.
    	Btn_EvfDel.setVisible(!updateAction && !isTmpLinEmpty());
    }
    
    /** Dynamic creation of a field item */

    public void newLine()
        {
        D_Case doc=(D_Case) getDocument(); 
        // Controls the correctness of the fields
          if (!isTmpEvfComplete(doc))
          { // Aborts the adding of the evaluation item
          // On failed validation nothing is copied or cleared, so the user keeps the input;
          // isTmpEvfComplete has already shown the message.
          return;
          }
       // searches the table for items
       KNumberedSubDataSet evfLin_sds = (KNumberedSubDataSet)doc.ds("EVF");   
       // sets new key item field
       int rnk_new = evfLin_sds.countDocuments() + 1;
       KNumberedSubDocument sub_Lin = evfLin_sds.at(rnk_new);
       DataSet lin_doc = sub_Lin.ds("normal");
       // Only the four content fields are copied into the line's normal data set; its rank key
       // comes from at(rnk_new).
       lin_doc.de("EVA").tryToSetContent(doc.ds("TMP").ds("EVF").de("EVA").getContent());
       lin_doc.de("EXP").tryToSetContent(doc.ds("TMP").ds("EVF").de("EXP").getContent());
       lin_doc.de("ASS").tryToSetContent(doc.ds("TMP").ds("EVF").de("ASS").getContent());
       lin_doc.de("CON").tryToSetContent(doc.ds("TMP").ds("EVF").de("CON").getContent());
       
       //Sorting the sequence of the table Items 
   	
		reorganizeSDS(evfLin_sds);
		
	
       // The scratch fields are cleared so the next entry starts empty; updateAction is not
       // touched here.
       initTmpLine();
       }
    
    /** Dynamic update of a field item */

    public void updateLine(int rnk_new)
        {
        D_Case doc=(D_Case) getDocument();
        if (!isTmpEvfComplete(doc))
        {
        // On failed validation updateAction stays true and the table stays disabled, so the user
        // can correct the fields and retry.
        return;
        }

	KNumberedSubDataSet evfLin_sds = (KNumberedSubDataSet)doc.ds("EVF");   
	KNumberedSubDocument sub_Lin = evfLin_sds.at(rnk_new);
	DataSet lin_doc = sub_Lin.ds("normal");
	// The selected line is overwritten in place. Its EVA may have changed, which is why the
	// grouping is redone below.
	lin_doc.de("EVA").tryToSetContent(doc.ds("TMP").ds("EVF").de("EVA").getContent());
	lin_doc.de("EXP").tryToSetContent(doc.ds("TMP").ds("EVF").de("EXP").getContent());
	lin_doc.de("ASS").tryToSetContent(doc.ds("TMP").ds("EVF").de("ASS").getContent());
	lin_doc.de("CON").tryToSetContent(doc.ds("TMP").ds("EVF").de("CON").getContent());
	
       //Sorting the sequence of the table Items 
       	
 		reorganizeSDS(evfLin_sds);
 		
		
       initTmpLine();
	// Leaves update mode. initTmpLine runs first, so toggleNewButtonVisibility sees an empty
	// TMP.EVF and hides Clear while showing Add again.
	updateAction = false;
	tableEvfList.setEnabled(true);
	toggleNewButtonVisibility();
	
    }
    
    /** Re-initializing of items fields */
    public void initTmpLine()
    	{
      D_Case doc=(D_Case) getDocument();
      // Null is what isTmpEvfComplete treats as missing and what isTmpLinEmpty treats as empty.
      doc.ds("TMP").ds("EVF").de("EVA").tryToSetContentNull();
      doc.ds("TMP").ds("EVF").de("EXP").tryToSetContentNull();
      doc.ds("TMP").ds("EVF").de("ASS").tryToSetContentNull();
      doc.ds("TMP").ds("EVF").de("CON").tryToSetContentNull();
    	}
    
    // Dynamic edit of fields from a selected document from EVF table 
  /** Search necessary documents */
    private void findlineToUpdate() 
    {
        // Converts the 0-based selection to a 1-based rank. The Update item is only enabled after
        // viewPopup has selected the clicked row.
        int rnk_new = tableEvfList.getSelectedRow() + 1;
        D_Case doc = (D_Case) getDocument();
        // evaluation factor lines
        KNumberedSubDataSet evfLin_sds = (KNumberedSubDataSet) doc.ds("EVF");
        KNumberedSubDocument sub_Lin = evfLin_sds.at(rnk_new);
        DataSet lin_doc = sub_Lin.ds("normal");
        
        // initialize field components with the stored values and documentation
     	doc.ds("TMP").ds("EVF").de("EVA").tryToSetContent(lin_doc.de("EVA").getContent());
     	doc.ds("TMP").ds("EVF").de("EXP").tryToSetContent(lin_doc.de("EXP").getContent());
     	doc.ds("TMP").ds("EVF").de("ASS").tryToSetContent(lin_doc.de("ASS").getContent());
     	doc.ds("TMP").ds("EVF").de("CON").tryToSetContent(lin_doc.de("CON").getContent());
       
        // updates the update action and buttons to true
        
        updateAction = true;
        // With updateAction now true, only the Update button remains visible.
        toggleNewButtonVisibility();
        
        // Disables the refresh of the visual component lines put into the table
        tableEvfList.setEnabled(false);
		
    }
 // Sorting the sequence of the table Items 
 	/** reverse lines' position */
	 private void reverseLin(KNumberedSubDataSet evfLin_sds, int line, int lineChk)
	   {
	   DS_CaseEvaluation lineTmp = new DS_CaseEvaluation();
	    
	    // copy line in a new DataSet
	    lineTmp.de("EVA").tryToSetContent(evfLin_sds.at(line).ds("normal").de("EVA").getContent());
	    lineTmp.de("EXP").tryToSetContent(evfLin_sds.at(line).ds("normal").de("EXP").getContent());
	    lineTmp.de("ASS").tryToSetContent(evfLin_sds.at(line).ds("normal").de("ASS").getContent());
	    lineTmp.de("CON").tryToSetContent(evfLin_sds.at(line).ds("normal").de("CON").getContent());
	    // reverse line with lineChk
	    evfLin_sds.at(line).ds("normal").de("EVA").tryToSetContent(evfLin_sds.at(lineChk).ds("normal").de("EVA").getContent());
	    evfLin_sds.at(line).ds("normal").de("EXP").tryToSetContent(evfLin_sds.at(lineChk).ds("normal").de("EXP").getContent());
	    evfLin_sds.at(line).ds("normal").de("ASS").tryToSetContent(evfLin_sds.at(lineChk).ds("normal").de("ASS").getContent());
	    evfLin_sds.at(line).ds("normal").de("CON").tryToSetContent(evfLin_sds.at(lineChk).ds("normal").de("CON").getContent());
	    // complete the reverse with the stored copy of line
	    evfLin_sds.at(lineChk).ds("normal").de("EVA").tryToSetContent(lineTmp.de("EVA").getContent());
	    evfLin_sds.at(lineChk).ds("normal").de("EXP").tryToSetContent(lineTmp.de("EXP").getContent());
	    evfLin_sds.at(lineChk).ds("normal").de("ASS").tryToSetContent(lineTmp.de("ASS").getContent());
	    evfLin_sds.at(lineChk).ds("normal").de("CON").tryToSetContent(lineTmp.de("CON").getContent());
	    }
	    
	    /** Groups the table Items having the same evaluation factor */
	    private void reorganizeSDS(KNumberedSubDataSet evfLin_sds)
	    	{
		// With two or fewer lines, any order already keeps equal EVA values together.
		if (evfLin_sds.countDocuments() <= 2)
			{
			return;
			}
			// Sorting the sequence of the table Items
		for (int line = 1; line < evfLin_sds.countDocuments(); line++)
			{
			DataSet evfLine = evfLin_sds.at(line);
			// Selects the next line
			DataSet evfLineNext = evfLin_sds.at(line + 1);
			
			// EVA values are compared as strings via getString(""). Only when the next line
			// differs is a later matching line looked for.
			if (!(evfLine.ds("normal").de("EVA").getString("")).equals(evfLineNext.ds("normal").de("EVA").getString("")))
			{
			// Reorganize sequence
				for (int lineChk = line + 1; lineChk <= evfLin_sds.countDocuments(); lineChk++)
				{
				DataSet evfLineChk = evfLin_sds.at(lineChk);
				//search for the line sequence
				if ((evfLine.ds("normal").de("EVA").getString("")).equals(evfLineChk.ds("normal").de("EVA").getString("")))
					{
					reverseLin(evfLin_sds, line + 1, lineChk);
					}
				}
			}
		}

	} 
    /**
     * Checks EVA, EXP, ASS and CON in that order and stops at the first null content, showing an
     * error naming that field. Only null is rejected; a blank string passes. The passed doc is
     * replaced by getDocument().
     */
    private boolean isTmpEvfComplete(D_Case doc)
    {
     doc=(D_Case) getDocument();
     
     if (doc.ds("TMP").ds("EVF").de("EVA").getContent()==null)
     {
     // A confirm dialog with DEFAULT_OPTION serves as a plain message box; its result is ignored.
     KOptionPane.showConfirmDialog(
					DesktopMain.sharedInstance(),
					lng("Evaluation factor, Input required"),
					lng("Error!"), 
					JOptionPane.DEFAULT_OPTION,
					JOptionPane.ERROR_MESSAGE,
					IconResourcer.getIcon("img/Icon_Stop.gif"));
		return false;
     }
	 if(doc.ds("TMP").ds("EVF").de("EXP").getContent()==null)
	{
    KOptionPane.showConfirmDialog(
    				DesktopMain.sharedInstance(),
    				lng("Explanation, Input required"),
     				lng("Error!"), 
    				JOptionPane.DEFAULT_OPTION,
    				JOptionPane.ERROR_MESSAGE,
    				IconResourcer.getIcon("img/Icon_Stop.gif"));
    return false;
	}
	if(doc.ds("TMP").ds("EVF").de("ASS").getContent()==null)
	{
	KOptionPane.showConfirmDialog(
				DesktopMain.sharedInstance(),
				lng("Bases for assessment, Input required"),
				lng("Error!"), 
				JOptionPane.DEFAULT_OPTION,
				JOptionPane.ERROR_MESSAGE,
				IconResourcer.getIcon("img/Icon_Stop.gif"));
	return false;
	}
	if(doc.ds("TMP").ds("EVF").de("CON").getContent()==null)
	{
	KOptionPane.showConfirmDialog(
						DesktopMain.sharedInstance(),
						lng("Conclusion, Input required"),
						lng("Error!"), 
						JOptionPane.DEFAULT_OPTION,
						JOptionPane.ERROR_MESSAGE,
						IconResourcer.getIcon("img/Icon_Stop.gif"));
		return false;
	}
      return true;
    }
    
    
    /** state of the half-completed field group */
    public boolean isTmpLinEmpty()
    {
    // The result is true only if every field is null, or is a String that is blank after trim. Any
    // other non-null content counts as input. For example, "  " counts as empty and "x" does not.
    boolean empty = true;
    for (String key : KEY_TEMP_FIELDS)
    {
    // findDataField resolves the dotted paths listed in KEY_TEMP_FIELDS.
    DataField df = findDataField(key);
		
    if (df.getContent() != null && df.getContent() instanceof String)
    {
    if (df.getString("").trim().length() != 0)
    {
    empty = false;
    }
    }
    else if (df.getContent() != null)
    {
    empty = false;
    }
    }
    return empty;
    
    }
    /**
     * Dotted forms of the four TMP.EVF elements that initTmpLine clears and isTmpEvfComplete
     * checks.
     */
    public static final String[] KEY_TEMP_FIELDS = {
        "TMP.EVF.EVA", "TMP.EVF.EXP", "TMP.EVF.ASS", "TMP.EVF.CON"
    };
    // IMPORTANT: mandatory in multi-language applications !
    private static String lng(String property) {
        // Every caption on the page goes through this helper, which passes the English text to
        // IntlObj.createMessage under "un.asypca".
        return IntlObj.createMessage("un.asypca", property);
    }
    
 	
   }
