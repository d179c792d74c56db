/*
 * Shows the audit's reference details as read-only fields and lets the user attach scanned files
 * to the document. initFacets binds company, plan, registration, audit type, referred unit, total
 * and status fields to their data elements. It then attaches an EMS facet that ties the
 * ScanFileList to element "ATD"/"FLP1". The EMS facet combines a ScanFileFilter, a
 * BigInt2BytesConvertor and a property model built by createPModel and initPModel. initRules
 * disables thirteen of the fields. initVisualControls places them and the file list, shifting
 * every row up by the same offset.
 */
package un.asypca.mts.client;

import so.ems.client.facet.DefaultPropertyModel;
import so.ems.client.facet.VisualFacetEMS;
import so.ems.convertor.BigInt2BytesConvertor;
import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.DataField;
import so.swing.filelist.KFileFilter;
import so.swing.filelist.KFileList;

import un.adtcommons.client.ems.ScanFileFilter;
import un.adtcommons.client.ems.ScanFileList;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.mts.D_Pca;

/**
 * VisualPage of the attached scanned documents.
 * 
 */
public class VP_Atd extends AWVisualTemplate {
	
    
	/**
	 * Fixed serialization version for the page class.
	 */
	private static final long serialVersionUID = 1;
	
	 
	/**
	 * All fifteen fields come from the shared ElfVisualPage pool. Only the scan file list is
	 * created directly.
	 */
	private transient ElfField F_ADT_COD = ElfVisualPage.elfFieldPool.getElfField ( );
	private transient ElfField F_ADT_NAM = ElfVisualPage.elfFieldPool.getElfField ( );
	private transient ElfField F_CMP_COD = ElfVisualPage.elfFieldPool.getElfField ( );
	private transient ElfField F_CMP_EMA = ElfVisualPage.elfFieldPool.getElfField ( );
	private transient ElfField F_CMP_NAM = ElfVisualPage.elfFieldPool.getElfField ( );
	private transient ElfField F_CMP_ADD = ElfVisualPage.elfFieldPool.getElfField ( );
	private transient ElfField F_REG_NBR = ElfVisualPage.elfFieldPool.getElfField ( );
	private transient ElfField F_REG_DAT = ElfVisualPage.elfFieldPool.getElfField ( );
	private transient ElfField F_UNT_COD = ElfVisualPage.elfFieldPool.getElfField ( );
	private transient ElfField F_UNT_NAM = ElfVisualPage.elfFieldPool.getElfField ( );
	private transient ElfField F_CMP_TEL = ElfVisualPage.elfFieldPool.getElfField ( );
	private transient ElfField F_PLA_REF = ElfVisualPage.elfFieldPool.getElfField ( );
	private transient ElfField F_PLA_YEA = ElfVisualPage.elfFieldPool.getElfField ( );	
	private transient ElfField F_TOT_TOT = ElfVisualPage.elfFieldPool.getElfField ( );	
	private transient ElfField F_TPA_STA = ElfVisualPage.elfFieldPool.getElfField ( );
	/**
	 * This list is passed to the EMS facet in initFacets and placed on the page in
	 * initVisualControls, so both methods act on this same instance.
	 */
	private KFileList scanFileListAtd = new ScanFileList ( );

	    
	/**
	 * Passes each caption to IntlObj.createMessage under the "un.asypca" domain.
	 */
	private static String lng ( String message ) {
	    return IntlObj.createMessage ( "un.asypca", message );
	}
	public VP_Atd ( ) {
	    super ( "pca.atd", 937, 958 );
	    // The localised control setup runs once the superclass has been built.
	    this.initVisualControlsI18n();
	}
		
