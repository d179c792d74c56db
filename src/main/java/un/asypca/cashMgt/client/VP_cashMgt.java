/*
 * Builds a payment form for a post-clearance audit case file: company and customs office details,
 * receipt identification, previous and current balances, up to twelve means-of-payment rows and a
 * total. The constructor takes every field from the inherited pool. initVisualControls then places
 * labels and fields at fixed pixel positions, and initFacets binds each field to a data element of
 * the document. initRules disables the fields the user must not edit. Rows 1 to 12 map to
 * positions 1 to 12 of the numbered sub-dataset "MOP". The customs office list can be narrowed to
 * the offices returned by a middle event when a new document is created.
 */
package un.asypca.cashMgt.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.Data;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.TransactionEvent;

import un.adtcommons.client.swing.models.RestrictComboBoxModelMultipleDataFactory;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.cashMgt.DS_cashMop;
import un.asypca.cashMgt.D_cashMgt;
import un.kernel.client.FormatDictionary;

/**
 * The 920 and 840 passed to the superclass match the layout's outer extents: the title stripe is
 * 920 wide, and the total row ends at y 820 + 20 = 840.
 */
public class VP_cashMgt extends AWVisualTemplate{
  private static final long serialVersionUID = 1L;

  /**
   * These are transient, so they are not serialized with the form and stay null in a deserialized
   * instance. The twelve numbered groups form rows: suffix N in each group belongs to row N and to
   * element at(N) of "MOP".
   */
  private transient ElfField Fld_CmpCod, Fld_CmpNam, Ftx_CmpAdd, Ftd_CmpEml, Ftd_CmpTel, Fld_CseYea, Fld_CseSer, Fld_CseNbr, Fld_CseDat, Fld_CseRef, Fld_CseTyp, Fcx_CustOffCod, Fld_CustOffNam, Fld_RcptYear, Fld_RcptSer, Fld_RcptNber, Fld_RcptDate, Fld_AmtPaid, Fld_PreBal, Fld_CurBal, Fcx_MopCod1, Fcx_MopCod2, Fcx_MopCod3, Fcx_MopCod4, Fcx_MopCod5, Fcx_MopCod6, Fcx_MopCod7, Fcx_MopCod8, Fcx_MopCod9, Fcx_MopCod10, Fcx_MopCod11, Fcx_MopCod12, Fld_MopNam1, Fld_MopNam2, Fld_MopNam3, Fld_MopNam4, Fld_MopNam5, Fld_MopNam6, Fld_MopNam7, Fld_MopNam8, Fld_MopNam9, Fld_MopNam10, Fld_MopNam11, Fld_MopNam12, Fld_MopRef1, Fld_MopRef2, Fld_MopRef3, Fld_MopRef4, Fld_MopRef5, Fld_MopRef6, Fld_MopRef7, Fld_MopRef8, Fld_MopRef9, Fld_MopRef10, Fld_MopRef11, Fld_MopRef12, Fld_MopRefBnk1, Fld_MopRefBnk2, Fld_MopRefBnk3, Fld_MopRefBnk4, Fld_MopRefBnk5, Fld_MopRefBnk6, Fld_MopRefBnk7, Fld_MopRefBnk8, Fld_MopRefBnk9, Fld_MopRefBnk10, Fld_MopRefBnk11, Fld_MopRefBnk12, Fld_MopAmt1, Fld_MopAmt2, Fld_MopAmt3, Fld_MopAmt4, Fld_MopAmt5, Fld_MopAmt6, Fld_MopAmt7, Fld_MopAmt8, Fld_MopAmt9, Fld_MopAmt10, Fld_MopAmt11, Fld_MopAmt12, Fld_TotAmtMop;

