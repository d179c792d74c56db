/*
 * Builds a Swing page for a case file from a D_Case document: header fields show company, case
 * identity, audit and plan data, a scratch area edits the TMP.CNT data set, and a table lists the
 * numbered CNT contact lines. initVisualControls lays out the components, initFacets binds each
 * field to a document element and then wires the table, and initRules makes the header fields
 * read-only. Contacts move between TMP.CNT and the CNT ranks: newLine appends, the popup's update
 * item copies a line into TMP.CNT, updateLine writes it back, and the delete item removes a rank.
 * The updateAction flag records edit mode and decides which buttons show and whether popup items
 * are enabled.
 */
package un.asypca.casefile.client;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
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
import so.kernel.client.elf.ElfVisualPage;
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
import un.asypca.casefile.DS_CaseContacts;
import un.asypca.casefile.D_Case;

/**
 * Receives the popup menu item clicks itself through actionPerformed.
 */
public class VP_CaseInfo extends AWVisualTemplate implements C_Case, ActionListener {

  private static final long serialVersionUID = 1L;
  /**
   * True while a contact line copied from the table is being edited in TMP.CNT; findlineToUpdate
   * sets it and only a successful updateLine clears it.
   */
  private boolean updateAction = false;

  /**
   * Each widget is taken from the shared ElfVisualPage pool and bound in initFacets; names mirror
   * the bound data path, e.g. Fld_IdeYea shows IDE.YEA.
   */
  private transient ElfField Fld_IdeYea = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField Fld_IdeSer = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField Fld_IdeNbr = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField Fdt_IdeDat = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField Fdt_IdeRef = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_CmpCod = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_CmpNam = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_CmpAdd = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_CmpTel = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_CmpEml = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_AdtTypCod = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_AdtTypDsc = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField Fdt_PlaApvDat = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_AdtUntCod = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_AdtUntNam = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_AdtSta = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_TmpCntCod = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_TmpCntNam = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_TmpCntAdd = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_TmpCntTel = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_TmpCntMbl = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_TmpCntEml = ElfVisualPage.elfFieldPool.getElfField();
  private transient ElfField fld_TrmRef = ElfVisualPage.elfFieldPool.getElfField();
  
  /**
   * Each button shows the named icon and, when clicked, fires its event code on TMP.CNT; New uses
   * 1040, Refresh 1041 and Clear 1043.
   */
  private transient KButton Btn_CntAdd = createCntButton("New", 1040);
  private transient KButton Btn_CntUpd = createCntButton("Refresh", 1041);
  private transient KButton Btn_CntDel = createCntButton("Clear", 1043);
 
  private transient KTable tableItemList;
  private JScrollPane spItemList;
  private MenuItem itemDel;
  private MenuItem itemUpd;
  private PopupMenu popupMenu;
  private MouseAdapter popupMenuListener;

  /**
   * One entry per table column, in the same order as columnNames; passed with the width array to
   * customizeTable.
   */
  private int[] table_align = { 0, 0, 0, 0, 0, 0, 0 };

  // column widths
  private int[] table_columns = { 3, 100, 150, 150, 100, 100, 50 };

  /**
   * Headings in display order; each index lines up with dataNames, with the facet array in
   * initItemTableFacets and with the two layout arrays.
   */
  String[] columnNames = { lng("Line "), lng("Code"), lng("Contact name"),
      lng("Address"), lng("Telephone"), lng("Mobile"), lng("Email") };

  /**
   * Path read from each CNT line for the matching column; keys.RNK puts the line rank in column 0,
   * which isCellEditable inspects.
   */
  Object[] dataNames = { "keys.RNK", "COD", "NAM", "ADD", "TEL", "MBL", "EML" };
  
  /**
   * The 950 by 730 size matches the outer title stripe width used in initVisualControls.
   */
  public VP_CaseInfo() {
    super("asypca", 950, 730);
    initVisualControlsI18n();
  }

