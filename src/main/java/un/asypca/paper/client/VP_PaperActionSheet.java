/*
 * Swing panel for a working paper's action sheet. Its entry area is bound to the temporary line
 * TMP.ACT of the D_WrkPaper document, and its read-only table is bound to the numbered sub data
 * set ACT. newLine and updateLine check the temporary line with verifyFields, copy it into a
 * numbered row (a new last rank or an existing one), regroup the rows with reorganizeSDS and then
 * clear the entry area with initTmpLine. A popup on the table deletes the selected row or loads it
 * back into TMP.ACT through findlineToUpdate, which puts the panel into update mode. The
 * updateAction flag is the shared state that decides which button shows, whether the duplicate
 * check runs and whether the procedure combo hides procedures the current user already has.
 */
package un.asypca.paper.client;

import java.awt.MenuItem;
import java.awt.PopupMenu;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

import javax.swing.BorderFactory;
import javax.swing.JComboBox;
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
import so.kernel.core.Data;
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
import so.kernel.core.client.facets.VisualFacetJDate;
import so.kernel.core.client.facets.VisualFacetJInteger;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.IconResourcer;
import so.swing.KButton;
import so.swing.KOptionPane;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.paper.DS_ActionSheet;
import un.asypca.paper.D_WrkPaper;

public class VP_PaperActionSheet extends AWVisualTemplate implements ActionListener {
    private static final long serialVersionUID = 1L;

    // Text filed and its Label
    private transient ElfField fld_Dat = elfFieldPool.getKTextField(), fld_Tim = elfFieldPool.getElfField(), fld_Nam = elfFieldPool.getElfField(), fld_Usr = elfFieldPool.getKTextField(), fld_Act_Dsc = elfFieldPool.getElfField(), fld_Act_Rmk = elfFieldPool.getElfField();
    /**
     * Procedure combo; its item list is rebuilt from the server's answer each time
     * updateProcedureComboBox runs.
     */
    private transient JComboBox<String> fld_Sch = new JComboBox<String>();
    /**
     * Last procedure table received from the server; only the first element of each inner array
     * (the procedure code) is read. It stays empty until a call returns an SCH result, so the
     * combo then offers just the blank entry.
     */
    public transient String[][] proceduresFromServer = {};

    // Buttons
    private transient KButton Btn_add = createButton("New", 1226);

    /**
     * Shown only in update mode; toggleNewButtonVisibility keeps exactly one of this and Btn_add
     * visible.
     */
    private transient KButton Btn_upd = createButton("Refresh", 1229);

    // Border offset
    private int bdrX = 5;

    // Table
    private transient KTable tableItemList;
    /**
     * Holds the table; it also receives the popup mouse listener, so a right-click on the empty
     * viewport area still opens the menu.
     */
    private JScrollPane spItemList;
    /**
     * True from findlineToUpdate until a successful updateLine. While set, the duplicate check and
     * the procedure filter are skipped and the table is disabled.
     */
    private boolean updateAction = false;

    // Popup menu
    private MenuItem itemDel, itemUpd;
    private PopupMenu popupMenu;
    private MouseAdapter popupMenuListener;

    // Table
    private int[] table_align = {0, 0, 0, 0, 0, 0, 0, 0, 2};
    /**
     * Widths and alignment codes are matched by index to columnNames and dataNames, so all four
     * arrays must keep the same nine-entry order.
     */
    private int[] table_columns = {50, 120, 120, 150, 150, 60, 350, 350, 25};

    String[] columnNames = {lng("Line "), lng("Date"), lng("Time"), lng("User"), lng("Name"), lng("Proc"), lng("Action"), lng("Remarks"), lng("Ind")};
    /**
     * Paths read from each ACT row for each column. keys.RNK is the row's rank, the AAU entries
     * sit in a nested set, and EML feeds the Ind column.
     */
    String[] dataNames = {"keys.RNK", "DAT", "TIM", "AAU.USR", "AAU.NAM", "SCH", "DSC", "RMK", "EML"};

    /**
     * Fixes the panel at 950 by 580 under the asypca module before the translated controls are
     * built.
     */
    public VP_PaperActionSheet() {
        super("asypca", 950, 580);
        initVisualControlsI18n();
    }