  /**
   * Every field must be assigned before the layout and facet methods reference it; otherwise add
   * and the facet calls would receive null.
   */
  public VP_cashMgt () {
    super("asypca", 920, 840);
    Fld_CmpCod = elfFieldPool.getElfField();
    Fld_CmpNam = elfFieldPool.getElfField();
    Ftx_CmpAdd = elfFieldPool.getElfField();
    Ftd_CmpEml = elfFieldPool.getElfField();
    Ftd_CmpTel = elfFieldPool.getElfField();
    Fld_CseYea = elfFieldPool.getElfField();
    Fld_CseSer = elfFieldPool.getElfField();
    Fld_CseNbr = elfFieldPool.getElfField();
    Fld_CseDat = elfFieldPool.getElfField();
    Fld_CseRef = elfFieldPool.getElfField();
    Fld_CseTyp = elfFieldPool.getElfField();
    Fcx_CustOffCod = elfFieldPool.getElfField();
    Fld_CustOffNam = elfFieldPool.getElfField();
    Fld_RcptYear = elfFieldPool.getElfField();
    Fld_RcptSer = elfFieldPool.getElfField();
    Fld_RcptNber = elfFieldPool.getElfField();
    Fld_RcptDate = elfFieldPool.getElfField();
    Fld_AmtPaid = elfFieldPool.getElfField();
    Fld_PreBal = elfFieldPool.getElfField();
    Fld_CurBal = elfFieldPool.getElfField();
    Fcx_MopCod1 = elfFieldPool.getElfField();
    Fcx_MopCod2 = elfFieldPool.getElfField();
    Fcx_MopCod3 = elfFieldPool.getElfField();
    Fcx_MopCod4 = elfFieldPool.getElfField();
    Fcx_MopCod5 = elfFieldPool.getElfField();
    Fcx_MopCod6 = elfFieldPool.getElfField();
    Fcx_MopCod7 = elfFieldPool.getElfField();
    Fcx_MopCod8 = elfFieldPool.getElfField();
    Fcx_MopCod9 = elfFieldPool.getElfField();
    Fcx_MopCod10 = elfFieldPool.getElfField();
    Fcx_MopCod11 = elfFieldPool.getElfField();
    Fcx_MopCod12 = elfFieldPool.getElfField();
    Fld_MopNam1 = elfFieldPool.getElfField();
    Fld_MopNam2 = elfFieldPool.getElfField();
    Fld_MopNam3 = elfFieldPool.getElfField();
    Fld_MopNam4 = elfFieldPool.getElfField();
    Fld_MopNam5 = elfFieldPool.getElfField();
    Fld_MopNam6 = elfFieldPool.getElfField();
    Fld_MopNam7 = elfFieldPool.getElfField();
    Fld_MopNam8 = elfFieldPool.getElfField();
    Fld_MopNam9 = elfFieldPool.getElfField();
    Fld_MopNam10 = elfFieldPool.getElfField();
    Fld_MopNam11 = elfFieldPool.getElfField();
    Fld_MopNam12 = elfFieldPool.getElfField();
    Fld_MopRef1 = elfFieldPool.getElfField();
    Fld_MopRef2 = elfFieldPool.getElfField();
    Fld_MopRef3 = elfFieldPool.getElfField();
    Fld_MopRef4 = elfFieldPool.getElfField();
    Fld_MopRef5 = elfFieldPool.getElfField();
    Fld_MopRef6 = elfFieldPool.getElfField();
    Fld_MopRef7 = elfFieldPool.getElfField();
    Fld_MopRef8 = elfFieldPool.getElfField();
    Fld_MopRef9 = elfFieldPool.getElfField();
    Fld_MopRef10 = elfFieldPool.getElfField();
    Fld_MopRef11 = elfFieldPool.getElfField();
    Fld_MopRef12 = elfFieldPool.getElfField();
    Fld_MopRefBnk1 = elfFieldPool.getElfField();
    Fld_MopRefBnk2 = elfFieldPool.getElfField();
    Fld_MopRefBnk3 = elfFieldPool.getElfField();
    Fld_MopRefBnk4 = elfFieldPool.getElfField();
    Fld_MopRefBnk5 = elfFieldPool.getElfField();
    Fld_MopRefBnk6 = elfFieldPool.getElfField();
    Fld_MopRefBnk7 = elfFieldPool.getElfField();
    Fld_MopRefBnk8 = elfFieldPool.getElfField();
    Fld_MopRefBnk9 = elfFieldPool.getElfField();
    Fld_MopRefBnk10 = elfFieldPool.getElfField();
    Fld_MopRefBnk11 = elfFieldPool.getElfField();
    Fld_MopRefBnk12 = elfFieldPool.getElfField();
    Fld_MopAmt1 = elfFieldPool.getElfField();
    Fld_MopAmt2 = elfFieldPool.getElfField();
    Fld_MopAmt3 = elfFieldPool.getElfField();
    Fld_MopAmt4 = elfFieldPool.getElfField();
    Fld_MopAmt5 = elfFieldPool.getElfField();
    Fld_MopAmt6 = elfFieldPool.getElfField();
    Fld_MopAmt7 = elfFieldPool.getElfField();
    Fld_MopAmt8 = elfFieldPool.getElfField();
    Fld_MopAmt9 = elfFieldPool.getElfField();
    Fld_MopAmt10 = elfFieldPool.getElfField();
    Fld_MopAmt11 = elfFieldPool.getElfField();
    Fld_MopAmt12 = elfFieldPool.getElfField();
    Fld_TotAmtMop = elfFieldPool.getElfField();
    // Called last, so that all fields above are already taken from the pool.
    initVisualControlsI18n();
  }

