/*
 * Records the actions taken on a case as numbered lines in the ACT sub-dataset, edited through a
 * scratch record under TMP.ACT. newLine appends the scratch record as a new line. findlineToUpdate
 * copies the selected line into the scratch record and enters update mode, which updateLine ends
 * by writing the record back. Both writes then regroup lines that share a description and reset
 * the scratch record. The updateAction flag decides which button shows, whether the table takes
 * input and which pop-up items are enabled.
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
import java.text.SimpleDateFormat;
import java.util.Date;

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
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.SubDataSet;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.VisualFacetJDate;
import so.kernel.core.client.facets.VisualFacetJInteger;
import so.kernel.core.client.facets.VisualFacetJTextField;
import so.swing.IconResourcer;
import so.swing.KButton;
import so.swing.KOptionPane;

import un.adtcommons.client.swing.KTable;
import un.adtcommons.client.swing.VisualFacetJTableSDSImpl;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.casefile.DS_ActionSheet;
import un.asypca.casefile.D_Case;

/**
 * Allows to register actions which are taken during the management of the case.
 * 
 */
public class VP_CaseActionSheet extends AWVisualTemplate implements ActionListener
{
	private static final long		serialVersionUID	= 1L;

	// -----------------------------------------------------------------------------------------
	// DECLARATION DES FIELDS
	// -----------------------------------------------------------------------------------------

	// ligne
	private transient ElfField				fld_Dat					= elfFieldPool.getKTextField();
	/**
	 * With fld_Dat above, these editors are bound to TMP.ACT elements in initFacets, so typing
	 * changes the scratch record, not a table line.
	 */
	private transient ElfField				fld_Tim					= elfFieldPool.getElfField();
	private transient ElfField				fld_Nam					= elfFieldPool.getElfField();
	private transient ElfField				fld_Usr					= elfFieldPool.getKTextField();
	private transient ElfField				fld_Act_Dsc				= elfFieldPool.getElfField();
	private transient ElfField				fld_Act_Rmk				= elfFieldPool.getElfField();

	/**
	 * Each button fires a KernelEvent carrying its number on the TMP.ACT dataset; the button
	 * itself does nothing else.
	 */
	private transient KButton					Btn_add					= createButton("New", 1226);
	private transient KButton					Btn_upd					= createButton("Refresh", 1229);
	private transient KButton					Btn_del					= createButton("Clear", 1227);
	
	private int								bdrX					= 5;

	// ------ Tableau
	private transient KTable					tableItemList;
	private JScrollPane						spItemList;
	/**
	 * True from findlineToUpdate until updateLine succeeds; no other shown code clears it.
	 */
	private boolean							updateAction			= false;

	// Les komposants du Pop-up Menu
	private MenuItem						itemDel;
	private MenuItem						itemUpd;
	private PopupMenu						popupMenu; 			
	private MouseAdapter					popupMenuListener;
		
	/**
	 * Widths and alignments match columnNames, dataNames and the facet array in
	 * initItemTableFacets by index, so a column change must touch all five.
	 */
	private int[] 							table_align				= { 0, 0, 0, 0, 0, 0, 0 };
	private int[] 							table_columns			= { 50, 130, 130, 180, 180, 350, 350 };
	String[] 								columnNames				= { lng("Line "), lng("Date"), lng("Time"), lng("User"), lng("Name"), 
																	lng("Action"), lng("Remarks") };
	/**
	 * Paths read from each ACT line per column: keys.RNK is the 1-based rank shown as the line
	 * number, and AAU holds the auditor's username and name.
	 */
	String[] 								dataNames				= { "keys.RNK", "DAT", "TIM", "AAU.USR", "AAU.NAM", "DSC", "RMK" };

	public VP_CaseActionSheet()
	{
		super("asypca", 950, 580);
		initVisualControlsI18n();
	}

