/*
 * Builds the audit-execution page: a form for one activity entry, a searchable table listing
 * entries, and three subtotal fields. initFacets binds the form fields to elements of the "AEXD"
 * data set, binds the subtotals to "TOT"/"AEX", and binds the table to the "AEX" set through a
 * controller that shows dates as text. initRules attaches one R_ManageAEXData rule, which works on
 * the same table, to the document. initVisualControls places labels and fields at fixed
 * coordinates and wraps the table in the scroll pane.
 */
package un.asypca.mts.client;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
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
import un.asypca.mts.client.rules.R_ManageAEXData;
import un.asypca.utils.client.KTableEnhanced;

public class VP_Ae extends AWVisualTemplate {
	
	/**
	 * Passes the given text to IntlObj.createMessage under the "un.asypca" domain; every caption
	 * and column header on this page goes through it.
	 */
	private static String lng ( String message ) {
	   return IntlObj.createMessage ( "un.asypca", message );
	}
	
	
	/**
	 * The form fields are taken from the shared ElfVisualPage pool when the page is created,
	 * before any facet binds them.
	 */
	private transient ElfField                  F_AEX_DAT       = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField                  F_AEX_NAA       = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField                  F_AEX_PAA       = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField                  F_AEX_TSA       = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField                  F_AEX_TSB       = ElfVisualPage.elfFieldPool.getElfField();
	private transient JTextField                F_FILTER        = new JTextField ( "" );
	/**
	 * Stays null until initVisualControls runs, because only that method creates the scroll pane
	 * around F_TABLE.
	 */
	private transient KScrollPane               F_SP;                           
	/**
	 * The rule from initRules, the facet from initFacets and the scroll pane all use this one
	 * table.
	 */
	private transient KTableEnhanced            F_TABLE         = new KTableEnhanced ( getDefaultJLabelFont ( ), 20, true );
	private transient ElfField                  F_TOT_AEX_STA   = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField                  F_TOT_AEX_STN   = ElfVisualPage.elfFieldPool.getElfField();
	private transient ElfField                  F_TOT_AEX_STO   = ElfVisualPage.elfFieldPool.getElfField();

	
	public VP_Ae ( ) {
	   // The localised control setup runs only after the superclass constructor has finished.
	   super ( "pca.Ae", 937, 958 );
	   this.initVisualControlsI18n();
	}



public void initFacets ( ) {
	
	D_Pca doc = ( D_Pca ) this.getDocument ( );
	this.addFacetDate   ( this.F_AEX_DAT,     doc.ds ( "AEXD" ).de ( "DAT" ), "Date" );
	this.addFacetText   ( this.F_AEX_PAA,     doc.ds ( "AEXD" ).de ( "PAA" ), "X500" );
	this.addFacetNumeric( this.F_AEX_TSA,     doc.ds ( "AEXD" ).de ( "TSA" ), "######.##" );
	this.addFacetText   ( this.F_AEX_NAA,     doc.ds ( "AEXD" ).de ( "NAA" ), "X500" );
	this.addFacetNumeric( this.F_AEX_TSB,     doc.ds ( "AEXD" ).de ( "TSB" ), "######.##" );
	this.addFacetNumeric( this.F_TOT_AEX_STA, doc.ds ( "TOT" ).ds ( "AEX" ).de ( "STA" ), "######.##" );
	this.addFacetNumeric( this.F_TOT_AEX_STN, doc.ds ( "TOT" ).ds ( "AEX" ).de ( "STN" ), "######.##" );
	// The field named STO is bound to the element "ST1", not "STO".
	this.addFacetNumeric( this.F_TOT_AEX_STO, doc.ds ( "TOT" ).ds ( "AEX" ).de ( "ST1" ), "######.##" );

	// Must match dataNames one to one: header i labels element dataNames[i]. Both "Time (Hrs)"
	// headers are needed, one for TSA and one for TSB.
	String [] columns = new String [ ] {
			lng ( "Username"),
			lng ( "Date" ),
			lng ( "Particular Audit Activity" ),
			lng ( "Time (Hrs)" ),
			lng ( "Non Audit Activity" ),
			lng ( "Time (Hrs)" )
		};

	String [] dataNames = new String [ ] {
			"USR",
			"DAT",
			"PAA",
			"TSA",
			"NAA",
			"TSB"
		};

	// A local controller that changes only how column 1 (the "DAT" element) is shown. Every other
	// column comes back exactly as DefaultTableFacetController returns it.
	class AW_TableFacetController extends DefaultTableFacetController {
		private SimpleDateFormat formatter = new SimpleDateFormat ( "dd/MM/yyyy" );
		public AW_TableFacetController(
			  String [] columnNames,
			  Object [] dataNames )
		   {
			super ( columnNames, dataNames );
		}
		/**
		 * For column 1, a Date becomes text such as 05/03/2021 in dd/MM/yyyy form. A null value or
		 * one that is not a Date is returned unchanged.
		 */
		public Object getValue ( int column, int row ) {
			Object value = super.getValue ( column, row );
			try {
				if ( column == 1 ) {
					if ( value instanceof Date ) {
						value = formatter.format ( ( Date ) value );
					}
				}
			} catch ( Throwable e ) {
				// value is reassigned only after format succeeds, so on any error the cell shows
				// the unformatted value.
				return value;
			}
			return value;
		}
		
	}
	// Binds the table to the "AEX" data set of the document under the name "AEX", using the column
	// and element names above.
	VisualFacetJTable vfTable = new VisualFacetJTable (
	               new DataField ( "AEX", doc.ds ( "AEX" ) ),    	
	               this.F_TABLE,
	               new AW_TableFacetController ( columns, dataNames ),
	               true );
	this.F_TABLE.initDefaultTableProperties ( this.F_FILTER );
	// With auto-resize off, columns keep the widths set below, and a table wider than the pane
	// scrolls sideways.
	this.F_TABLE.setAutoResizeMode ( 	JTable.AUTO_RESIZE_OFF );
	TableColumnModel columnModel = this.F_TABLE.getColumnModel ( );
	// Every column first gets a 60-pixel minimum. Activity columns 2 and 4 are then raised to 400.
	// Date and time columns 1, 3 and 5 are set again to 60, so their width is fixed at 60. Column
	// 0 gets only the 60 minimum.
	for ( int col_i = 0; col_i < this.F_TABLE.getColumnCount ( ); col_i++ ) {
	   columnModel.getColumn ( col_i ).setResizable ( true );
	   columnModel.getColumn ( col_i ).setMinWidth ( 60 );
	   // adjust the width of Activity columns
	   if ( ( col_i == 2 ) || ( col_i == 4 ) ) {
	    columnModel.getColumn ( col_i ).setMinWidth ( 400 );
		columnModel.getColumn ( col_i ).setWidth ( 400 );
	   }
	   // adjust the width of date and time columns
	   if ( ( col_i == 1 ) || ( col_i == 3 ) || ( col_i == 5 ) ) {
		columnModel.getColumn ( col_i ).setMinWidth ( 60 );
		columnModel.getColumn ( col_i ).setWidth ( 60 );
	   }
	   // Each column gets its own renderer, which left-aligns both the text and its position.
	   DefaultTableCellRenderer renderer =
			 new DefaultTableCellRenderer ( );
	   renderer.setHorizontalAlignment ( SwingConstants.LEFT );
	   renderer.setHorizontalTextPosition ( SwingConstants.LEFT );
	   columnModel.getColumn ( col_i ).setCellRenderer ( renderer );
			
	}

	// The facet is registered only after the table's columns have been set up.
	this.addVisualFacet ( vfTable );
	
	
	} 	 

	
	public void initRules ( ) {
		
	D_Pca doc = ( D_Pca ) this.getDocument ( );
	
	// R_ManageAEXData rule - instantiate rule class
	KNumberedSubDataSet dsAe = ( KNumberedSubDataSet ) doc.ds ( "AEX" );
	// doc.ds("AEX") must really be a KNumberedSubDataSet, or the cast just above throws
	// ClassCastException. The rule gets the document, that set and the page's table.
	R_ManageAEXData manage = new R_ManageAEXData ( doc, dsAe, this.F_TABLE );
	// Add to document
	doc.addRule ( manage, 1326 );
	// The same rule instance is registered under four numeric keys, so the document holds it once
	// per key.
	doc.addRule ( manage, 1329 );
	doc.addRule ( manage, 1332 );
	doc.addRule ( manage, 1335 );

	}

	
	public void initVisualControls ( ) {
	this.addTitleStripe( 0, 0, 500, 25, this.lng ( "Audit Execution"     ) );
	this.add ( 84,  50, 174, 20, this.lng ( "Date" ) );
	this.add (262,  50, 234, 20, this.F_AEX_DAT, this.lng ( "Date" ) );
	this.add (510,  26, 264, 20, this.lng ( "Particular Auditor Activity" ) );
	this.add (510,  61, 294, 20, this.F_AEX_PAA, this.lng ( "Particular Auditor Activity" ) );
	this.add (510,  85, 264, 20, this.lng ( "Time Spent in Hours" ) );
	this.add (510, 101, 294, 20, this.F_AEX_TSA, this.lng ( "Time Spent in Hours" ) );
	this.add (510, 124, 264, 20, this.lng ( "Non Audit Activity" ) );
	this.add (510, 141, 294, 20, this.F_AEX_NAA, this.lng ( "Non Audit Activity" ) );
	this.add (510, 166, 264, 20, this.lng ( "Time spent in hours" ) ); 
	this.add (510, 189, 412, 20, this.F_AEX_TSB, this.lng ( "Time spent in hours" ) ); 
	// Wraps the table that initFacets configured. Scroll bars appear only when the content
	// overflows the 840 by 350 area.
	this.F_SP = new KScrollPane ( this.F_TABLE );
	this.F_SP.setHorizontalScrollBarPolicy ( ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED );
	this.F_SP.setVerticalScrollBarPolicy ( ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED );
	// The search field sits directly above the table (215 + 24 = 239), and
	// initDefaultTableProperties has already linked it to the table.
	this.add (  84, 215, 840,  24, this.F_FILTER, this.lng ( "Search" ) );
	this.add (  84, 239, 840, 350, this.F_SP );
	// The three subtotal rows are stacked at y 600, 633 and 667, each with its label at x 84 and
	// its value at x 262.
	this.add (  84, 600, 174, 24, this.lng ( "Subtotal Audit Activity" ) );
	this.add ( 262, 602, 234, 20, this.F_TOT_AEX_STA, this.lng ( "SubTotal Audit Activity" ) );
	this.add (  84, 633, 174, 24, this.lng ( "Subtotal Non Audit Activity" ) );
	this.add ( 262, 635, 234, 20, this.F_TOT_AEX_STN, this.lng ( "SubTotal Non Audit Activity" ) );
	this.add (  84, 667, 174, 24, this.lng ( "Subtotal" ) );
	this.add ( 262, 669, 234, 20, this.F_TOT_AEX_STO, this.lng ( "SubTotal" ) );
	
	}
	
}