    /**
     * Lays out everything with absolute coordinates. bdrX shifts every entry control 5 pixels
     * right, and each label row sits 25 pixels above its field row.
     */
    @Override
    public void initVisualControls() {
        int titledBorderY = 1;
        // Title Strip
        addTitleStripeAndFlag(0, 0, 950, 24, lng("Working paper - Action Sheet"));
        // Title Strip
        addTitledBorder(10, (titledBorderY * 1) + PADDING + 20, 935, PADDING + 550 + BOTTOM_PADDING, "");

        // Row base for the entry area. The description and remarks boxes reuse it doubled, so they
        // start at 2*40 + PADDING + 20.
        titledBorderY = 40;

        // Action Field & Labels
        add(20 + bdrX, titledBorderY + PADDING, 150, 18, lng("Date"));
        add(170 + bdrX, titledBorderY + PADDING, 150, 18, lng("Time"));
        add(300 + bdrX, titledBorderY + PADDING, 150, 18, lng("Name"));
        add(530 + bdrX, titledBorderY + PADDING, 140, 18, lng("User"));
        add(710 + bdrX, titledBorderY + PADDING, 140, 18, lng("Procedure"));

        add(20 + bdrX, titledBorderY + PADDING + 25, 120, 18, fld_Dat, lng("Action date"));
        add(170 + bdrX, titledBorderY + PADDING + 25, 97, 18, fld_Tim, lng("Action time"));
        add(300 + bdrX, titledBorderY + PADDING + 25, 200, 18, fld_Nam, lng("Assitant auditor's full name"));
        add(530 + bdrX, titledBorderY + PADDING + 25, 140, 18, fld_Usr, lng("Assitant auditor's username"));
        add(710 + bdrX, titledBorderY + PADDING + 25, 140, 18, fld_Sch, lng("Schedule procedure code assigned"));

        // Both buttons share one slot pair. Only one is visible at a time, so the Refresh and New
        // icons never overlap visually.
        add(860 + bdrX, titledBorderY + PADDING + 20, 25, 25, Btn_upd, lng("Update Action"));
        add(890 + bdrX, titledBorderY + PADDING + 20, 25, 25, Btn_add, lng("Add Action"));
        // Action Description Field & Labels
        addTitledBorder(10 + bdrX, (titledBorderY * 2) + PADDING + 20, 440 + RIGHT_PADDING, PADDING + 140 + BOTTOM_PADDING, lng("Action"));
        // Description and remarks boxes are 140 pixels high to fit the multi-line memo facets
        // bound in initFacets.
        add(20 + bdrX, (titledBorderY * 2) + PADDING + 45, 430, 140, fld_Act_Dsc, lng("Action description"));
        // Action Remarks Field & Labels
        addTitledBorder(485 + bdrX, (titledBorderY * 2) + PADDING + 20, 440 + RIGHT_PADDING, PADDING + 140 + BOTTOM_PADDING, lng("Remarks"));
        add(495 + bdrX, (titledBorderY * 2) + PADDING + 45, 430, 140, fld_Act_Rmk, lng("Action remarks"));

        // Table of Working Paper Action Sheet
        JPanel pantab = getTitledBorder(17, (5 * 1) + PADDING + 280, 921, 290, "");
        // Builds the table into this panel. The panel and scroll pane bounds (290 and 280 high)
        // leave a small border inside the titled box.
        getTableListItem(pantab);
    }

    /**
     * Buttons do no work themselves. A click fires a kernel event with the given code on the
     * TMP.ACT data set, and the document's handlers decide what that code does.
     */
    private KButton createButton(String icon, int event) {
        return new KButton(icon) {
            private static final long serialVersionUID = 1L;

            public void actionPerformed(ActionEvent e) {
                VP_PaperActionSheet.this.getDocument().fire(new KernelEvent(VP_PaperActionSheet.this.getDocument().ds("TMP").ds("ACT"), event));
            }
        };
    }