	public void initVisualControls()
	{
		// Absolute pixel layout: titledBorderY is 1 only for the outer border, then 40 as the base
		// for the label row, the field row at +25 and the memo boxes at +85.
		int titledBorderY = 1;
		// titre panneau
		addTitleStripeAndFlag(0, 0, 950, 24, lng("Case file - Action Sheet"));
		// border_global_info
		addTitledBorder(10, titledBorderY + PADDING + 20, 935, PADDING + 550 + BOTTOM_PADDING, "");
		titledBorderY = 40;

		// temp_fields(DAT,TIM,USR)
		
		add(20 + bdrX, titledBorderY + PADDING, 150, 18, lng("Date"));
		add(220 + bdrX, titledBorderY + PADDING, 150, 18, lng("Time"));
		add(430 + bdrX, titledBorderY + PADDING, 150, 18, lng("Name"));
		add(690 + bdrX, titledBorderY + PADDING, 150, 18, lng("User"));
		
		add(20 + bdrX, titledBorderY + PADDING + 25, 120, 18, fld_Dat, lng("Action date"));
		add(220 + bdrX, titledBorderY + PADDING + 25, 97, 18, fld_Tim, lng("Action time"));
		add(430 + bdrX, titledBorderY + PADDING + 25, 200, 18, fld_Nam, lng("Auditor's full name"));
		add(690 + bdrX, titledBorderY + PADDING + 25, 150, 18, fld_Usr, lng("Auditor's username"));

		// Clear always stays visible; toggleNewButtonVisibility shows exactly one of Add (x 860)
		// and Update (x 890).
		add(830 + bdrX, titledBorderY + PADDING+20, 25, 25, Btn_del, lng("Clear item fields"));
		add(860 + bdrX, titledBorderY + PADDING+20, 25, 25, Btn_add, lng("Add Action"));
		add(890 + bdrX, titledBorderY + PADDING+20, 25, 25, Btn_upd, lng("Update Action"));
		
		
		addTitledBorder(10 + bdrX, titledBorderY + PADDING + 60, 440 + RIGHT_PADDING, PADDING + 140 + BOTTOM_PADDING,lng("Action"));
		add(20 + bdrX, titledBorderY + PADDING + 85, 430, 140, fld_Act_Dsc, lng("Action description"));
		
		addTitledBorder(485+bdrX, titledBorderY + PADDING + 60, 440 + RIGHT_PADDING, PADDING + 140 + BOTTOM_PADDING,lng("Remarks"));
		add(495 + bdrX, titledBorderY + PADDING + 85, 430, 140, fld_Act_Rmk, lng("Action remarks"));
		
		// initItemTableFacets uses tableItemList directly, so this call must have created the
		// table before initFacets runs.
		JPanel pantab = getTitledBorder(17, 5 + PADDING + 280, 921, 290, "");
		getTableListItem(pantab);
	}

	// -----------------------------------------------------------------------
	// METHODE createButton : creation et implementation du listener du bouton.
	// - deux arguments : icone du display du bouton et ID de l'evenement
	// -----------------------------------------------------------------------
	private KButton createButton(String icon, final int event)
	{
		// The document and TMP.ACT are looked up at click time, not when the button is built.
		return new KButton(icon)
		{
			private static final long	serialVersionUID	= 1L;

			public void actionPerformed(ActionEvent e)
			{
				VP_CaseActionSheet.this.getDocument().fire(new KernelEvent(VP_CaseActionSheet.this.getDocument().ds("TMP").ds("ACT"), event));
			}
		};
	}