  /**
   * Places every label, field and button at absolute coordinates; y values are offsets from
   * PADDING, so changing PADDING shifts all boxes together.
   */
  public void initVisualControls() {

    addTitleStripeAndFlag(0, 0, 950, 24, lng("Case file information"));
    addTitledBorder(10, 1 + PADDING + 20,
        935 /* width (-look) */, PADDING + 720 + BOTTOM_PADDING, "");

    // BEGIN : Company Details
    addTitledBorder(15,/* x */1 + PADDING + 40/* y */,
        410 + RIGHT_PADDING /* width (-look) */, PADDING + 120 + BOTTOM_PADDING /* height */,
        lng("Company"));
    
    add(/*x*/260, /*y*/ 1 + PADDING + 63, /*w*/25, /*h*/20, /*label*/lng("TRN"));
    add(/*x*/290, /*y*/ 1 + PADDING + 63, /*w*/130, /*h*/20, /*dataField */fld_CmpCod, lng("Company code"));
    
    add(/*x*/35, /*y*/ 1 + PADDING + 85, /*w*/385, /*h*/20, /*dataField */fld_CmpNam, lng("Company name"));
    
    add(/*x*/35, /*y*/ 1 + PADDING + 107, /*w*/385, /*h*/45, /*dataField */fld_CmpAdd, lng("Company address"));
    
    add(/*x*/35, /*y*/ 1 + PADDING + 154, /*w*/180, /*h*/20, /*dataField */fld_CmpTel, lng("Company telephone"));
    add(/*x*/240, /*y*/ 1 + PADDING + 154, /*w*/180, /*h*/20, /*dataField */fld_CmpEml, lng("Company email address"));
    // END : Company Details

    // BEGIN : Case file Reference 
    addTitledBorder(457,/* x */1 + PADDING + 48/* y */,
        481 /* width (-look) */, PADDING + 110 + BOTTOM_PADDING /* height */,
        lng(""));
    
    add(/*x*/475, /*y*/ 1 + PADDING + 50, /*w*/150, /*h*/24, /*label*/lng("Case Number"));
    // The case number is shown as three side-by-side fields: year, serial letter and number.
    add(/*x*/475, /*y*/ 1 + PADDING + 70, /*w*/60, /*h*/20, /*dataField */Fld_IdeYea, lng("Case registrtion year"));
    add(/*x*/542, /*y*/ 1 + PADDING + 70, /*w*/20, /*h*/20, /*dataField */Fld_IdeSer, lng("Case registrtion serial letter"));
    add(/*x*/570, /*y*/ 1 + PADDING + 70, /*w*/100, /*h*/20, /*dataField */Fld_IdeNbr, lng("Case registrtion number"));
    
    add(/*x*/678, /*y*/ 1 + PADDING + 50, /*w*/150, /*h*/24, /*label*/lng("Date"));
    add(/*x*/678, /*y*/ 1 + PADDING + 70, /*w*/75, /*h*/20, /*dataField */Fdt_IdeDat, lng("Case registrtion date") );
    
    add(/*x*/762, /*y*/ 1 + PADDING + 50, /*w*/150, /*h*/24, /*label*/lng("Case reference"));
    add(/*x*/762, /*y*/ 1 + PADDING + 70, /*w*/160, /*h*/20, /*dataField */Fdt_IdeRef, lng("Case reference"));
    
    add(/*x*/475, /*y*/ 1 + PADDING + 93, /*w*/150, /*h*/24, /*label*/lng("Audit type"));
    add(/*x*/475, /*y*/ 1 + PADDING + 113, /*w*/60, /*h*/20, /*dataField */fld_AdtTypCod, lng("Audit type - code"));
    add(/*x*/542, /*y*/ 1 + PADDING + 113, /*w*/230, /*h*/20, /*dataField */fld_AdtTypDsc, lng("Audit type - description"));
    
    add(/*x*/782, /*y*/ 1 + PADDING + 93, /*w*/150, /*h*/24, /*label*/lng("Date approved"));
    add(/*x*/782, /*y*/ 1 + PADDING + 113, /*w*/75, /*h*/20, /*dataField */Fdt_PlaApvDat, lng("Plan approved - date") );
    
    add(/*x*/475, /*y*/ 1 + PADDING + 136, /*w*/150, /*h*/24, /*label*/lng("Referred unit"));
    add(/*x*/475, /*y*/ 1 + PADDING + 156, /*w*/60, /*h*/20, /*dataField */fld_AdtUntCod, lng("Referred unit - code"));
    add(/*x*/542, /*y*/ 1 + PADDING + 156, /*w*/200, /*h*/20, /*dataField */fld_AdtUntNam, lng("Referred unit - name"));
    
    add(/*x*/762, /*y*/ 1 + PADDING + 136, /*w*/100, /*h*/24, /*label*/lng("Status"));
    add(/*x*/762, /*y*/ 1 + PADDING + 156, /*w*/130, /*h*/20, /*dataField */fld_AdtSta, lng("Audit status") );
    // END : Case file Reference Details

    // BEGIN : contact person Details
    addTitledBorder(15,/* x */1 + PADDING + 190/* y */,
        925 /* width (-look) */, PADDING + 80 + BOTTOM_PADDING /* height */,
        "Contact persons");
    
    add(/*x*/35, /*y*/ 1 + PADDING + 213, /*w*/160, /*h*/24, /*label*/lng("TRN"));
    add(/*x*/35, /*y*/ 1 + PADDING + 233, /*w*/110, /*h*/20, /*dataField */fld_TmpCntCod, lng("Contact person - code"));
    
    add(/*x*/170, /*y*/ 1 + PADDING + 213, /*w*/130, /*h*/24, /*label*/lng("Name"));
    add(/*x*/170, /*y*/ 1 + PADDING + 233, /*w*/210, /*h*/20, /*dataField */fld_TmpCntNam, lng("Contact person - name"));
    
    add(/*x*/405, /*y*/ 1 + PADDING + 213, /*w*/130, /*h*/24, /*label*/lng("Addresss"));
    add(/*x*/405, /*y*/ 1 + PADDING + 233, /*w*/260, /*h*/61, /*dataField */fld_TmpCntAdd, lng("Contact person - address"));
    
    add(/*x*/35, /*y*/ 1 + PADDING + 254, /*w*/160, /*h*/24, /*label*/lng("Telephone"));
    add(/*x*/35, /*y*/ 1 + PADDING + 274, /*w*/160, /*h*/20, /*dataField */fld_TmpCntTel, lng("Contact person - telephone"));
    
    add(/*x*/220, /*y*/ 1 + PADDING + 254, /*w*/160, /*h*/24, /*label*/lng("Mobile phone"));
    add(/*x*/220, /*y*/ 1 + PADDING + 274, /*w*/160, /*h*/20, /*dataField */fld_TmpCntMbl, lng("Contact person - mobile phone"));
    
    add(/*x*/690, /*y*/ 1 + PADDING + 213, /*w*/160, /*h*/24, /*label*/lng("Email address"));
    add(/*x*/690, /*y*/ 1 + PADDING + 233, /*w*/230, /*h*/20, /*dataField */fld_TmpCntEml, lng("Contact person - email address"));
    
    // These three buttons share the bottom-right corner; toggleNewButtonVisibility never shows
    // Refresh together with New or Clear.
    add(/*x*/850, /*y*/ 1 + PADDING + 300, /*w*/25, /*h*/25, /*button */Btn_CntDel, lng("Clear item fields"));
    add(/*x*/880, /*y*/ 1 + PADDING + 300, /*w*/25, /*h*/25, /*button */Btn_CntUpd, lng("Update Contact"));
    add(/*x*/910, /*y*/ 1 + PADDING + 300, /*w*/25, /*h*/25, /*button */Btn_CntAdd, lng("Add Contact"));
    //"Contact person" List :
    JPanel pantab = getTitledBorder(/*x*/ 15 , /*y*/ 5 + PADDING + 325 , /*w*/ 923, /*h*/ 210, "");
    // The table's scroll pane goes inside this titled panel instead of through add, so its bounds
    // are relative to the panel.
    getTableListItem(pantab);
    // END : Contact Person Details
     
     
  // BEGIN : Terms of reference
    addTitledBorder(15,/* x */1 + PADDING + 550/* y */,
        925 /* width (-look) */, PADDING + 150 + BOTTOM_PADDING /* height */,
        "Terms Of Reference");
        
    add(/*x*/25, /*y*/ 1 + PADDING + 575, /*w*/905, /*h*/145, /*dataField */fld_TrmRef, lng("Terms of reference"));

  // END : Terms of reference
        
    
  }
  