    @Override
    public void initFacets() {
        // Every entry control is bound to a field of TMP.ACT, not to a table row. The rows change
        // only when newLine or updateLine copy the values across.
        D_WrkPaper doc = (D_WrkPaper) getDocument();
        addFacetDate(fld_Dat, doc.ds("TMP").ds("ACT").de("DAT"), "Date");
        addFacetDate(fld_Tim, doc.ds("TMP").ds("ACT").de("TIM"), "Time");
        addFacetText(fld_Nam, doc.ds("TMP").ds("ACT").de("NAM"), "X35");
        addFacetText(fld_Usr, doc.ds("TMP").ds("ACT").de("USR"), "X17");

        // visual facets for combo proc
        ArrayList<String> procs = new ArrayList<String>();
        // Blank first entry lets the procedure be left unset. updateProcedureComboBox replaces
        // this placeholder list with the server's procedures.
        procs.add("");

        addVisualFacet(new VisualFacetJComboBox(doc.ds("TMP").ds("ACT").de("SCH"), fld_Sch, true, procs));
        addFacetMemo(fld_Act_Dsc, doc.ds("TMP").ds("ACT").de("DSC"), "X179*5*35");
        addFacetMemo(fld_Act_Rmk, doc.ds("TMP").ds("ACT").de("RMK"), "X179*5*35");

        // The table needs tableItemList to exist already, which initVisualControls guarantees by
        // calling getTableListItem.
        initItemTableFacets(); // Initialize Table Facets
    }

    @Override
    public void initRules() {
        // Name and user are shown read-only. newLine and updateLine still copy whatever TMP.ACT
        // holds for them into the row.
        fld_Nam.setEnabled(false);
        fld_Usr.setEnabled(false);
        toggleNewButtonVisibility();
        // Calls the server once so the combo holds real procedures before the user picks one.
        updateProcedureComboBox();
    }

    public JTable getTableListItem(JPanel pan) {
        // Created only once, so the scroll pane, the popup menu and its mouse listeners are not
        // added twice if this is called again.
        if (this.tableItemList == null) {
            this.tableItemList = new KTable(getDefaultJLabelFont(), 20, true) {
                private static final long serialVersionUID = 1L;

                @Override
                public boolean isCellEditable(int row, int column) {
                    // Cells are never edited in place. Changes go through the entry area and the
                    // Update action instead.
                    return false;
                }
            };

            // Tall rows leave room for the multi-line description and remarks text.
            this.tableItemList.setRowHeight(45);
            this.tableItemList.setFocusable(true);
            this.tableItemList.setEnabled(true);
            this.tableItemList.setDragEnabled(true);

            this.tableItemList.setOpaque(false);
            this.spItemList = new JScrollPane(tableItemList);
            this.spItemList.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
            pan.add(this.spItemList);

            this.spItemList.getViewport().setOpaque(false);
            this.spItemList.setOpaque(false);
            // Bounds are relative to the titled panel: 905 by 280 fits inside its 921 by 290 size.
            this.spItemList.setBounds(5, 5, 905, 280);

            // Popup menu for table
            popupMenuCreation();
        }
        return this.tableItemList;
    }