	public void initFacets()
	{
		// Date and Time get date facets, NAM and USR single-line text, DSC and RMK multi-line
		// memos; the format codes are passed through as given.
		D_Case doc = (D_Case) getDocument();
		
		// Emplacement et format des fields
		addFacetDate(fld_Dat, doc.ds("TMP").ds("ACT").de("DAT"), "Date");
		addFacetDate(fld_Tim, doc.ds("TMP").ds("ACT").de("TIM"), "Time");
		addFacetText(fld_Nam, doc.ds("TMP").ds("ACT").de("NAM"), "X35");
		addFacetText(fld_Usr, doc.ds("TMP").ds("ACT").de("USR"), "X17");
		addFacetMemo(fld_Act_Dsc, doc.ds("TMP").ds("ACT").de("DSC"), "X179*5*35");
		addFacetMemo(fld_Act_Rmk, doc.ds("TMP").ds("ACT").de("RMK"), "X179*5*35");

		initItemTableFacets();
	}

	public void initRules()
	{
		// Name and user are display-only; initTmpLine fills them from TMP.NAM and TMP.USR,
		// findlineToUpdate from the line being edited.
		fld_Nam.setEnabled(false);
		fld_Usr.setEnabled(false);
		toggleNewButtonVisibility();
	}
	
	/*
	 * Creation du Composant Table (KTable)
	 */
	public JTable getTableListItem(JPanel pan)
	{
		// Built once; later calls return the same table and ignore pan, so the scroll pane and
		// pop-up are attached only on the first call.
		if (tableItemList == null)
		{
			tableItemList = new KTable(getDefaultJLabelFont(), 20, true){
				private static final long serialVersionUID = 1L;
				
				@Override
				public boolean isCellEditable(int row, int column) 
				{
					// Column 6 is Remarks, the only cell editable in the table.
					if (column == 6)
					{
						return true;
					}
					else
					{
						return false;
					}
				}
			};
			
			tableItemList.setRowHeight(45);
			tableItemList.setFocusable(true);
			tableItemList.setEnabled(true);
			tableItemList.setDragEnabled(true);
			tableItemList.setOpaque(false);
			
			spItemList = new JScrollPane(tableItemList);
			spItemList.setBorder(BorderFactory.createBevelBorder(BevelBorder.LOWERED));
			pan.add(spItemList);
			spItemList.getViewport().setOpaque(false);
			spItemList.setOpaque(false);
			spItemList.setBounds(5, 5, 905, 280);
			
			popupMenuCreation();
		}
		return tableItemList;
	}
	
	// -- >> Modifie et supprimer les lignes de la liste << --

	public void popupMenuCreation() 
	{
		// Both items report to actionPerformed, which tells them apart by source; one mouse
		// listener serves the table and the scroll pane.
		popupMenu  = new PopupMenu(lng("Action"));
		
		// Pour supprimer une ligne
		itemDel = new MenuItem(lng("Remove action"));
		popupMenu.add(itemDel);
		itemDel.addActionListener(this);

		// Pour Modifier une ligne
		itemUpd = new MenuItem(lng("Update action"));
		popupMenu.add(itemUpd);
		itemUpd.addActionListener(this);
		
		/* Le MouseAdapter */
		popupMenuListener = new MouseAdapter() 
		{
			@Override
			public void mousePressed(MouseEvent e) 
			{
				if (e.getSource().equals(spItemList) || e.getSource().equals(tableItemList))
				{
					// Right-button presses count as well as the popup trigger, since some
					// platforms flag the trigger on release rather than on press.
					if (e.isPopupTrigger() || SwingUtilities.isRightMouseButton(e))
					{
						viewPopup(e);
					}
				}
			}
		};
		tableItemList.addMouseListener(popupMenuListener);
		spItemList.addMouseListener(popupMenuListener);
	}
	