  /**
   * Binds each widget to its data element with a format code; audit type and referred unit codes
   * use historize facets fed by htI18n code tables. initItemTableFacets dereferences
   * tableItemList, so initVisualControls must have run first.
   */
  public void initFacets() {
    D_Case doc = (D_Case) getDocument();
    // Fields facet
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
    addFacetHistorize(fld_AdtTypCod, doc.ds("ADT").ds("TYP").de("COD"), doc.htI18n("AUDIT_TYPE", 0), "AUDIT_TYPE");
    addFacetText(fld_AdtTypDsc, doc.ds("ADT").ds("TYP").de("DSC"), "X50");
    // The plan approval date comes from the nested path PLA.MGT.APV.DAT.
    addFacetDate(Fdt_PlaApvDat, doc.ds("PLA").ds("MGT").ds("APV").de("DAT"), "Date");
    addFacetHistorize(fld_AdtUntCod, doc.ds("ADT").ds("UNT").de("COD"), doc.htI18n("UNIT_REFERENCE", 0), "UNIT_REFERENCE");
    addFacetText(fld_AdtUntNam, doc.ds("ADT").ds("UNT").de("NAM"), "X50");
    addFacetText(fld_AdtSta, doc.ds("ADT").de("STA"), "X35");
    addFacetText(fld_TmpCntCod, doc.ds("TMP").ds("CNT").de("COD"), "X17");
    addFacetText(fld_TmpCntNam, doc.ds("TMP").ds("CNT").de("NAM"), "X35");
    addFacetMemo(fld_TmpCntAdd, doc.ds("TMP").ds("CNT").de("ADD"), "X255");
    addFacetText(fld_TmpCntTel, doc.ds("TMP").ds("CNT").de("TEL"), "X15");
    addFacetText(fld_TmpCntMbl, doc.ds("TMP").ds("CNT").de("MBL"), "X15");
    addFacetText(fld_TmpCntEml, doc.ds("TMP").ds("CNT").de("EML"), "X255");
    addFacetMemo(fld_TrmRef, doc.ds("TRM").de("REF"), "X255");

    initItemTableFacets();
  }

/**
 * Makes the company, case identity, audit type code, status, plan date and unit code fields
 * read-only; the descriptions, unit name, TMP.CNT contact fields and terms of reference are not
 * disabled here.
 */
public void initRules() {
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
    // With updateAction false at start, this shows New, and shows Clear only if TMP.CNT already
    // holds data.
    toggleNewButtonVisibility();
  }