  /**
   * Each call gives x, y, width and height in pixels. Each header label shares its x with the
   * field column below it; for example, "Code" at (20,430) sits above Fcx_MopCod1 at (20,450).
   */
  public void initVisualControls() {
    // The stripe spans the full 920-pixel width given to the superclass.
    addTitleStripeAndFlag(0,0,920,25,lng("Cash Audit Case File Payment Form"));
    //--- Commun part ------------------------------------------------------------
    addTitledBorder(470,55,445,205,"");
    add(240,80,150,20,lng("Company Code"));
    add(20,130,150,20,lng("Name and Address"));
    add(480,80,150,20,lng("Customs Office"));
    add(480,130,200,20,lng("Receipt Identification"));
    add(800,130,50,20,lng("Date"));
    add(550,200,150,20,lng("Previous Balance"));
    add(550,230,150,20,lng("Amount Collected:"));
    // Spans y 290 to 370 and holds the case file labels at y 320 and their fields at y 340.
    addTitledBorder(10,290,905,80,lng("Post Clearance Audit - Case file"));
    add(20,320,280,20,lng("Reference"));
    add(340,320,280,20,lng("Registration number"));
    add(580,320,280,20,lng("Date"));
    add(670,320,280,20,lng("Type"));
    add(740,320,170,20,lng("Current Balance"));
    // Spans y 400 to 810. It holds the header at y 430 and twelve rows at y = 450 + 30*(N-1), so
    // row 12 sits at 780 and ends at 800, inside the border.
    addTitledBorder(10,400,905,410,lng("Means of Payment"));
    add(20,430,50,20,lng("Code"));
    add(70,430,150,20,lng("Description"));
    add(340,430,150,20,lng("Reference"));
    add(540,430,150,20,lng("Bank Code"));
    add(760,430,150,20,lng("Amount"));
    // Sits at y 820, just below the means-of-payment border, which ends at 810.
    add(510,820,180,20,lng("Total Amount Collected:"));
    //--- Commun part ------------------------------------------------------------
    add(240,100,155,20,Fld_CmpCod,lng("Company Code"));
    add(20,150,375,20,Fld_CmpNam,lng("Company Name"));
    // This is the only multi-line control; it is 80 pixels high against 20 for the others.
    add(20,170,375,80,Ftx_CmpAdd,lng("Company Address"));
    add(20,340,280,20,Fld_CseRef,lng("Case File Reference"));
    // Year, serial and number sit side by side at x 340, 400 and 440, under the single
    // "Registration number" label.
    add(340,340,50,20,Fld_CseYea,lng("Case File Year"));
    add(400,340,30,20,Fld_CseSer,lng("Case File Serial"));
    add(440,340,130,20,Fld_CseNbr,lng("Case File Number"));
    add(580,340,80,20,Fld_CseDat,lng("Case File Date"));
    add(670,340,60,20,Fld_CseTyp,lng("Case File Audit Type"));
    // Previous balance, amount collected, current balance and the total all use x 740 and width
    // 160, so the amounts line up in one column.
    add(740,200,160,20,Fld_PreBal,lng("Previous Balance"));
    add(740,230,160,20,Fld_AmtPaid,lng("Amount Collected"));
    add(740,340,160,20,Fld_CurBal,lng("Current Balance"));
    // The 60-pixel code combo is followed by its name field at x 560, under the same "Customs
    // Office" label.
    add(480,100,60,20,Fcx_CustOffCod,lng("Customs Office Code"));
    add(560,100,340,20,Fld_CustOffNam,lng("Customs Office Name"));
    add(480,150,60,20,Fld_RcptYear,lng("Receipt Year"));
    add(560,150,20,20,Fld_RcptSer,lng("Receipt Serial"));
    add(600,150,160,20,Fld_RcptNber,lng("Receipt Number"));
    add(800,150,100,20,Fld_RcptDate,lng("Receipt Date"));
    // Row codes step down 30 pixels each, from 450 to 780.
    add(20,450,40,20,Fcx_MopCod1,lng("Means of Payment Code 1"));
    add(20,480,40,20,Fcx_MopCod2,lng("Means of Payment Code 2"));
    add(20,510,40,20,Fcx_MopCod3,lng("Means of Payment Code 3"));
    add(20,540,40,20,Fcx_MopCod4,lng("Means of Payment Code 4"));
    add(20,570,40,20,Fcx_MopCod5,lng("Means of Payment Code 5"));
    add(20,600,40,20,Fcx_MopCod6,lng("Means of Payment Code 6"));
    add(20,630,40,20,Fcx_MopCod7,lng("Means of Payment Code 7"));
    add(20,660,40,20,Fcx_MopCod8,lng("Means of Payment Code 8"));
    add(20,690,40,20,Fcx_MopCod9,lng("Means of Payment Code 9"));
    add(20,720,40,20,Fcx_MopCod10,lng("Means of Payment Code 10"));
    add(20,750,40,20,Fcx_MopCod11,lng("Means of Payment Code 11"));
    add(20,780,40,20,Fcx_MopCod12,lng("Means of Payment Code 12"));
    // Each description sits right of its code, at the same y as that row.
    add(70,450,230,20,Fld_MopNam1,lng("Means of Payment Description 1"));
    add(70,480,230,20,Fld_MopNam2,lng("Means of Payment Description 2"));
    add(70,510,230,20,Fld_MopNam3,lng("Means of payment Description 3"));
    add(70,540,230,20,Fld_MopNam4,lng("Means of Payment Description 4"));
    add(70,570,230,20,Fld_MopNam5,lng("Means of Payment Description 5"));
    add(70,600,230,20,Fld_MopNam6,lng("Means of payment Description 6"));
    add(70,630,230,20,Fld_MopNam7,lng("Means of Payment Description 7"));
    add(70,660,230,20,Fld_MopNam8,lng("Means of Payment Description 8"));
    add(70,690,230,20,Fld_MopNam9,lng("Means of payment Description 9"));
    add(70,720,230,20,Fld_MopNam10,lng("Means of Payment Description 10"));
    add(70,750,230,20,Fld_MopNam11,lng("Means of Payment Description 11"));
    add(70,780,230,20,Fld_MopNam12,lng("Means of payment Description 12"));
    add(340,450,160,20,Fld_MopRef1,lng("Means of Payment Reference 1"));
    add(340,480,160,20,Fld_MopRef2,lng("Means of Payment Reference 2"));
    add(340,510,160,20,Fld_MopRef3,lng("Means of Payment Reference 3"));
    add(340,540,160,20,Fld_MopRef4,lng("Means of Payment Reference 4"));
    add(340,570,160,20,Fld_MopRef5,lng("Means of Payment Reference 5"));
    add(340,600,160,20,Fld_MopRef6,lng("Means of Payment Reference 6"));
    add(340,630,160,20,Fld_MopRef7,lng("Means of Payment Reference 7"));
    add(340,660,160,20,Fld_MopRef8,lng("Means of Payment Reference 8"));
    add(340,690,160,20,Fld_MopRef9,lng("Means of Payment Reference 9"));
    add(340,720,160,20,Fld_MopRef10,lng("Means of Payment Reference 10"));
    add(340,750,160,20,Fld_MopRef11,lng("Means of Payment Reference 11"));
    add(340,780,160,20,Fld_MopRef12,lng("Means of Payment Reference 12"));
    // Bank code column, one per row, at the same y as the code and reference.
    add(540,450,160,20,Fld_MopRefBnk1,lng("Bank Code 1"));
    add(540,480,160,20,Fld_MopRefBnk2,lng("Bank Code 2"));
    add(540,510,160,20,Fld_MopRefBnk3,lng("Bank Code 3"));
    add(540,540,160,20,Fld_MopRefBnk4,lng("Bank Code 4"));
    add(540,570,160,20,Fld_MopRefBnk5,lng("Bank Code 5"));
    add(540,600,160,20,Fld_MopRefBnk6,lng("Bank Code 6"));
    add(540,630,160,20,Fld_MopRefBnk7,lng("Bank Code 7"));
    add(540,660,160,20,Fld_MopRefBnk8,lng("Bank Code 8"));
    add(540,690,160,20,Fld_MopRefBnk9,lng("Bank Code 9"));
    add(540,720,160,20,Fld_MopRefBnk10,lng("Bank Code 10"));
    add(540,750,160,20,Fld_MopRefBnk11,lng("Bank Code 11"));
    add(540,780,160,20,Fld_MopRefBnk12,lng("Bank Code 12"));
    // Amount column, aligned under the "Amount" header at x 760.
    add(760,450,140,20,Fld_MopAmt1,lng("Amount 1"));
    add(760,480,140,20,Fld_MopAmt2,lng("Amount 2"));
    add(760,510,140,20,Fld_MopAmt3,lng("Amount 3"));
    add(760,540,140,20,Fld_MopAmt4,lng("Amount 4"));
    add(760,570,140,20,Fld_MopAmt5,lng("Amount 5"));
    add(760,600,140,20,Fld_MopAmt6,lng("Amount 6"));
    add(760,630,140,20,Fld_MopAmt7,lng("Amount 7"));
    add(760,660,140,20,Fld_MopAmt8,lng("Amount 8"));
    add(760,690,140,20,Fld_MopAmt9,lng("Amount 9"));
    add(760,720,140,20,Fld_MopAmt10,lng("Amount 10"));
    add(760,750,140,20,Fld_MopAmt11,lng("Amount 11"));
    add(760,780,140,20,Fld_MopAmt12,lng("Amount 12"));
    // Aligned with the amount column above and placed beside the label at (510,820).
    add(740,820,160,20,Fld_TotAmtMop,lng("Total Amount Collected"));
  }