	public void initFacets ( ) {
		 
	    D_Pca doc = ( D_Pca ) this.getDocument ( );
	         
	    this.addFacetText   ( this.F_CMP_COD, doc.ds ( "CMP" ).de ( "COD" ), "X17" );
	    this.addFacetMemo   ( this.F_CMP_NAM, doc.ds ( "CMP" ).de ( "NAM" ), "X35" );
	    this.addFacetMemo   ( this.F_CMP_ADD, doc.ds ( "CMP" ).de ( "ADD" ), "X70" );
	    this.addFacetMemo   ( this.F_CMP_EMA, doc.ds ( "CMP" ).de ( "EMA" ), "X20" );
	    this.addFacetText   ( this.F_CMP_TEL, doc.ds ( "CMP" ).de ( "TEL" ), "N15" );
	    this.addFacetText   ( this.F_PLA_YEA, doc.ds ( "PLA" ).de ( "YEA" ), "N4" );
	    this.addFacetText   ( this.F_PLA_REF, doc.ds ( "PLA" ).de ( "REF" ), "UN[-/]15" );
	    this.addFacetNumeric( this.F_REG_NBR, doc.ds ( "REG" ).de ( "NBR" ), "INT" );
	    this.addFacetDate   ( this.F_REG_DAT, doc.ds ( "REG" ).de ( "DAT" ), "Date" );
        // The code fields for audit type and referred unit use a historised facet. Each is given
        // the doc.htI18n result for the same key it is registered under.
        this.addFacetHistorize( this.F_ADT_COD, doc.ds ( "ADT" ).de ( "COD" ), doc.htI18n ( "AUDIT_TYPE", 0 ), "AUDIT_TYPE" );
	    this.addFacetText   ( this.F_ADT_NAM, doc.ds ( "ADT" ).de ( "NAM" ), "X35" );                     
	    this.addFacetHistorize( this.F_UNT_COD, doc.ds ( "UNT" ).de ( "COD" ), doc.htI18n ( "UNIT_REFERENCE", 0 ), "UNIT_REFERENCE" );                         
	    this.addFacetText   ( this.F_UNT_NAM, doc.ds ( "UNT" ).de ( "NAM" ), "X35" );  
	    this.addFacetNumeric( this.F_TOT_TOT, doc.ds ( "TOT" ).de ( "TOT" ), "######.##" );	    
	    // The status field offers only the two choices "Ongoing" and "Completed".
	    this.addFacetChoice( this.F_TPA_STA, doc.ds ( "TPA" ).de ( "STA" ), new String[ ] {"Ongoing", "Completed"} ); 

	    // The file list is linked to element "FLP1" of the "ATD" set through addPropEMSFacet
	    // below.
	    this.addPropEMSFacet ( doc.ds ( "ATD" ).de ( "FLP1" ), this.scanFileListAtd );
	}
	
	public void initVisualControls ( ) {
		
		this.addTitleStripe(  0,   0, 500,  25, this.lng ( "Attached Scanned Documents" ) );
		// Company Details
		int top = -62;
		this.add (  84, 112 + top, 100,  20, this.lng ( "Company"        ) );
		this.add ( 333, 112 + top, 20, 20, this.lng ( "No." ) ); 
		this.add ( 357, 112 + top, 139,  18, this.F_CMP_COD, this.lng ( "Company Number" ) );
		this.add (  84, 135 + top, 412,  18, this.F_CMP_NAM, this.lng ( "Company Name"   ) );
		this.add (  84, 158 + top, 412,  45, this.F_CMP_ADD, this.lng ( "Company Address" ) );
		this.add (  84, 208 + top, 412,  18, this.F_CMP_TEL, this.lng ( "Company Telephone" ) );
		this.add (  84, 231 + top, 412,  18, this.F_CMP_EMA, this.lng ( "Company Email" ) );
		// plan year and reference
		this.add ( 512,  90 + top, 290,  20, this.lng ( "Year and Reference" ) );
		this.add ( 512, 123 + top,  50,  20, this.F_PLA_YEA, this.lng ( "Plan Year" ) );
		this.add ( 572, 123 + top, 230,  20, this.F_PLA_REF, this.lng ( "Plan Reference" ) ); 
	        //registration
	    this.add ( 512, 150 + top, 290, 13, this.lng ( "Registration" ) );
	    this.add ( 512, 162 + top,  70, 20, this.F_REG_NBR, this.lng ( "Registration number" ) );
	    this.add ( 592, 162 + top,  50, 20, this.F_REG_DAT, this.lng ( "Registration date" ) );
	
	    	//type-audit
	    this.add ( 512, 190 + top, 290, 13, this.lng ( "Audit Type" ) );
	    this.add ( 512, 203 + top,  50, 20, this.F_ADT_COD, this.lng ( "Audit Type - Code" ) );
    	this.add ( 572, 203 + top, 230, 20, this.F_ADT_NAM, this.lng ( "Audit Type - Name" ) );	    
    	//state audit
    	this.add ( 730, 230 + top, 194, 20, this.lng ( "Audit Status" ) );
    	this.add ( 730, 250 + top, 120, 20, this.F_TPA_STA, this.lng ( "Audit Status" ) );	      
	          //unit-referent
	    this.add ( 512, 230 + top, 194, 20, this.lng ( "Referred Unit" ) );
	    this.add ( 512, 250 + top,  35, 20, this.F_UNT_COD, this.lng ( "Referred Unit - Code" ) );
	    this.add ( 557, 250 + top, 130, 20, this.F_UNT_NAM, this.lng ( "Referred Unit - Name" ) );
	    //Total action
	    this.add ( 730, 671 + top, 194, 20, this.lng ( "Total Actions Recorded" ) );
	    this.add ( 730, 691 + top, 194, 20, this.F_TOT_TOT, this.lng ( "Grand Total Actions Recorded" ) );	
	    // The file list is placed with setBounds and the single-argument add, unlike the labelled
	    // fields. It spans y 278 to 618 and x 84 to 922.
	    this.scanFileListAtd.setBounds ( 84, 340 + top, 838, 340 );
	    this.add(this.scanFileListAtd);
	}
	