  /**
   * Creates the table once and returns the same one on later calls; only the first call uses pan,
   * building the scroll pane inside it and the popup menu.
   */
  public JTable getTableListItem(JPanel pan) {
    if (tableItemList == null) {
      tableItemList = new KTable(getDefaultJLabelFont(), 20, true) {

        private static final long serialVersionUID = 1L;

        @Override
        public boolean isCellEditable(int row, int column) {
          // Email (column 6) is always editable. For code and name, a row whose rank cell holds a
          // non-null value other than an empty string is locked; with an empty rank, code is
          // locked when column 1 holds Integer 0, e.g. rank "" and code 0 lock column 1 but leave
          // column 2 editable. All other cases are read-only.
          if (column == 6) {
            return true;
          } else if ((column == 1 || column == 2) && getValueAt(row, 0) != null) {
            if (!getValueAt(row, 0).equals("")) {
              return false;
            }
            if (getValueAt(row, 1).equals(new Integer(0)) && column == 1) {
              return false;
            }
            return true;
          } else {
            return false;
          }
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
      // Bounds are relative to pan, leaving a 5-pixel margin inside the titled panel.
      spItemList.setBounds(5, 5, 915, 160);
      // The popup listener is attached to both spItemList and tableItemList, so it must be built
      // after both exist.
      popupMenuCreation();
    }
    return(tableItemList);
  }

  public void popupMenuCreation() {
    popupMenu = new PopupMenu(lng("Item"));
    itemDel = new MenuItem(lng("Delete Contact"));
    popupMenu.add(itemDel);
    itemDel.addActionListener(this);
    itemUpd = new MenuItem(lng("Update Contact"));
    popupMenu.add(itemUpd);
    itemUpd.addActionListener(this);
    // Opens the menu on a popup trigger or right-button press, from the table or from the empty
    // scroll-pane area below its rows.
    popupMenuListener = new MouseAdapter() {
      @Override
      public void mousePressed(MouseEvent e) {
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
   * Enables Update and Delete only when the click hits a real row of the table, the started
   * operation is not View, and no contact is in edit mode; then the clicked row is selected first
   * so actionPerformed and findlineToUpdate act on it. Clicks on the scroll pane show both items
   * disabled.
   */
  public void viewPopup(MouseEvent e) {
    if (e.getSource() instanceof KTable) {
      int row = ((KTable) e.getSource()).rowAtPoint(e.getPoint());
      if (getDocument().getStartedOperation() != null
          && getDocument().getStartedOperation().getName().equals("View")) {
        itemUpd.setEnabled(false);
        itemDel.setEnabled(false);
      } else {
        if (row != -1) {
          if (updateAction) {
          	itemUpd.setEnabled(false);
            itemDel.setEnabled(false);
          } else {
          	((KTable) e.getSource()).setRowSelectionInterval(row, row);
          	itemUpd.setEnabled(true);
            itemDel.setEnabled(true);
          }
        } else {
        	itemUpd.setEnabled(false);
          itemDel.setEnabled(false);
        }
      }
    } else {
      itemDel.setEnabled(false);
      itemUpd.setEnabled(false);
    }
    // AWT needs the popup attached to the table before show can place it relative to that
    // component.
    tableItemList.add(popupMenu);
    popupMenu.show(tableItemList, e.getX(), e.getY());
  }

  @Override
  public void actionPerformed(ActionEvent e) {
    int row;
    Object source = e.getSource();
    // Table rows are 0-based and CNT ranks 1-based, so row 0 deletes rank 1; with several rows
    // selected, getSelectedRow yields only the lowest.
    if (source.equals(itemDel)) {
      row = tableItemList.getSelectedRow();
      if (row != -1) {
        int choix = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
            lng("Would you like to delete this contact person ?"),
            lng("Warning!"), JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE);
        if (choix == JOptionPane.OK_OPTION) {
          D_Case doc = (D_Case) getDocument();
          KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) doc.ds("CNT");
          itm_sds.deleteDocument(row+1);
        }
      }
    } else {
      if (source.equals(itemUpd)) {
        findlineToUpdate();
      }
    }
  }

  /**
   * getDocument is called only when the button is clicked, not while the field initializer builds
   * the button.
   */
  private KButton createCntButton(String icon, int event) {

    return(new KButton(icon) {

      private static final long serialVersionUID = 1L;

      public void actionPerformed(ActionEvent e) {
        VP_CaseInfo.this.getDocument()
            .fire(new KernelEvent(VP_CaseInfo.this.getDocument().ds("TMP").ds("CNT"), event));
      }
    });

  }
  
  /**
   * Builds one visual facet per column in the order of columnNames and dataNames: an integer facet
   * for the rank, text facets for the rest. The table facet reads and writes the CNT lines through
   * DataField d.
   */
  public void initItemTableFacets() {
    D_Case doc = (D_Case) getDocument();
    SubDataSet itm_ = (SubDataSet) doc.ds("CNT");	
    DataField d = new DataField("CNT", ds("CNT"));
    // Multiple-interval selection is allowed, but delete and update act only on getSelectedRow,
    // the lowest selected row.
    tableItemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
    VisualFacet[] visualFacet = { /*Line number*/new VisualFacetJInteger(itm_,
        new JTextField()), 
        /*Code*/ new VisualFacetJTextField(itm_, new JTextField()),
        /*Name*/ new VisualFacetJTextField(itm_, new JTextField()),
        /*address*/ new VisualFacetJTextField(itm_, new JTextField()),
        /*Telephone*/ new VisualFacetJTextField(itm_, new JTextField()),
        /*Mobile phone*/ new VisualFacetJTextField(itm_, new JTextField()),
        /*Email*/ new VisualFacetJTextField(itm_, new JTextField())};
    addVisualFacet(new VisualFacetJTableSDSImpl(/* DataField */d,
      tableItemList, columnNames, dataNames, visualFacet, true, false, null,
      null, null, null));
    tableItemList.customizeTable(table_columns, table_align);
  }

  /**
   * Checks the TMP.CNT entry before appending: name, address and email are required, and at least
   * one of telephone or mobile. Each failed check shows an error and returns with nothing changed.
   */
  public void newLine() {

    D_Case doc = (D_Case) getDocument();

    if (doc.ds("TMP").ds("CNT").de("NAM").getContent() == null) {
      KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Contact name, Input required"),
          lng("Error!"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
          IconResourcer.getIcon("img/Icon_Stop.gif"));
      return;
    }
    
    if (doc.ds("TMP").ds("CNT").de("ADD").getContent() == null) {
      KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Contact address, Input required"),
          lng("Error!"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
          IconResourcer.getIcon("img/Icon_Stop.gif"));
      return;
    }

    if (doc.ds("TMP").ds("CNT").de("TEL").getContent() == null &&
      doc.ds("TMP").ds("CNT").de("MBL").getContent() == null) {
      
      KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Contact telephone, Input required"),
          lng("Error!"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
          IconResourcer.getIcon("img/Icon_Stop.gif"));
      return;
    }
    
    if (doc.ds("TMP").ds("CNT").de("EML").getContent() == null) {
      KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Contact email, Input required"),
          lng("Error!"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
          IconResourcer.getIcon("img/Icon_Stop.gif"));
      return;
    }
    
    KNumberedSubDataSet itmLin_sds = (KNumberedSubDataSet) doc.ds("CNT");
    // The new line goes one past the current count, e.g. 3 contacts give rank 4.
    int rnk_new = itmLin_sds.countDocuments() + 1;

    KNumberedSubDocument sub_Lin = itmLin_sds.at(rnk_new);
    DataSet lin_doc = sub_Lin.ds("normal");

    lin_doc.de("COD").tryToSetContent(doc.ds("TMP").ds("CNT").de("COD").getContent());
    lin_doc.de("NAM").tryToSetContent(doc.ds("TMP").ds("CNT").de("NAM").getContent());
    lin_doc.de("ADD").tryToSetContent(doc.ds("TMP").ds("CNT").de("ADD").getContent());
    lin_doc.de("TEL").tryToSetContent(doc.ds("TMP").ds("CNT").de("TEL").getContent());
    lin_doc.de("MBL").tryToSetContent(doc.ds("TMP").ds("CNT").de("MBL").getContent());
    lin_doc.de("EML").tryToSetContent(doc.ds("TMP").ds("CNT").de("EML").getContent());
    // line is added to table
    
    reorganizeSDS(itmLin_sds);
    // reorganizeSDS, just above, can move the appended line next to others with the same name, so
    // its final rank may differ from rnk_new; the scratch fields are then emptied.
    initTmpLine();
  }

  /**
   * Runs the same checks as newLine, then overwrites rank rnk_new with the TMP.CNT values. Only
   * success leaves edit mode, re-enables the table and restores New and Clear; a failed check
   * keeps edit mode and the disabled table.
   */
  public void updateLine(int rnk_new) {

    D_Case doc = (D_Case) getDocument();
    
    if (doc.ds("TMP").ds("CNT").de("NAM").getContent() == null) {
      KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Contact name, Input required"),
          lng("Error!"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
          IconResourcer.getIcon("img/Icon_Stop.gif"));
      return;
    }

    if (doc.ds("TMP").ds("CNT").de("ADD").getContent() == null) {
      KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Contact address, Input required"),
          lng("Error!"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
          IconResourcer.getIcon("img/Icon_Stop.gif"));
      return;
    }

    if (doc.ds("TMP").ds("CNT").de("TEL").getContent() == null &&
      doc.ds("TMP").ds("CNT").de("MBL").getContent() == null) {
      KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Contact telephone, Input required"),
          lng("Error!"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
          IconResourcer.getIcon("img/Icon_Stop.gif"));
      return;
    }
    
    if (doc.ds("TMP").ds("CNT").de("EML").getContent() == null) {
      KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Contact email, Input required"),
          lng("Error!"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE,
          IconResourcer.getIcon("img/Icon_Stop.gif"));
      return;
    }
    
    // We get the contacts list
    KNumberedSubDataSet itmLin_sds = (KNumberedSubDataSet) doc.ds("CNT");
    KNumberedSubDocument sub_Lin = itmLin_sds.at(rnk_new);
    DataSet lin_doc = sub_Lin.ds("normal");

    lin_doc.de("COD").tryToSetContent(doc.ds("TMP").ds("CNT").de("COD").getContent());
    lin_doc.de("NAM").tryToSetContent(doc.ds("TMP").ds("CNT").de("NAM").getContent());
    lin_doc.de("ADD").tryToSetContent(doc.ds("TMP").ds("CNT").de("ADD").getContent());
    lin_doc.de("TEL").tryToSetContent(doc.ds("TMP").ds("CNT").de("TEL").getContent());
    lin_doc.de("MBL").tryToSetContent(doc.ds("TMP").ds("CNT").de("MBL").getContent());
    lin_doc.de("EML").tryToSetContent(doc.ds("TMP").ds("CNT").de("EML").getContent());

    reorganizeSDS(itmLin_sds);
    initTmpLine();
    updateAction = false;
    tableItemList.setEnabled(true);
    toggleNewButtonVisibility();
  }

  /**
   * Empties the six scratch contact fields, which makes isTmpLinEmpty return true.
   */
  public void initTmpLine() {
    D_Case doc = (D_Case) getDocument();
    doc.ds("TMP").ds("CNT").de("COD").tryToSetContentNull();
    doc.ds("TMP").ds("CNT").de("NAM").tryToSetContentNull();
    doc.ds("TMP").ds("CNT").de("ADD").tryToSetContentNull();
    doc.ds("TMP").ds("CNT").de("TEL").tryToSetContentNull();
    doc.ds("TMP").ds("CNT").de("MBL").tryToSetContentNull();
    doc.ds("TMP").ds("CNT").de("EML").tryToSetContentNull();
  }

  /**
   * Loads the selected table line into TMP.CNT and enters edit mode; the table stays disabled
   * until updateLine succeeds.
   */
  private void findlineToUpdate() {
    // Same 0-based row to 1-based rank shift as the delete action.
    int rnk_new = tableItemList.getSelectedRow()+1;
    D_Case doc = (D_Case) getDocument();
    KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) doc.ds("CNT");
    KNumberedSubDocument sub_Lin = itm_sds.at(rnk_new);
    DataSet lin_doc_ = sub_Lin.ds("normal");
    doc.ds("TMP").ds("CNT").de("COD").tryToSetContent(lin_doc_.de("COD").getContent());
    doc.ds("TMP").ds("CNT").de("NAM").tryToSetContent(lin_doc_.de("NAM").getContent());
    doc.ds("TMP").ds("CNT").de("ADD").tryToSetContent(lin_doc_.de("ADD").getContent());
    doc.ds("TMP").ds("CNT").de("TEL").tryToSetContent(lin_doc_.de("TEL").getContent());
    doc.ds("TMP").ds("CNT").de("MBL").tryToSetContent(lin_doc_.de("MBL").getContent());
    doc.ds("TMP").ds("CNT").de("EML").tryToSetContent(lin_doc_.de("EML").getContent());
    updateAction = true;
    toggleNewButtonVisibility();
    tableItemList.setEnabled(false);
  }

  /**
   * Swaps the six contact fields between ranks line and lineChk, holding line's values in a
   * detached DS_CaseContacts so they survive being overwritten. Anything outside these six, such
   * as the rank, stays with its position.
   */
  private void reverseLin (KNumberedSubDataSet itmLin_sds, int line, int lineChk) {

    DS_CaseContacts lineTmp = new DS_CaseContacts();
    lineTmp.de("COD").tryToSetContent(itmLin_sds.at(line).ds("normal").de("COD").getContent());
    lineTmp.de("NAM").tryToSetContent(itmLin_sds.at(line).ds("normal").de("NAM").getContent());
    lineTmp.de("ADD").tryToSetContent(itmLin_sds.at(line).ds("normal").de("ADD").getContent());
    lineTmp.de("TEL").tryToSetContent(itmLin_sds.at(line).ds("normal").de("TEL").getContent());
    lineTmp.de("MBL").tryToSetContent(itmLin_sds.at(line).ds("normal").de("MBL").getContent());
    lineTmp.de("EML").tryToSetContent(itmLin_sds.at(line).ds("normal").de("EML").getContent());
    
    itmLin_sds.at(line).ds("normal").de("COD").tryToSetContent(itmLin_sds.at(lineChk).ds("normal").de("COD").getContent());
    itmLin_sds.at(line).ds("normal").de("NAM").tryToSetContent(itmLin_sds.at(lineChk).ds("normal").de("NAM").getContent());
    itmLin_sds.at(line).ds("normal").de("ADD").tryToSetContent(itmLin_sds.at(lineChk).ds("normal").de("ADD").getContent());
    itmLin_sds.at(line).ds("normal").de("TEL").tryToSetContent(itmLin_sds.at(lineChk).ds("normal").de("TEL").getContent());
    itmLin_sds.at(line).ds("normal").de("MBL").tryToSetContent(itmLin_sds.at(lineChk).ds("normal").de("MBL").getContent());
    itmLin_sds.at(line).ds("normal").de("EML").tryToSetContent(itmLin_sds.at(lineChk).ds("normal").de("EML").getContent());
    
    itmLin_sds.at(lineChk).ds("normal").de("COD").tryToSetContent(lineTmp.de("COD").getContent());
    itmLin_sds.at(lineChk).ds("normal").de("NAM").tryToSetContent(lineTmp.de("NAM").getContent());
    itmLin_sds.at(lineChk).ds("normal").de("ADD").tryToSetContent(lineTmp.de("ADD").getContent());
    itmLin_sds.at(lineChk).ds("normal").de("TEL").tryToSetContent(lineTmp.de("TEL").getContent());
    itmLin_sds.at(lineChk).ds("normal").de("MBL").tryToSetContent(lineTmp.de("MBL").getContent());
    itmLin_sds.at(lineChk).ds("normal").de("EML").tryToSetContent(lineTmp.de("EML").getContent());
  }

  private void reorganizeSDS(KNumberedSubDataSet itmLin_sds) {

    if (itmLin_sds.countDocuments() <= 2)
      return;

    // The bound reads countDocuments on each pass; swaps don't change the count.
    for (int line = 1; line < itmLin_sds.countDocuments() ; line++) {
      DataSet itmLine = itmLin_sds.at(line);
      DataSet itmLineNext = itmLin_sds.at(line+1);
      if (!itmLine.ds("normal").de("NAM").getString("").equals(itmLineNext.ds("normal").de("NAM").getString(""))) {
        for (int lineChk = line + 1; lineChk <= itmLin_sds.countDocuments() ; lineChk++) {
          DataSet itmLineChk = itmLin_sds.at(lineChk);
          if (itmLine.ds("normal").de("NAM").getString("").equals(itmLineChk.ds("normal").de("NAM").getString(""))) {
            reverseLin(itmLin_sds, line +1, lineChk);
          }
        }
      }
    }
  }

	public boolean isUpdateAction() {
		return updateAction;
	}

	/**
	 * A text field whose key listener consumes Enter presses, so the field's own key bindings do
	 * not act on Enter.
	 */
	public class JTextField_ extends JTextField {
		// constructor that adds a key listener swallowing the Enter key
		JTextField_() {
			this.addKeyListener(new KeyAdapter() {
				@Override
				public void keyPressed(KeyEvent evt) {
					int key = evt.getKeyCode();
					if (key == KeyEvent.VK_ENTER) {
						evt.consume();
					}
				}
			});
		}
	}

  /**
   * In edit mode only Refresh shows; otherwise New shows, and Clear shows only when the scratch
   * area holds data.
   */
  public void toggleNewButtonVisibility() {
    Btn_CntAdd.setVisible(!updateAction);
    Btn_CntUpd.setVisible(updateAction);
    Btn_CntDel.setVisible(!updateAction && !isTmpLinEmpty());
  }

  /**
   * Dotted paths passed to findDataField; they name the same six elements that initTmpLine clears.
   */
  public static final String[] KEY_TEMP_FIELDS = {
      "TMP.CNT.COD", "TMP.CNT.NAM", "TMP.CNT.ADD", "TMP.CNT.TEL", "TMP.CNT.MBL", "TMP.CNT.EML"};

  /**
   * A field counts as filled when it holds a string with non-whitespace text or any non-null
   * non-string value; e.g. a field holding only "  " leaves the result true.
   */
  public boolean isTmpLinEmpty() {
    boolean empty = true;
    for (String str : KEY_TEMP_FIELDS) {
      DataField df = findDataField(str);
      if (df.getContent() != null && df.getContent() instanceof String) {
        if (df.getString("").trim().length() != 0) {
          empty = false;
        }
      } else if (df.getContent() != null) {
        empty = false;
      }
    }
    return(empty);
  }

  /**
   * Looks up display text for the key under un.asypca; it is static, so field initializers such as
   * columnNames can call it.
   */
  private static String lng(String property) {
    return IntlObj.createMessage("un.asypca", property);
  }
}