  /**
   * Binds every field to a data element, selected as ds(name).de(element) or de(element) for the
   * top level. The third argument is passed on as a format or lookup key. The document must be a
   * D_cashMgt, or the cast throws ClassCastException.
   */
  public void initFacets() {
      D_cashMgt doc = (D_cashMgt)getDocument();
      // Facets for controls...
      addFacetText(Fld_CmpCod,ds("CMP").de("COD"),"CmpCod");
      addFacetText(Fld_CmpNam,ds("CMP").de("NAM"),"AN35");
      addFacetMemo(Ftx_CmpAdd,ds("CMP").de("ADD"),"X110*3*35");

      /*  If the cuos array is not null or accessible, then we will create our restricted model and safely process
       * the restricted model into the Fcx_CustOffCod facet field so users can restrict to select from only the ones
       * authorized.
       */
      Data cuos_data = new Data();
      // cuos stays null unless all three conditions below hold and the event returns a non-empty
      // list. A null cuos selects the unrestricted branch at the facet choice below.
      String[] cuos = null;
      // The restriction is looked up only for the "New" operation, when the customs office code
      // element is enabled and a transaction exists.
      if(doc.getOperationClassName().equals("New") && ds("IDE").de("COD").isEnabled() && doc.getTransaction()!=null){

        // middle event returning the customs offices the user is authorized for
        TransactionEvent te = doc.applyMiddleEvent(1036, new DataSet());
        // This local variable named ds does not hide the inherited ds(String) method. Java
        // resolves ds("...") calls as method calls, so later ds("IDE") calls still reach the
        // form's data.
        DataSet ds = te.getResult();

        if(ds != null){
          // The comma-separated office list is trimmed as a whole, but the pieces are not. For
          // example, "A01,B02" splits to ["A01","B02"], while "A01, B02" yields " B02" with a
          // leading space.
          String cuos_dataset = ds.de("User authorized customs offices").getString("").trim();
          // An empty string leaves cuos null. A string holding only commas, such as ",", splits to
          // an empty array, so cuos becomes non-null with length 0.
          if(!cuos_dataset.equals("")) cuos = cuos_dataset.split(",");
          if(cuos != null && cuos.length > 0){
            // The content is set only for a non-empty array, so with length 0 cuos_data stays
            // empty while cuos is non-null.
            cuos_data.tryToSetContent(cuos);
          }
        }
      }

      // The restricted branch builds the combo from cuos_data against the "UN_CUO_TAB" model,
      // keyed by "CUO_COD" and shown with the "CUO_CODNAM" lookup format. The enabled check is
      // repeated because this line runs for every operation, not just "New".
      if(ds("IDE").de("COD").isEnabled() && cuos!=null)
        addFacetHistorizeRestrictedMultipleData(Fcx_CustOffCod,ds("IDE").de("COD"), RestrictComboBoxModelMultipleDataFactory.getComponent(cuos_data,doc.htModel("UN_CUO_TAB",0),FormatDictionary.getInstance().getLookupFormat("CUO_CODNAM"),"CUO_COD"),"CUO_CODNAM",null);
      else
        addFacetHistorize(Fcx_CustOffCod,ds("IDE").de("COD"),doc.htModel("UN_CUO_TAB",0),"CUO_CODNAM");

      addFacetText(Fld_CustOffNam,ds("IDE").de("NAM"),"UN35");
      addFacetText(Fld_RcptYear,ds("IDE").de("YEA"),"N4");
      addFacetText(Fld_RcptSer,ds("IDE").de("SER"),"UN1");
      addFacetText(Fld_RcptNber,ds("IDE").de("NBR"),"N7");
      // The receipt date is read from a top-level element, not from the "IDE" sub-dataset that
      // holds year, serial and number.
      addFacetDate(Fld_RcptDate,de("DAT"),"Date");
      // "AMT" holds two totals: "TOT", shown here as the amount collected, and "MOP", bound to the
      // means-of-payment total at the end of this method.
      addFacetNumeric(Fld_AmtPaid,ds("AMT").de("TOT"),"NMU");
      addFacetNumeric(Fld_PreBal,ds("BAL").de("PRE"),"NMU");
      addFacetText(Fld_CseRef,ds("CSE").de("REF"),"X75");
      addFacetText(Fld_CseYea,ds("CSE").de("YEA"),"N4");
      addFacetText(Fld_CseSer,ds("CSE").de("SER"),"UN2");
      addFacetText(Fld_CseNbr,ds("CSE").de("NBR"),"N6");
      addFacetDate(Fld_CseDat,ds("CSE").de("DAT"),"Date");
      addFacetText(Fld_CseTyp,ds("CSE").de("TYP"),"X17");
      addFacetNumeric(Fld_CurBal,ds("BAL").de("CUR"),"NMU");
      // Positions are 1-based; at(1) to at(12) are bound here and position 0 is not used. Each row
      // binds five fields to "COD", "NAM", "REF", "BNK" and "AMT" of its element. A thirteenth row
      // would need new fields, layout, facets and rules.
      KNumberedSubDataSet sds_mop = (KNumberedSubDataSet) ds("MOP");
      // The variable is reassigned before each row's block, so every block binds to its own
      // element only.
      DS_cashMop meansofpayment = null;
      //shall be called first position
      meansofpayment = (DS_cashMop) sds_mop.at(1);
      // Both the code and the bank fields use historized models: "UN_MOP_TAB" for payment codes
      // and "UN_BNK_TAB" for banks.
      addFacetHistorize(Fcx_MopCod1,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
      addFacetText(Fld_MopNam1,meansofpayment.de("NAM"),"AN17");
      addFacetText(Fld_MopRef1,meansofpayment.de("REF"),"AN17");
      addFacetHistorize(Fld_MopRefBnk1,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
      addFacetNumeric(Fld_MopAmt1,meansofpayment.de("AMT"),"NMU");
      //shall be called second position
      meansofpayment = (DS_cashMop) sds_mop.at(2);
      addFacetHistorize(Fcx_MopCod2,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
      addFacetText(Fld_MopNam2,meansofpayment.de("NAM"),"AN17");
      addFacetText(Fld_MopRef2,meansofpayment.de("REF"),"AN17");
      addFacetHistorize(Fld_MopRefBnk2,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
      addFacetNumeric(Fld_MopAmt2,meansofpayment.de("AMT"),"NMU");
      //shall be called third position
      meansofpayment = (DS_cashMop) sds_mop.at(3);
      addFacetHistorize(Fcx_MopCod3,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
      addFacetText(Fld_MopNam3,meansofpayment.de("NAM"),"AN17");
      addFacetText(Fld_MopRef3,meansofpayment.de("REF"),"AN17");
      addFacetHistorize(Fld_MopRefBnk3,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
      addFacetNumeric(Fld_MopAmt3,meansofpayment.de("AMT"),"NMU");
      //shall be called fourth position
      meansofpayment = (DS_cashMop) sds_mop.at(4);
      addFacetHistorize(Fcx_MopCod4,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
      addFacetText(Fld_MopNam4,meansofpayment.de("NAM"),"AN17");
      addFacetText(Fld_MopRef4,meansofpayment.de("REF"),"AN17");
      addFacetHistorize(Fld_MopRefBnk4,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
      addFacetNumeric(Fld_MopAmt4,meansofpayment.de("AMT"),"NMU");
      //shall be called fifth position
      meansofpayment = (DS_cashMop) sds_mop.at(5);
      addFacetHistorize(Fcx_MopCod5,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
      addFacetText(Fld_MopNam5,meansofpayment.de("NAM"),"AN17");
      addFacetText(Fld_MopRef5,meansofpayment.de("REF"),"AN17");
      addFacetHistorize(Fld_MopRefBnk5,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
      addFacetNumeric(Fld_MopAmt5,meansofpayment.de("AMT"),"NMU");
      //shall be called sixth position
      meansofpayment = (DS_cashMop) sds_mop.at(6);
      addFacetHistorize(Fcx_MopCod6,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
      addFacetText(Fld_MopNam6,meansofpayment.de("NAM"),"AN17");
      addFacetText(Fld_MopRef6,meansofpayment.de("REF"),"AN17");
      addFacetHistorize(Fld_MopRefBnk6,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
      addFacetNumeric(Fld_MopAmt6,meansofpayment.de("AMT"),"NMU");
      //shall be called seventh position
      meansofpayment = (DS_cashMop) sds_mop.at(7);
      addFacetHistorize(Fcx_MopCod7,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
      addFacetText(Fld_MopNam7,meansofpayment.de("NAM"),"AN17");
      addFacetText(Fld_MopRef7,meansofpayment.de("REF"),"AN17");
      addFacetHistorize(Fld_MopRefBnk7,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
      addFacetNumeric(Fld_MopAmt7,meansofpayment.de("AMT"),"NMU");
      //shall be called eight position
      meansofpayment = (DS_cashMop) sds_mop.at(8);
      addFacetHistorize(Fcx_MopCod8,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
      addFacetText(Fld_MopNam8,meansofpayment.de("NAM"),"AN17");
      addFacetText(Fld_MopRef8,meansofpayment.de("REF"),"AN17");
      addFacetHistorize(Fld_MopRefBnk8,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
      addFacetNumeric(Fld_MopAmt8,meansofpayment.de("AMT"),"NMU");
      //shall be called ninth position
      meansofpayment = (DS_cashMop) sds_mop.at(9);
      addFacetHistorize(Fcx_MopCod9,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
      addFacetText(Fld_MopNam9,meansofpayment.de("NAM"),"AN17");
      addFacetText(Fld_MopRef9,meansofpayment.de("REF"),"AN17");
      addFacetHistorize(Fld_MopRefBnk9,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
      addFacetNumeric(Fld_MopAmt9,meansofpayment.de("AMT"),"NMU");
      //shall be called tenth position
      meansofpayment = (DS_cashMop) sds_mop.at(10);
      addFacetHistorize(Fcx_MopCod10,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
      addFacetText(Fld_MopNam10,meansofpayment.de("NAM"),"AN17");
      addFacetText(Fld_MopRef10,meansofpayment.de("REF"),"AN17");
      addFacetHistorize(Fld_MopRefBnk10,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
      addFacetNumeric(Fld_MopAmt10,meansofpayment.de("AMT"),"NMU");
      //shall be called eleventh position
      meansofpayment = (DS_cashMop) sds_mop.at(11);
      addFacetHistorize(Fcx_MopCod11,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
      addFacetText(Fld_MopNam11,meansofpayment.de("NAM"),"AN17");
      addFacetText(Fld_MopRef11,meansofpayment.de("REF"),"AN17");
      addFacetHistorize(Fld_MopRefBnk11,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
      addFacetNumeric(Fld_MopAmt11,meansofpayment.de("AMT"),"NMU");
      //shall be called twelfth position
      meansofpayment = (DS_cashMop) sds_mop.at(12);
      addFacetHistorize(Fcx_MopCod12,meansofpayment.de("COD"),doc.htModel("UN_MOP_TAB",0),"MOP_CODNAM");
      addFacetText(Fld_MopNam12,meansofpayment.de("NAM"),"AN17");
      addFacetText(Fld_MopRef12,meansofpayment.de("REF"),"AN17");
      addFacetHistorize(Fld_MopRefBnk12,meansofpayment.de("BNK"),doc.htModel("UN_BNK_TAB",0),"BNK_CODNAM");
      addFacetNumeric(Fld_MopAmt12,meansofpayment.de("AMT"),"NMU");
      // Bound to "AMT"/"MOP", apart from "AMT"/"TOT" shown in Fld_AmtPaid.
      addFacetNumeric(Fld_TotAmtMop,ds("AMT").de("MOP"),"NMU");
  }
  /**
   * Disables display-only fields. Left editable are the company code, the customs office code, the
   * case file year, serial and number, and each row's code, reference, bank and amount.
   */
  public void initRules() {
      Fld_CmpNam.setEnabled(false);
      Ftx_CmpAdd.setEnabled(false);
      Fld_PreBal.setEnabled(false);
      Fld_CurBal.setEnabled(false);
      Fld_TotAmtMop.setEnabled(false);
      Fld_RcptYear.setEnabled(false);
      Fld_RcptSer.setEnabled(false);
      Fld_RcptNber.setEnabled(false);
      Fld_RcptDate.setEnabled(false);
      Fld_AmtPaid.setEnabled(false);
      Fld_CustOffNam.setEnabled(false);
      Fld_CseRef.setEnabled(false);
      Fld_CseDat.setEnabled(false);
      Fld_CseTyp.setEnabled(false);
      // Descriptions are disabled on all twelve rows, while the code combo beside each stays
      // editable.
      Fld_MopNam1.setEnabled(false);
      Fld_MopNam2.setEnabled(false);
      Fld_MopNam3.setEnabled(false);
      Fld_MopNam4.setEnabled(false);
      Fld_MopNam5.setEnabled(false);
      Fld_MopNam6.setEnabled(false);
      Fld_MopNam7.setEnabled(false);
      Fld_MopNam8.setEnabled(false);
      Fld_MopNam9.setEnabled(false);
      Fld_MopNam10.setEnabled(false);
      Fld_MopNam11.setEnabled(false);
      Fld_MopNam12.setEnabled(false);
  }

  /**
   * Looks up the key through IntlObj in the "un.asypca" message bundle; every label and field text
   * on the form passes through here.
   */
  private static String lng(String property_key) {
    return IntlObj.createMessage("un.asypca", property_key);
  }
}