    /**
     * Builds the two menu entries with this panel as their listener, so actionPerformed tells them
     * apart by event source.
     */
    public void popupMenuCreation() {
        this.popupMenu = new PopupMenu(lng("Action"));
        // Remove entry in the list
        itemDel = new MenuItem(lng("Remove action"));
        popupMenu.add(itemDel);
        itemDel.addActionListener(this);

        // Update entry in the list
        itemUpd = new MenuItem(lng("Update action"));
        popupMenu.add(itemUpd);
        itemUpd.addActionListener(this);

        this.popupMenuListener = new MouseAdapter() {
            @Override
            public void mousePressed(MouseEvent e) {
                // The same listener serves the table and its scroll pane. Either source opens the
                // menu on a popup trigger or on any right-button press.
                if (e.getSource().equals(spItemList) || e.getSource().equals(tableItemList)) {
                    if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e)) {
                        viewPopup(e);
                    }
                }
            }
        };
        this.tableItemList.addMouseListener(popupMenuListener);
        this.spItemList.addMouseListener(popupMenuListener);
    }

    /**
     * Enables the entries only when the document is not in a "View" operation, the click landed on
     * a row, and no update is pending. In that case the clicked row is also selected, so delete
     * and update act on it.
     */
    public void viewPopup(MouseEvent e) {
        if (e.getSource() instanceof KTable) {
            KTable table = (KTable) e.getSource();
            int row = table.rowAtPoint(e.getPoint());

            // A read-only "View" operation disables both entries whatever was clicked.
            if (getDocument().getStartedOperation() != null && getDocument().getStartedOperation().getName().equals("View")) {
                itemUpd.setEnabled(false);
                itemDel.setEnabled(false);

            } else if (row != -1) {
                // While a row is loaded for editing, deleting or loading another row is blocked
                // until updateLine finishes.
                if (updateAction) {
                    itemUpd.setEnabled(false);
                    itemDel.setEnabled(false);
                } else {
                    table.setRowSelectionInterval(row, row);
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
        // The menu is attached to the table before it is shown, and the click coordinates are
        // passed on as they are.
        this.tableItemList.add(popupMenu);
        popupMenu.show(tableItemList, e.getX(), e.getY());
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        Object source = e.getSource();
        // Table rows count from 0, but ranks in the numbered set count from 1. Selected row 2, for
        // example, deletes rank 3.
        if (source.equals(itemDel)) {
            int row = tableItemList.getSelectedRow();
            if (row != -1) {
                int choix = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Would you like to delete this action?"), lng("Warning!"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
                if (choix == JOptionPane.YES_OPTION) {
                    D_WrkPaper doc = (D_WrkPaper) getDocument();
                    KNumberedSubDataSet actionSheet_sds = (KNumberedSubDataSet) doc.ds("ACT");
                    // Deleting only happens after a Yes answer. With no selected row (-1) nothing
                    // is asked or removed.
                    actionSheet_sds.deleteDocument(row + 1);
                }
            }
        } else if (source.equals(itemUpd)) {
            // Only loads the row into the entry area; the row itself is written later by
            // updateLine.
            findlineToUpdate();
        }
    }

    public void initItemTableFacets() {
        D_WrkPaper doc = (D_WrkPaper) getDocument();
        SubDataSet lin_ = (SubDataSet) doc.ds("ACT");
        // The table facet is bound to the ACT set through this named field, so rows appear and
        // vanish as ACT changes.
        DataField d = new DataField("ACT", ds("ACT"));
        tableItemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);

        // One cell facet per column, in dataNames order. The line and Ind columns use integer
        // facets, and the Time column uses a date facet formatted as HH:mm:ss, so a stored time
        // shows as, say, 14:05:30.
        VisualFacet<?>[] visualFacet = new VisualFacet<?>[]{new VisualFacetJInteger(lin_, new JTextField()), new VisualFacetJTextField(lin_, new JTextField()), new VisualFacetJDate(new Data(new Date()), new JTextField(), new SimpleDateFormat("HH:mm:ss")), new VisualFacetJTextField(lin_, new JTextField()), new VisualFacetJTextField(
                lin_, new JTextField()), new VisualFacetJTextField(lin_, new JTextField()), new VisualFacetJTextField(lin_, new JTextField()), new VisualFacetJTextField(lin_, new JTextField()), new VisualFacetJInteger(lin_, new JTextField()
        )};

        addVisualFacet(new VisualFacetJTableSDSImpl(d, tableItemList, columnNames, dataNames, visualFacet, true, false, null, null, null, null));
        // Widths and alignments are applied after the facet so they match its nine columns.
        tableItemList.customizeTable(table_columns, table_align);
    }

    // Add new line to table if all check pass
    public void newLine() {
        D_WrkPaper doc = (D_WrkPaper) getDocument();
        // Validation failure stops before any row is created: the first problem is shown in an
        // error dialog and nothing changes.
        String chkList = verifyFields();
        if (chkList != null) {
            KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), chkList, lng("Error!"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, IconResourcer.getIcon("img/Icon_Stop.gif"));
            return;
        }

        KNumberedSubDataSet actionLin_sds = (KNumberedSubDataSet) doc.ds("ACT");
        // With 4 existing rows this addresses rank 5, one past the last, so the new action goes to
        // the end before regrouping.
        int rnk_new = actionLin_sds.countDocuments() + 1;
        KNumberedSubDocument sub_Lin = actionLin_sds.at(rnk_new);
        DataSet lin_doc = sub_Lin.ds("normal");
        
        lin_doc.de("DAT").tryToSetContent(doc.ds("TMP").ds("ACT").de("DAT").getContent());
        lin_doc.de("TIM").tryToSetContent(doc.ds("TMP").ds("ACT").de("TIM").getContent());
        lin_doc.ds("AAU").de("NAM").tryToSetContent(doc.ds("TMP").ds("ACT").de("NAM").getContent());
        lin_doc.ds("AAU").de("USR").tryToSetContent(doc.ds("TMP").ds("ACT").de("USR").getContent());
        lin_doc.de("DSC").tryToSetContent(doc.ds("TMP").ds("ACT").de("DSC").getContent());
        lin_doc.de("RMK").tryToSetContent(doc.ds("TMP").ds("ACT").de("RMK").getContent());
        // The procedure is copied as a string, so an unset combo value is stored as an empty
        // string.
        lin_doc.de("SCH").tryToSetContent(doc.ds("TMP").ds("ACT").de("SCH").getString(""));
        // New rows always start with an Ind value of 0.
        lin_doc.de("EML").tryToSetContent("0");

        // Regrouping runs after the copy, so the new row can be moved next to rows with the same
        // description and user.
        reorganizeSDS(actionLin_sds); // Moving Lines to it's correct position

        // Clearing after the add also refreshes the combo, so the procedure just used drops out of
        // this user's list.
        initTmpLine();
    }

    /**
     * Returns the first problem found, in order: date, time, description, then duplicate. Null
     * means the line may be saved. Only null contents count as missing.
     */
    public String verifyFields() {
        D_WrkPaper doc = (D_WrkPaper) getDocument();

        if (doc.ds("TMP").ds("ACT").de("DAT").getContent() == null) {
            return lng("Date, Input required");
        } else if (doc.ds("TMP").ds("ACT").de("TIM").getContent() == null) {
            return lng("Time, Input required");
        } else if (doc.ds("TMP").ds("ACT").de("DSC").getContent() == null) {
            return lng("Action, Input required");
        }
        // Check if the action already exists in the list for this user
        String chkList = checkInList(doc, doc.ds("TMP").ds("ACT"));
        // In update mode checkInList always returns null, so an edited line is never rejected as a
        // duplicate.
        if (chkList != null) {
            return chkList;
        }

        return null;
    }

    /**
     * Overwrites the row at rank rnk_new with TMP.ACT. EML is not copied, so the row keeps its Ind
     * value.
     */
    public void updateLine(int rnk_new) {
        D_WrkPaper doc = (D_WrkPaper) getDocument();
        // On failure the panel stays in update mode with the table disabled, so the user can
        // correct the fields and try again.
        String chkList = verifyFields();
        if (chkList != null) {
            KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), chkList, lng("Error!"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE, IconResourcer.getIcon("img/Icon_Stop.gif"));
            return;
        }

        KNumberedSubDataSet actionLin_sds = (KNumberedSubDataSet) doc.ds("ACT");
        KNumberedSubDocument sub_Lin = actionLin_sds.at(rnk_new);
        DataSet lin_doc = sub_Lin.ds("normal");

        lin_doc.de("DAT").tryToSetContent(doc.ds("TMP").ds("ACT").de("DAT").getContent());
        lin_doc.de("TIM").tryToSetContent(doc.ds("TMP").ds("ACT").de("TIM").getContent());
        lin_doc.ds("AAU").de("NAM").tryToSetContent(doc.ds("TMP").ds("ACT").de("NAM").getContent());
        lin_doc.ds("AAU").de("USR").tryToSetContent(doc.ds("TMP").ds("ACT").de("USR").getContent());
        lin_doc.de("DSC").tryToSetContent(doc.ds("TMP").ds("ACT").de("DSC").getContent());
        lin_doc.de("RMK").tryToSetContent(doc.ds("TMP").ds("ACT").de("RMK").getContent());
        lin_doc.de("SCH").tryToSetContent(doc.ds("TMP").ds("ACT").de("SCH").getContent());

        // Regrouping may move the edited contents to another rank.
        reorganizeSDS(actionLin_sds);

        // initTmpLine runs while updateAction is still true, so the combo it rebuilds lists every
        // server procedure. Only afterwards is the flag cleared.
        initTmpLine();
        updateAction = false;
        tableItemList.setEnabled(true);
        toggleNewButtonVisibility();
    }

    /**
     * Clears date, time, description and remarks. Name, user and procedure keep their values for
     * the next entry.
     */
    private void initTmpLine() {
        D_WrkPaper doc = (D_WrkPaper) getDocument();
        updateProcedureComboBox(); // updating the visul facet for all new procedures
        // The combo is refreshed before the fields are cleared, so its filter reads the rows as
        // they now stand.
        doc.ds("TMP").ds("ACT").de("DAT").tryToSetContentNull();
        doc.ds("TMP").ds("ACT").de("TIM").tryToSetContentNull();
        doc.ds("TMP").ds("ACT").de("DSC").tryToSetContentNull();
        doc.ds("TMP").ds("ACT").de("RMK").tryToSetContentNull();
    }

    private void findlineToUpdate() {
        // Selected table row 0 maps to rank 1. The popup selected this row before enabling the
        // Update entry.
        int rnk_new = (tableItemList.getSelectedRow() + 1);
        D_WrkPaper doc = (D_WrkPaper) getDocument();
        KNumberedSubDataSet actionLin_sds = (KNumberedSubDataSet) doc.ds("ACT");
        KNumberedSubDocument sub_Lin = actionLin_sds.at(rnk_new);
        DataSet lin_doc = sub_Lin.ds("normal");

        // Name and user are not loaded back. The entry area keeps the current user's values, and
        // updateLine writes those into the row.
        doc.ds("TMP").ds("ACT").de("DAT").tryToSetContent(lin_doc.de("DAT").getContent());
        doc.ds("TMP").ds("ACT").de("TIM").tryToSetContent(lin_doc.de("TIM").getContent());
        doc.ds("TMP").ds("ACT").de("DSC").tryToSetContent(lin_doc.de("DSC").getContent());
        doc.ds("TMP").ds("ACT").de("RMK").tryToSetContent(lin_doc.de("RMK").getContent());
        doc.ds("TMP").ds("ACT").de("SCH").tryToSetContent(lin_doc.de("SCH").getContent());

        // Setting the flag disables the table and swaps the visible button, so the loaded row
        // cannot change before updateLine.
        updateAction = true;
        toggleNewButtonVisibility();
        tableItemList.setEnabled(false);
    }

    /**
     * Exchanges the contents of ranks line and lineChk field by field; the rows themselves stay in
     * place.
     */
    private void reverseLin(KNumberedSubDataSet actionLin_sds, int line, int lineChk) {
        // A detached DS_ActionSheet holds line's eight values while line is overwritten. Without
        // it the first copy would lose them.
        DS_ActionSheet lineTmp = new DS_ActionSheet();
        lineTmp.de("DAT").tryToSetContent(actionLin_sds.at(line).ds("normal").de("DAT").getContent());
        lineTmp.de("TIM").tryToSetContent(actionLin_sds.at(line).ds("normal").de("TIM").getContent());
        lineTmp.ds("AAU").de("NAM").tryToSetContent(actionLin_sds.at(line).ds("normal").ds("AAU").de("NAM").getContent());
        lineTmp.ds("AAU").de("USR").tryToSetContent(actionLin_sds.at(line).ds("normal").ds("AAU").de("USR").getContent());
        lineTmp.de("DSC").tryToSetContent(actionLin_sds.at(line).ds("normal").de("DSC").getContent());
        lineTmp.de("RMK").tryToSetContent(actionLin_sds.at(line).ds("normal").de("RMK").getContent());
        lineTmp.de("SCH").tryToSetContent(actionLin_sds.at(line).ds("normal").de("SCH").getContent());
        lineTmp.de("EML").tryToSetContent(actionLin_sds.at(line).ds("normal").de("EML").getContent());

        actionLin_sds.at(line).ds("normal").de("DAT").tryToSetContent(actionLin_sds.at(lineChk).ds("normal").de("DAT").getContent());
        actionLin_sds.at(line).ds("normal").de("TIM").tryToSetContent(actionLin_sds.at(lineChk).ds("normal").de("TIM").getContent());
        actionLin_sds.at(line).ds("normal").ds("AAU").de("NAM").tryToSetContent(actionLin_sds.at(lineChk).ds("normal").ds("AAU").de("NAM").getContent());
        actionLin_sds.at(line).ds("normal").ds("AAU").de("USR").tryToSetContent(actionLin_sds.at(lineChk).ds("normal").ds("AAU").de("USR").getContent());
        actionLin_sds.at(line).ds("normal").de("DSC").tryToSetContent(actionLin_sds.at(lineChk).ds("normal").de("DSC").getContent());
        actionLin_sds.at(line).ds("normal").de("RMK").tryToSetContent(actionLin_sds.at(lineChk).ds("normal").de("RMK").getContent());
        actionLin_sds.at(line).ds("normal").de("SCH").tryToSetContent(actionLin_sds.at(lineChk).ds("normal").de("SCH").getContent());
        actionLin_sds.at(line).ds("normal").de("EML").tryToSetContent(actionLin_sds.at(lineChk).ds("normal").de("EML").getContent());

        actionLin_sds.at(lineChk).ds("normal").de("DAT").tryToSetContent(lineTmp.de("DAT").getContent());
        actionLin_sds.at(lineChk).ds("normal").de("TIM").tryToSetContent(lineTmp.de("TIM").getContent());
        actionLin_sds.at(lineChk).ds("normal").ds("AAU").de("NAM").tryToSetContent(lineTmp.ds("AAU").de("NAM").getContent());
        actionLin_sds.at(lineChk).ds("normal").ds("AAU").de("USR").tryToSetContent(lineTmp.ds("AAU").de("USR").getContent());
        actionLin_sds.at(lineChk).ds("normal").de("DSC").tryToSetContent(lineTmp.de("DSC").getContent());
        actionLin_sds.at(lineChk).ds("normal").de("RMK").tryToSetContent(lineTmp.de("RMK").getContent());
        actionLin_sds.at(lineChk).ds("normal").de("SCH").tryToSetContent(lineTmp.de("SCH").getContent());
        actionLin_sds.at(lineChk).ds("normal").de("EML").tryToSetContent(lineTmp.de("EML").getContent());
    }

    /**
     * Groups rows that share a description and user. For each rank, if the next row has a
     * different description, any later row matching this one's description and user is swapped
     * into the next rank.
     */
    private void reorganizeSDS(KNumberedSubDataSet actionLin_sds) {
        // Moving Lines to it's correct position
        if (actionLin_sds.countDocuments() <= 2) {
            return; // two records or fewer, nothing to reorder
        }

        for (int line = 1; line < actionLin_sds.countDocuments(); line++) {
            DataSet actionLine = actionLin_sds.at(line);
            DataSet actionLineNext = actionLin_sds.at(line + 1);

            // Rows already followed by the same description are left as they are.
            if (!actionLine.ds("normal").de("DSC").getString("").equals(actionLineNext.ds("normal").de("DSC").getString(""))) {
                // The scan keeps going after a swap, so later matches are also swapped into rank
                // line+1.
                for (int lineChk = line + 1; lineChk <= actionLin_sds.countDocuments(); lineChk++) {
                    DataSet actionLineChk = actionLin_sds.at(lineChk);
                    if (actionLine.ds("normal").de("DSC").getString("").equals(actionLineChk.ds("normal").de("DSC").getString(""))) {
                        if (actionLine.ds("normal").ds("AAU").de("USR").getString("").equals(actionLineChk.ds("normal").ds("AAU").de("USR").getString(""))) {
                            // Swap lines
                            reverseLin(actionLin_sds, line + 1, lineChk);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets other code see whether a row is currently loaded for editing.
     */
    public boolean isUpdateAction() {
        return updateAction;
    }

    /**
     * Text field that consumes Enter key presses, so listeners later in the chain see the event as
     * consumed.
     */
    public class JTextField_ extends JTextField {
        JTextField_() {
            addKeyListener(new KeyAdapter() {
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
     * Reports a duplicate when some row already has the same description and user as the temporary
     * line. Empty or null values compare as empty strings, so two blank users match.
     */
    private String checkInList(D_WrkPaper doc, DataSet ds) {
        DataField d1 = ds.de("DSC"), d2 = ds.de("USR");

        KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) doc.ds("ACT");
        // Skipped in update mode, so editing a row never matches against that row or any other
        // row.
        if (!updateAction) {
            // Ranks run from 1 to countDocuments, hence i + 1.
            for (int i = 0; i < itm_sds.countDocuments(); i++) {
                KNumberedSubDocument sub_Lin = itm_sds.at(i + 1);

                if (d1.getString("").equals(sub_Lin.ds("normal").de("DSC").getString(""))) {
                    if (d2.getString("").equals(sub_Lin.ds("normal").ds("AAU").de("USR").getString(""))) {
                        return lng("Action already exist in the table");
                    }
                }
            }
        }
        return null;
    }

    /**
     * Asks the server for the procedures of the current company, case and user. It then rebuilds
     * the combo from the first element of each returned entry, leaving out procedures this user
     * already used.
     */
    public void updateProcedureComboBox() {
        Document doc = super.getDocument();

        // Request payload: company code, case series, number and date, plus the user from TMP.ACT.
        DataSet source = new DataSet();
        source.seg("CMP").add("COD").tryToSetContent(doc.ds("CMP").de("COD").getContent());
        source.seg("IDE").add("SER").tryToSetContent(doc.ds("CSE").ds("IDE").de("SER").getContent());
        source.ds("IDE").add("NBR").tryToSetContent(doc.ds("CSE").ds("IDE").de("NBR").getContent());
        source.ds("IDE").add("DAT").tryToSetContent(doc.ds("CSE").ds("IDE").de("DAT").getContent());
        source.add("USR").tryToSetContent(doc.ds("TMP").ds("ACT").de("USR").getContent());

        // Sends the payload as middle event 1231 and waits for the result.
        TransactionEvent te = doc.applyMiddleEvent(1231, source);
        // When the call returns no result or no SCH field, the previous proceduresFromServer is
        // reused rather than emptied.
        if (te != null && te.getResult() != null && te.getResult().de("SCH") != null) {
            proceduresFromServer = (String[][]) te.getResult().de("SCH").getContent();
        }

        // Clears the old items before a fresh combo facet is bound, so stale procedures do not
        // stay listed.
        this.fld_Sch.removeAllItems();
        //updating the combox with the new entries
        ArrayList<String> procs = new ArrayList<String>();
        procs.add("");
        for (String[] proc : proceduresFromServer) {
            String proc_ = proc[0];

            // A procedure the user already has is left out of the combo; the blank entry always
            // remains.
            if (!isProcInList(doc, proc_)) {
                procs.add(proc_);
            }
        }
        // Binds a new combo facet on TMP.ACT SCH with the filtered list.
        addVisualFacet(new VisualFacetJComboBox(doc.ds("TMP").ds("ACT").de("SCH"), fld_Sch, true, procs));
    }

    /**
     * Returns true when some row has this procedure and the same user as TMP.ACT. In update mode
     * it always returns false, so every server procedure is offered, including the one on the row
     * being edited.
     */
    private boolean isProcInList(DataSet doc, String proc) {
        boolean inList = false;
        DataField Fld_usr = doc.ds("TMP").ds("ACT").de("USR");

        KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) doc.ds("ACT");
        if (!updateAction) {
            for (int i = 0; i < itm_sds.countDocuments(); i++) {
                KNumberedSubDocument sub_Lin = itm_sds.at(i + 1);
                if (proc.equals(sub_Lin.ds("normal").de("SCH").getString(""))) {
                    if (Fld_usr.getString("").equals(sub_Lin.ds("normal").ds("AAU").de("USR").getString(""))) {
                        inList = true;
                    }
                }
            }
        }
        return inList;
    }

    /**
     * New shows when adding and Refresh shows when editing. Call this after any change to
     * updateAction.
     */
    public void toggleNewButtonVisibility() {
        Btn_add.setVisible(!updateAction);
        Btn_upd.setVisible(updateAction);
    }

    /**
     * Looks up the text under the un.asypca message group. It is static so field initializers such
     * as columnNames can call it.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asypca", property);
    }
}