	/**
	 * Contrôle sur le pop-up menu par rapport au role.
	 */
	public void viewPopup(MouseEvent e) 
	{
		// Only presses on the table can enable the items; a press on the scroll pane shows the
		// menu with both disabled.
		if (e.getSource() instanceof KTable)
		{
			// rowAtPoint gives -1 outside any row, which lands in the disabled branch.
			int row = ((KTable) e.getSource()).rowAtPoint(e.getPoint());
			
				if (this.getDocument().getStartedOperation() != null && this.getDocument().getStartedOperation().getName().equals("View"))
				{
					itemUpd.setEnabled(false);
					itemDel.setEnabled(false);
				}
				else if (row != -1)
				{
					// In update mode the items stay off, matching the table findlineToUpdate
					// disabled; otherwise the clicked row is selected first, because
					// actionPerformed acts on getSelectedRow, not on the click point.
					if (updateAction)
					{
						itemUpd.setEnabled(false);
						itemDel.setEnabled(false);
					}
					else
					{
						((KTable) e.getSource()).setRowSelectionInterval(row, row);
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
		
		// An AWT PopupMenu must belong to a component before show; it is always shown on the table
		// at the event's coordinates.
		tableItemList.add(popupMenu);
		popupMenu.show(tableItemList, e.getX(), e.getY());
	}
	
	/**
	 * Gerer l'information sur l'item selectionne par rapport au role.
	 */
	public void actionPerformed(ActionEvent e) 
	{
		Object source = e.getSource();
		if (source.equals(itemDel))
		{
			int row = tableItemList.getSelectedRow();
			if (row != -1)
			{
				// Table rows are 0-based and ACT ranks 1-based, so row 0 is rank 1.
				int rnk_new = tableItemList.getSelectedRow() + 1;// rnk_new = nro of line to delete
				D_Case doc = (D_Case) getDocument();
				KNumberedSubDataSet actionSheet_sds = (KNumberedSubDataSet)doc.ds("ACT");
				KNumberedSubDocument sub_Lin = actionSheet_sds.at(rnk_new);
				DataSet lin_doc = sub_Lin.ds("normal");
				boolean isEnabled = false;
				// Permission test: session username TMP.USR against the line's AAU.USR, with
				// missing content read as empty text.
				isEnabled = doc.ds("TMP").de("USR").getString("").equals(lin_doc.ds("AAU").de("USR").getString(""));
				
				if (isEnabled)
				{
					// Only an explicit Yes deletes; No or closing the dialog leaves the line, and
					// no regrouping follows a delete.
					int choix = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Would you like to delete this action?"), lng("Warning!"), JOptionPane.YES_NO_OPTION, JOptionPane.QUESTION_MESSAGE);
					
					if (choix == JOptionPane.YES_OPTION)
					{
						actionSheet_sds.deleteDocument(row + 1);	// the row +1 is the position in the Table
					}
				}
				else
				{
					KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("You do not have access right to delete this action!"), lng("Denied"), JOptionPane.DEFAULT_OPTION, JOptionPane.ERROR_MESSAGE);
				}
			}
		}
		else if (source.equals(itemUpd))
		{
			findlineToUpdate();
		}
		
	}
	
	/*
	 * Declaration des facets de la Table
	 */
	public void initItemTableFacets() 
	{
		D_Case doc = (D_Case) this.getDocument();
		SubDataSet lin_ = (SubDataSet) doc.ds("ACT");
		DataField d = new DataField("ACT", ds("ACT"));
		// Several rows may be selected, but delete and update use getSelectedRow, which is the
		// lowest selected row.
		tableItemList.setSelectionMode(ListSelectionModel.MULTIPLE_INTERVAL_SELECTION);
		// The third facet, for Time, renders with this HH:mm:ss pattern and is built on a new Data
		// holding the current moment, not on lin_.
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");

		VisualFacet<?>[] visualFacet =
		{
        new VisualFacetJInteger(lin_, new JTextField()),
        new VisualFacetJTextField(lin_, new JTextField()),
        new VisualFacetJDate(new Data(new Date()), new JTextField(),timeFormat),
        new VisualFacetJTextField(lin_, new JTextField()),
        new VisualFacetJTextField(lin_, new JTextField()),
        new VisualFacetJTextField(lin_, new JTextField()),
        new VisualFacetJTextField(lin_, new JTextField())
		};

		// Headers, data paths and facets are matched by index; customizeTable applies widths and
		// alignments after the binding exists.
		addVisualFacet(new VisualFacetJTableSDSImpl(d, tableItemList, columnNames, dataNames, visualFacet, true, false, null, null, null, null));
		tableItemList.customizeTable(table_columns, table_align);
	}

	// -----------------------------------------------------------------------
	// METHODE newLine : Pour ajouter une nouvelle ligne dans la Table
	// -----------------------------------------------------------------------
	public void newLine() 
	{
		// Date, time and description are required; a missing one shows an error and leaves the
		// document untouched, while remarks may stay empty.
		D_Case doc = (D_Case) getDocument();
		if (doc.ds("TMP").ds("ACT").de("DAT").getContent() == null)
		{
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Date, Input required"), lng("Error!"), JOptionPane.CLOSED_OPTION, JOptionPane.ERROR_MESSAGE, IconResourcer.getIcon("img/Icon_Stop.gif"));
			return;
		}
		
		if (doc.ds("TMP").ds("ACT").de("TIM").getContent() == null)
		{
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Time, Input required"), lng("Error!"), JOptionPane.CLOSED_OPTION, JOptionPane.ERROR_MESSAGE, IconResourcer.getIcon("img/Icon_Stop.gif"));
			return;
		}
		if (doc.ds("TMP").ds("ACT").de("DSC").getContent() == null)
		{
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Action, Input required"), lng("Error!"), JOptionPane.CLOSED_OPTION, JOptionPane.ERROR_MESSAGE, IconResourcer.getIcon("img/Icon_Stop.gif"));
			return;
		}		
		
		KNumberedSubDataSet actionLin_sds = (KNumberedSubDataSet) doc.ds("ACT");

		// One past the current count, e.g. 3 lines give rank 4, so the values land after the last
		// line, name and user in its AAU sub-dataset.
		int rnk_new = actionLin_sds.countDocuments() + 1;
		KNumberedSubDocument sub_Lin = actionLin_sds.at(rnk_new);
               DataSet lin_doc = sub_Lin.ds("normal");
               lin_doc.de("DAT").tryToSetContent(doc.ds("TMP").ds("ACT").de("DAT").getContent());
               lin_doc.de("TIM").tryToSetContent(doc.ds("TMP").ds("ACT").de("TIM").getContent());
               lin_doc.ds("AAU").de("NAM").tryToSetContent(doc.ds("TMP").ds("ACT").de("NAM").getContent());
               lin_doc.ds("AAU").de("USR").tryToSetContent(doc.ds("TMP").ds("ACT").de("USR").getContent());
               lin_doc.de("DSC").tryToSetContent(doc.ds("TMP").ds("ACT").de("DSC").getContent());
               lin_doc.de("RMK").tryToSetContent(doc.ds("TMP").ds("ACT").de("RMK").getContent());

		// Grouping may move the new line up next to an earlier line with the same description; the
		// scratch record is then reset.
		reorganizeSDS(actionLin_sds);
		initTmpLine();
		
	}

	// -----------------------------------------------------------------------
	// METHODE updateLine : Modifier une ligne selectionnee
	// -----------------------------------------------------------------------
	public void updateLine(int rnk_new)
	{
		// rnk_new is the 1-based rank to overwrite; if a check fails, update mode stays on so the
		// user can fill the field and retry.
		D_Case doc = (D_Case) getDocument();
		if (doc.ds("TMP").ds("ACT").de("DAT").getContent() == null)
		{
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Date, Input required"), lng("Error!"), JOptionPane.CLOSED_OPTION, JOptionPane.ERROR_MESSAGE, IconResourcer.getIcon("img/Icon_Stop.gif"));
			return;
		}
		if (doc.ds("TMP").ds("ACT").de("TIM").getContent() == null)
		{
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Time, Input required"), lng("Error!"), JOptionPane.CLOSED_OPTION, JOptionPane.ERROR_MESSAGE, IconResourcer.getIcon("img/Icon_Stop.gif"));
			return;
		}
		if (doc.ds("TMP").ds("ACT").de("DSC").getContent() == null)
		{
			KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Action, Input required"), lng("Error!"), JOptionPane.CLOSED_OPTION, JOptionPane.ERROR_MESSAGE, IconResourcer.getIcon("img/Icon_Stop.gif"));
			return;
		}
		
		// Overwrites all six values, name and user included, with the scratch record that
		// findlineToUpdate loaded from this line.
		KNumberedSubDataSet 		actionLin_sds 	= (KNumberedSubDataSet) doc.ds("ACT");
		KNumberedSubDocument 		sub_Lin 		= actionLin_sds.at(rnk_new);
		DataSet 					lin_doc 		= sub_Lin.ds("normal");
		
		// Set all the values
		
		lin_doc.de("DAT").tryToSetContent(doc.ds("TMP").ds("ACT").de("DAT").getContent());
		lin_doc.de("TIM").tryToSetContent(doc.ds("TMP").ds("ACT").de("TIM").getContent());
		lin_doc.ds("AAU").de("NAM").tryToSetContent(doc.ds("TMP").ds("ACT").de("NAM").getContent());
		lin_doc.ds("AAU").de("USR").tryToSetContent(doc.ds("TMP").ds("ACT").de("USR").getContent());
		lin_doc.de("DSC").tryToSetContent(doc.ds("TMP").ds("ACT").de("DSC").getContent());
		lin_doc.de("RMK").tryToSetContent(doc.ds("TMP").ds("ACT").de("RMK").getContent());  

		reorganizeSDS(actionLin_sds);
		initTmpLine();

		// Re-enables fields disabled for another user's line, then leaves update mode: Add
		// returns, Update hides, the table takes input again.
		doc.ds("TMP").ds("ACT").de("DSC").setEnabled(true);
		doc.ds("TMP").ds("ACT").de("DAT").setEnabled(true);
		doc.ds("TMP").ds("ACT").de("TIM").setEnabled(true);
		
		updateAction = false;
		tableItemList.setEnabled(true);
		toggleNewButtonVisibility();
		
	}
	
	// -----------------------------------------------------------------------
	// METHODE initTmpLine : pour "vider" les field temporaires
	// -----------------------------------------------------------------------
	public void initTmpLine()
	{
		// Date, time, description and remarks are emptied; name and user return to TMP.NAM and
		// TMP.USR (empty text if absent), so later lines carry the session auditor.
		D_Case doc = (D_Case) getDocument();
		
		doc.ds("TMP").ds("ACT").de("DAT").tryToSetContentNull();		
		doc.ds("TMP").ds("ACT").de("TIM").tryToSetContentNull();
		doc.ds("TMP").ds("ACT").de("NAM").tryToSetContent(doc.ds("TMP").de("NAM").getString(""));
		doc.ds("TMP").ds("ACT").de("USR").tryToSetContent(doc.ds("TMP").de("USR").getString(""));
		doc.ds("TMP").ds("ACT").de("DSC").tryToSetContentNull();
		doc.ds("TMP").ds("ACT").de("RMK").tryToSetContentNull();
	}
	

	// -----------------------------------------------------------------------
	// METHODE findlineToUpdate : Methode pour update une ligne
	// -----------------------------------------------------------------------
	private void findlineToUpdate() 
	{
		// Same row-to-rank step as actionPerformed; viewPopup selected the clicked row before
		// enabling this item.
		int rnk_new = tableItemList.getSelectedRow() + 1;
		
		D_Case doc = (D_Case) getDocument();
		KNumberedSubDataSet actionLin_sds = (KNumberedSubDataSet) doc.ds("ACT");
		KNumberedSubDocument sub_Lin = actionLin_sds.at(rnk_new);
               DataSet lin_doc = sub_Lin.ds("normal");

               doc.ds("TMP").ds("ACT").de("DAT").tryToSetContent(lin_doc.de("DAT").getContent());
               doc.ds("TMP").ds("ACT").de("TIM").tryToSetContent(lin_doc.de("TIM").getContent());
               doc.ds("TMP").ds("ACT").de("NAM").tryToSetContent(lin_doc.ds("AAU").de("NAM").getContent());
               doc.ds("TMP").ds("ACT").de("USR").tryToSetContent(lin_doc.ds("AAU").de("USR").getContent());
               doc.ds("TMP").ds("ACT").de("DSC").tryToSetContent(lin_doc.de("DSC").getContent());
               doc.ds("TMP").ds("ACT").de("RMK").tryToSetContent(lin_doc.de("RMK").getContent());

		boolean isEnabled = false;
		// Another user's line can be viewed, but its date, time and description are disabled;
		// remarks stay editable.
		isEnabled = doc.ds("TMP").de("USR").getString("").equals(lin_doc.ds("AAU").de("USR").getString(""));
		doc.ds("TMP").ds("ACT").de("DSC").setEnabled(isEnabled);
		doc.ds("TMP").ds("ACT").de("DAT").setEnabled(isEnabled);
		doc.ds("TMP").ds("ACT").de("TIM").setEnabled(isEnabled);
		// Update replaces Add, and the disabled table keeps the selection from changing while the
		// line is edited.
		updateAction = true;
		toggleNewButtonVisibility();
		tableItemList.setEnabled(false);
	}

	/**
	 * Swaps the contents of the lines {@code line} and {@code lineChk}.
	 */
	private void reverseLin(final KNumberedSubDataSet actionLin_sds, final int line, final int lineChk)
	{
		// lineTmp holds a copy of line's six values while lineChk overwrites line, then the copy
		// goes into lineChk; e.g. ranks 2 and 4 exchange contents, and both keep their ranks.
		DS_ActionSheet lineTmp = new DS_ActionSheet();

		lineTmp.de("DAT").tryToSetContent(actionLin_sds.at(line).ds("normal").de("DAT").getContent());
		lineTmp.de("TIM").tryToSetContent(actionLin_sds.at(line).ds("normal").de("TIM").getContent());
		lineTmp.ds("AAU").de("NAM").tryToSetContent(actionLin_sds.at(line).ds("normal").ds("AAU").de("NAM").getContent());
		lineTmp.ds("AAU").de("USR").tryToSetContent(actionLin_sds.at(line).ds("normal").ds("AAU").de("USR").getContent());
		lineTmp.de("DSC").tryToSetContent(actionLin_sds.at(line).ds("normal").de("DSC").getContent());
		lineTmp.de("RMK").tryToSetContent(actionLin_sds.at(line).ds("normal").de("RMK").getContent());

		actionLin_sds.at(line).ds("normal").de("DAT").tryToSetContent(actionLin_sds.at(lineChk).ds("normal").de("DAT").getContent());
		actionLin_sds.at(line).ds("normal").de("TIM").tryToSetContent(actionLin_sds.at(lineChk).ds("normal").de("TIM").getContent());
		actionLin_sds.at(line).ds("normal").ds("AAU").de("NAM").tryToSetContent(actionLin_sds.at(lineChk).ds("normal").ds("AAU").de("NAM").getContent());
		actionLin_sds.at(line).ds("normal").ds("AAU").de("USR").tryToSetContent(actionLin_sds.at(lineChk).ds("normal").ds("AAU").de("USR").getContent());
		actionLin_sds.at(line).ds("normal").de("DSC").tryToSetContent(actionLin_sds.at(lineChk).ds("normal").de("DSC").getContent());
		actionLin_sds.at(line).ds("normal").de("RMK").tryToSetContent(actionLin_sds.at(lineChk).ds("normal").de("RMK").getContent());

		actionLin_sds.at(lineChk).ds("normal").de("DAT").tryToSetContent(lineTmp.de("DAT").getContent());
		actionLin_sds.at(lineChk).ds("normal").de("TIM").tryToSetContent(lineTmp.de("TIM").getContent());
		actionLin_sds.at(lineChk).ds("normal").ds("AAU").de("NAM").tryToSetContent(lineTmp.ds("AAU").de("NAM").getContent());
		actionLin_sds.at(lineChk).ds("normal").ds("AAU").de("USR").tryToSetContent(lineTmp.ds("AAU").de("USR").getContent());
		actionLin_sds.at(lineChk).ds("normal").de("DSC").tryToSetContent(lineTmp.de("DSC").getContent());
		actionLin_sds.at(lineChk).ds("normal").de("RMK").tryToSetContent(lineTmp.de("RMK").getContent());
	}

	/**
	 * Moves lines with the same action description next to each other, if
	 * there are more than 2 lines in the list.
	 */
	private void reorganizeSDS(final KNumberedSubDataSet actionLin_sds)
	{
		// Two lines or fewer are left as they are.
		if (actionLin_sds.countDocuments() <= 2)
			return;

		for (int line = 1; line < actionLin_sds.countDocuments(); line++)
		{
			// Swaps only touch ranks after line, so this line's description stays the key for the
			// whole pass.
			DataSet actionLine = actionLin_sds.at(line);
			DataSet actionLineNext = actionLin_sds.at(line + 1);

			// The unbraced if governs the whole inner loop; missing descriptions read as empty
			// text and match each other.
			if (!actionLine.ds("normal").de("DSC").getString("").equals(actionLineNext.ds("normal").de("DSC").getString("")))

				// looking for the next appropriate action
				for (int lineChk = line + 1; lineChk <= actionLin_sds.countDocuments(); lineChk++)
				{
					DataSet actionLineChk = actionLin_sds.at(lineChk);
					if (actionLine.ds("normal").de("DSC").getString("").equals(actionLineChk.ds("normal").de("DSC").getString("")))
					{
						reverseLin(actionLin_sds, line + 1, lineChk);
					}
				}
		}
	}

	public boolean isUpdateAction()
	{
		return updateAction;
	}
	
	/**
	 * Custom JTextField, which ignores the ENTER key
	 *
	 */
	public class JTextField_ extends JTextField
	{
		/**
		 * Enter presses are consumed; other keys pass through.
		 */
		JTextField_()
		{
			addKeyListener(new KeyAdapter()
			{
				@Override
				public void keyPressed(KeyEvent evt)
				{
					int key = evt.getKeyCode();
					if (key == KeyEvent.VK_ENTER)
					{
						evt.consume();
					}
				}
			});
		}
	}

	/**
	 * Change visibility of add and refresh button depending on whether a line is being updated.
	 */
	public void toggleNewButtonVisibility()
	{
		// Exactly one of Add and Update is visible at any time.
		Btn_add.setVisible(!updateAction);
		Btn_upd.setVisible(updateAction);
	}
	
	/**
	 * NAM and USR are not listed, so their session values never make the scratch record count as
	 * filled.
	 */
	public static final String[] KEY_TEMP_FIELDS = 
	{	
	"TMP.ACT.DAT",
	"TMP.ACT.TIM",
	"TMP.ACT.DSC",
	"TMP.ACT.RMK",
	};
	
	/**
	 * True only if each listed field is null or, for text, blank after trim; other non-null
	 * content such as a date counts as filled. Example: DSC holding spaces and the rest null gives
	 * true.
	 */
	public boolean isTmpLinEmpty()
	{
		boolean empty = true;
		for (String fieldKey : KEY_TEMP_FIELDS)
		{
			DataField df = findDataField(fieldKey);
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
	 * Translated text for property from the un.asypca message set.
	 */
	private static String lng(String property)
	{
		return IntlObj.createMessage("un.asypca", property);
	}
}