	public void initRules ( ) {
	    // Thirteen fields are made read-only here. The referred-unit code and name are not
	    // included, so setEnabled is never called on them.
	    this.F_CMP_COD.setEnabled ( false );
	    this.F_CMP_NAM.setEnabled ( false );
	    this.F_CMP_ADD.setEnabled ( false );
	    this.F_CMP_TEL.setEnabled ( false );
	    this.F_CMP_EMA.setEnabled ( false );
	    this.F_PLA_YEA.setEnabled ( false );
	    this.F_PLA_REF.setEnabled ( false );
	    this.F_REG_NBR.setEnabled ( false );
	    this.F_REG_DAT.setEnabled ( false );
	    this.F_ADT_COD.setEnabled ( false );
	    this.F_ADT_NAM.setEnabled ( false );
	    this.F_TPA_STA.setEnabled ( false );
	    this.F_TOT_TOT.setEnabled ( false );
	    
	}
	/**
	 * Runs initVisualPage and then initVisualControlsI18n, in the same order the constructor uses
	 * after super.
	 */
	public void intermediateReinit ( ) {
		 this.initVisualPage();
		 this.initVisualControlsI18n();
	 }
	
	/**
	 * Builds one VisualFacetEMS for the given data field and file list and registers it with the
	 * page. The two false flags and the empty button array are passed as they are to
	 * VisualFacetEMS.
	 */
	public void addPropEMSFacet ( DataField FDT_PFULLPATH, KFileList EMSFileList ) {
		// Property Model for EMSFileList
		DefaultPropertyModel propertyModel = createPModel ( );
		// Setup filter for files to be imported 
		KFileFilter filter = new ScanFileFilter ( );
	    // Activate facet VisualFacetEMS for the given field and file list
		VisualFacetEMS facet = new VisualFacetEMS(
	        this,                                          // visualpage 
	        FDT_PFULLPATH,                                  // dfullpath
	        EMSFileList,                                   // KFileList
	        BigInt2BytesConvertor.INSTANCE,         	   // KBigIntConvertor
	        filter, false, false,                          // FileFilter
	        propertyModel,                                 // default property model 
	        new KFileList.Buttons [ ] { }                  // buttons 
		);
		// Add facet to the page
		this.addVisualFacet ( facet );
	}
	/**
	 * Creates an empty property model and lets initPModel fill it. Because initPModel is
	 * protected, a subclass can override it to change the columns.
	 */
	public DefaultPropertyModel createPModel ( ) {
		DefaultPropertyModel propertyModel = new DefaultPropertyModel ( );
		this.initPModel ( propertyModel );
		return propertyModel;
	}
	/**
	 * Adds a file-name column and a progress column, in that order.
	 */
	protected void initPModel ( DefaultPropertyModel propertyModel ) {
	// file name column	
		propertyModel.addFileNameColumn ( ); 
	// progress bar column
		propertyModel.addProgressColumn ( );
	}

}
