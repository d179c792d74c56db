/*
 * Builds the form for entering or updating a working paper: the constructor takes one pooled
 * ElfField for every value shown and then calls initVisualControlsI18n, initVisualControls places
 * labels and fields at fixed pixel positions inside titled borders, initFacets binds each field to
 * a data element of the page's D_WrkPaper document with a format or a history lookup, and
 * initRules disables fields. Every field must be assigned in the constructor before the other
 * methods run, since each of them dereferences the fields directly. After initRules, of the 32
 * fields only the referred unit code, category code, priority code and scope are left enabled by
 * this class.
 */
package un.asypca.paper.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.paper.D_WrkPaper;

/** VP_WrkPaper, Visual Page to input/update a working paper */
public class VP_WrkPaper extends AWVisualTemplate {

  /**
   * The ElfField members below are transient, so they are skipped by Java serialization and come
   * back null on a deserialized page, because this class declares no readObject to rebuild them.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Working paper reference (year, serial, number) and date, bound to the document's IDE subtree.
   */
  private transient ElfField Fld_IdeYea;
  private transient ElfField Fld_IdeSer;
  private transient ElfField Fld_IdeNbr;
  private transient ElfField Fdt_IdeDat;
  
  /**
   * Company block, bound to the CMP subtree and shown read-only.
   */
  private transient ElfField fld_CmpCod;
  private transient ElfField fld_CmpNam;
  private transient ElfField fld_CmpAdd;
  private transient ElfField fld_CmpTel;
  private transient ElfField fld_CmpEml;

  /**
   * Working paper status, bound to IDE.STA next to the reference fields.
   */
  private transient ElfField fld_WrkPerSta;
  
  /**
   * Reference of the case this working paper belongs to, bound to the nested CSE.IDE subtree.
   */
  private transient ElfField Fld_CseIdeYea;
  private transient ElfField Fld_CseIdeSer;
  private transient ElfField Fld_CseIdeNbr;
  private transient ElfField Fdt_CseIdeDat;

  /**
   * Audit period start and end dates and a separate week count, each bound to its own element
   * under ADT.DAT.
   */
  private transient ElfField Fdt_AdtDatBeg;
  private transient ElfField Fdt_AdtDatEnd;
  private transient ElfField Fld_AdtDatWks;
  
  /**
   * Audit classification pairs (type, category, priority, referred unit) of a code and its
   * description, plus the free-text scope in fld_AdtObj.
   */
  private transient ElfField fld_AdtTypCod;
  private transient ElfField fld_AdtTypDsc;
  private transient ElfField fld_AdtObj;
  private transient ElfField fld_AdtCatCod;
  private transient ElfField fld_AdtCatDsc;
  private transient ElfField fld_AdtPrtCod;
  private transient ElfField fld_AdtPrtDsc;
  private transient ElfField fld_AdtUntCod;
  private transient ElfField fld_AdtUntNam;
  
  /**
   * Audit team code and description, plus user name and full name of the assigned auditor (AAU)
   * and the lead auditor (CAU).
   */
  private transient ElfField Fld_AdtTmcCod;
  private transient ElfField Fld_AdtTmcDsc;
  private transient ElfField Fld_AdtTmcAauUsr;
  private transient ElfField Fld_AdtTmcAauNam;
  private transient ElfField Fld_AdtTmcCauUsr;
  private transient ElfField Fld_AdtTmcCauNam;
  
  /**
   * Page size is 950 by 600 pixels; the layout below is drawn inside that area.
   */
  public VP_WrkPaper() {
    super("asypca", 950, 600);
    Fld_IdeYea                                = VP_WrkPaper.elfFieldPool.getElfField();
    Fld_IdeSer                                = VP_WrkPaper.elfFieldPool.getElfField();
    Fld_IdeNbr                                = VP_WrkPaper.elfFieldPool.getElfField();
    Fdt_IdeDat                                = VP_WrkPaper.elfFieldPool.getElfField();

    fld_CmpCod                                = ElfVisualPage.elfFieldPool.getElfField();
    fld_CmpNam                                = ElfVisualPage.elfFieldPool.getElfField();
    fld_CmpAdd                                = ElfVisualPage.elfFieldPool.getElfField();
    fld_CmpTel                                = ElfVisualPage.elfFieldPool.getElfField();
    fld_CmpEml                                = ElfVisualPage.elfFieldPool.getElfField();
    
    fld_WrkPerSta                             = ElfVisualPage.elfFieldPool.getElfField();

    Fld_CseIdeYea                             = VP_WrkPaper.elfFieldPool.getElfField();
    Fld_CseIdeSer                             = VP_WrkPaper.elfFieldPool.getElfField();
    Fld_CseIdeNbr                             = VP_WrkPaper.elfFieldPool.getElfField();
    Fdt_CseIdeDat                             = VP_WrkPaper.elfFieldPool.getElfField();
    
    Fdt_AdtDatBeg                             = VP_WrkPaper.elfFieldPool.getElfField();
    Fdt_AdtDatEnd                             = VP_WrkPaper.elfFieldPool.getElfField();
    Fld_AdtDatWks                             = VP_WrkPaper.elfFieldPool.getElfField();

    fld_AdtTypCod                             = ElfVisualPage.elfFieldPool.getElfField();
    fld_AdtTypDsc                             = ElfVisualPage.elfFieldPool.getElfField();
    fld_AdtObj                                = ElfVisualPage.elfFieldPool.getElfField();
    fld_AdtCatCod                             = ElfVisualPage.elfFieldPool.getElfField();
    fld_AdtCatDsc                             = ElfVisualPage.elfFieldPool.getElfField();
    fld_AdtPrtCod                             = ElfVisualPage.elfFieldPool.getElfField();
    fld_AdtPrtDsc                             = ElfVisualPage.elfFieldPool.getElfField();
    fld_AdtUntCod                             = ElfVisualPage.elfFieldPool.getElfField();
    fld_AdtUntNam                             = ElfVisualPage.elfFieldPool.getElfField();
    
    Fld_AdtTmcCod                             = VP_WrkPaper.elfFieldPool.getElfField();
    Fld_AdtTmcDsc                             = VP_WrkPaper.elfFieldPool.getElfField();
    Fld_AdtTmcAauUsr                          = VP_WrkPaper.elfFieldPool.getElfField();
    Fld_AdtTmcAauNam                          = VP_WrkPaper.elfFieldPool.getElfField();
    Fld_AdtTmcCauUsr                          = VP_WrkPaper.elfFieldPool.getElfField();
    Fld_AdtTmcCauNam                          = VP_WrkPaper.elfFieldPool.getElfField();
    // Called only after all 32 fields are assigned, so nothing it triggers can meet a null field.
    initVisualControlsI18n();
  }

  /** initVisualControls, place where we add visual controls with i18n support */
  @Override
  public void initVisualControls() {
    // Base y offset: each control's y is titledBorderY + PADDING + a fixed offset, so changing
    // this value shifts the whole page down or up together.
    int titledBorderY = 1;

    addTitleStripe(0, 0, 950, 24, lng("Working Paper"));

    // Working paper document info
    addTitledBorder(10, titledBorderY + AWVisualTemplate.PADDING + 20, 935, AWVisualTemplate.PADDING + 550 + AWVisualTemplate.BOTTOM_PADDING, "");
    // Company(Tax Registration Number [TRN]) ide. border
    addTitledBorder(15, titledBorderY + AWVisualTemplate.PADDING + 40, 410 + AWVisualTemplate.RIGHT_PADDING, AWVisualTemplate.PADDING + 120 + AWVisualTemplate.BOTTOM_PADDING,
        lng("Company"));
    // Company(Tax Registration Number [TRN]), code field in VISUAL PAGE
    add(260, titledBorderY + AWVisualTemplate.PADDING + 63, 25, 20, lng("TRN"));
    // The TRN label spans x 260 to 285 and the code field starts at 290, leaving a 5 pixel gap on
    // the same row.
    add(290, titledBorderY + AWVisualTemplate.PADDING + 63, 130, 20, fld_CmpCod, lng("Company code"));
    // Company(Tax Registration Number [TRN]), name field in VISUAL PAGE
    add(35, titledBorderY + AWVisualTemplate.PADDING + 85, 385, 20, fld_CmpNam, lng("Company name"));
    // Company(Tax Registration Number [TRN]), address field in VISUAL PAGE
    add(35, titledBorderY + AWVisualTemplate.PADDING + 107, 385, 45, fld_CmpAdd, lng("Company address"));
    // Company(Tax Registration Number [TRN]), telephone field in VISUAL PAGE
    add(35, titledBorderY + AWVisualTemplate.PADDING + 154, 180, 20, fld_CmpTel, lng("Company telephone"));
    // Company(Tax Registration Number [TRN]), email field in VISUAL PAGE
    add(240, titledBorderY + AWVisualTemplate.PADDING + 154, 180, 20, fld_CmpEml, lng("Company email address"));

    // Case ide. border
    addTitledBorder(455, titledBorderY + AWVisualTemplate.PADDING + 40, 485, AWVisualTemplate.PADDING + 120 + AWVisualTemplate.BOTTOM_PADDING,
        lng("Identification"));
    // Case ide. fields in VISUAL PAGE
    add(475, titledBorderY + AWVisualTemplate.PADDING + 63, 150, 24, lng("Case Number"));
    // Case reference columns: year at 475 (to 535), serial at 542 (to 562), number at 570 (to
    // 670), then the date column at 678; the working paper reference row below reuses the same x
    // positions.
    add(475, titledBorderY + AWVisualTemplate.PADDING + 83, 60, 20, Fld_CseIdeYea, lng("Case registrtion year"));
    add(542, titledBorderY + AWVisualTemplate.PADDING + 83, 20, 20, Fld_CseIdeSer, lng("Case registrtion serial letter"));
    add(570, titledBorderY + AWVisualTemplate.PADDING + 83, 100, 20, Fld_CseIdeNbr, lng("Case registrtion number"));
    
    add(678, titledBorderY + AWVisualTemplate.PADDING + 63, 150, 24, lng("Date"));
    add(678, titledBorderY + AWVisualTemplate.PADDING + 83, 75, 20, Fdt_CseIdeDat, lng("Case registrtion date"));

    // Working paper document ide. - reference fields in VISUAL PAGE
    add(475, titledBorderY + AWVisualTemplate.PADDING + 114, 150, 24, lng("Working Paper Reference"));
    // Same columns as the case row, but 55 pixels lower (offset 138 against 83), with the label
    // row at 114.
    add(475, titledBorderY + AWVisualTemplate.PADDING + 138, 60, 20, Fld_IdeYea, lng("Working paper year"));
    add(542, titledBorderY + AWVisualTemplate.PADDING + 138, 20, 20, Fld_IdeSer,
        lng("Working paper serial letter"));
    add(570, titledBorderY + AWVisualTemplate.PADDING + 138, 100, 20, Fld_IdeNbr, lng("Working paper number"));
    // Working paper document ide. - date field in VISUAL PAGE
    add(678, titledBorderY + AWVisualTemplate.PADDING + 114, 150, 24, lng("Date"));
    add(678, titledBorderY + AWVisualTemplate.PADDING + 138, 75, 20, Fdt_IdeDat, lng("Working paper date"));
    // Working paper document ide. - Status field in VISUAL PAGE
    add(763, titledBorderY + AWVisualTemplate.PADDING + 114, 100, 24, lng("Status"));
    // Status sits to the right of the date field (678 + 75 = 753), starting at 763.
    add(763, titledBorderY + AWVisualTemplate.PADDING + 138, 130, 20, fld_WrkPerSta, lng("Working paper - status"));

    // Working paper document ide. - audit type fields in VISUAL PAGE
    add(35, titledBorderY + AWVisualTemplate.PADDING + 190, 150, 24, lng("Audit type"));
    // Left column pairs put the code at x 35 and the description at x 102; right column pairs use
    // x 475 and 542.
    add(35, titledBorderY + AWVisualTemplate.PADDING + 214, 60, 20, fld_AdtTypCod, lng("Audit type - code"));
    add(102, titledBorderY + AWVisualTemplate.PADDING + 214, 230, 20, fld_AdtTypDsc, lng("Audit type - description"));
    // Working paper document ide. - referred unit fields in VISUAL PAGE
    add(475, titledBorderY + AWVisualTemplate.PADDING + 190, 150, 24, lng("Referred unit"));
    add(475, titledBorderY + AWVisualTemplate.PADDING + 214, 60, 20, fld_AdtUntCod, lng("Referred unit - code"));
    add(542, titledBorderY + AWVisualTemplate.PADDING + 214, 200, 20, fld_AdtUntNam, lng("Referred unit - name"));
    // Working paper document ide. - Category fields in VISUAL PAGE
    add(35, titledBorderY + AWVisualTemplate.PADDING + 237, 150, 24, lng("Category"));
    // Category row sits 47 pixels below the audit type row (261 against 214).
    add(35, titledBorderY + AWVisualTemplate.PADDING + 261, 60, 20, fld_AdtCatCod, lng("Category - code"));
    add(102, titledBorderY + AWVisualTemplate.PADDING + 261, 230, 20, fld_AdtCatDsc, lng("Category - description"));
    // Working paper document ide. - Priority fields in VISUAL PAGE
    add(475, titledBorderY + AWVisualTemplate.PADDING + 237, 150, 24, lng("Priority"));
    // Priority mirrors the referred unit layout in the right column.
    add(475, titledBorderY + AWVisualTemplate.PADDING + 261, 60, 20, fld_AdtPrtCod, lng("Priority - code"));
    add(542, titledBorderY + AWVisualTemplate.PADDING + 261, 200, 20, fld_AdtPrtDsc, lng("Priority - description"));

    // Scope border
    addTitledBorder(15, titledBorderY + AWVisualTemplate.PADDING + 286, 925, AWVisualTemplate.PADDING + 95 + AWVisualTemplate.BOTTOM_PADDING, "Scope");
    // Working paper document ide. - Scope fields in VISUAL PAGE
    add(35, titledBorderY + AWVisualTemplate.PADDING + 306, 885, 100, fld_AdtObj, lng("Scope"));
    
    // Vertical offset of the audit team information block
    int tiPadding = 235;
    // Working paper document ide. Audit team information border
    addTitledBorder(15, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 190, 925, AWVisualTemplate.PADDING + 115 + AWVisualTemplate.BOTTOM_PADDING,
        "Audit team information");
    
    // Working paper document ide. - Audit period(begin-end)/weeks fields in VISUAL PAGE
    add(35, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 214, 150, 24, lng("Audit period"));
    // With tiPadding = 235 the team border starts at offset 425 (235 + 190), below the scope field
    // that ends at 406 (306 + 100); this row lands at offset 473 (235 + 238).
    add(35, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 238, 75, 20, Fdt_AdtDatBeg, lng("Audit period - start date"));
    // The "To" label fills the gap between the start date (35 to 110) and the end date at 145.
    add(120, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 238, 20, 20, lng("To"));
    // End date spans x 145 to 220; the weeks column starts at 235.
    add(145, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 238, 75, 20, Fdt_AdtDatEnd, lng("Audit period - end date"));
    add(235, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 214, 130, 24, lng("Weeks"));
    add(235, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 238, 75, 20, Fld_AdtDatWks,
        lng("Audit period - Number of weeks"));

    // Working paper document ide. - Audit Team Information fields in VISUAL PAGE
    add(35, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 269, 100, 24, lng("Audit Team"));
    // Team code and description share the row at offset 293 with the lead auditor fields.
    add(35, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 293, 100, 20, Fld_AdtTmcCod, lng("Team code"));
    add(150, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 293, 250, 20, Fld_AdtTmcDsc, lng("Team description"));
    
    // Assigned auditor occupies the right column on the same rows as the audit period.
    add(475, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 214, 100, 24, lng("Assigned auditor"));
    add(475, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 238, 120, 20, Fld_AdtTmcAauUsr,
        lng("Assigned auditor - user name"));
    add(605, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 238, 200, 20, Fld_AdtTmcAauNam,
        lng("Assigned auditor - Full name"));

    // Lead auditor sits one row below the assigned auditor, 55 pixels lower (269 against 214).
    add(475, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 269, 100, 24, lng("Lead auditor"));
    add(475, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 293, 120, 20, Fld_AdtTmcCauUsr, lng("Lead auditor - user name"));
    add(605, titledBorderY + AWVisualTemplate.PADDING + tiPadding + 293, 200, 20, Fld_AdtTmcCauNam, lng("Lead auditor - Full name"));
  }

  /** initFacets, place where we add facets to define fields' format and help */
  @Override
  public void initFacets() {
    // Company (Tax Registration Number [TRN]) fields' formats + helps
    D_WrkPaper pca = (D_WrkPaper)this.getDocument();
    // pca is the page's document cast to D_WrkPaper; the cast throws ClassCastException if the
    // page is attached to any other document type. The format strings are passed to the framework
    // as they stand.
    addFacetText(fld_CmpCod, pca.ds("CMP").de("COD"), "X17");
    addFacetText(fld_CmpNam, pca.ds("CMP").de("NAM"), "X35");
    addFacetMemo(fld_CmpAdd, pca.ds("CMP").de("ADD"), "X70");
    addFacetText(fld_CmpTel, pca.ds("CMP").de("TEL"), "N15");
    addFacetText(fld_CmpEml, pca.ds("CMP").de("EML"), "X35");   

    
    // Case IDE fields' formats + helps
    addFacetText(Fld_CseIdeYea, pca.ds("CSE").ds("IDE").de("YEA"), "N4");
    // Case identity paths go through CSE before IDE, so they stay distinct from the working
    // paper's own IDE elements bound below.
    addFacetText(Fld_CseIdeSer, pca.ds("CSE").ds("IDE").de("SER"), "UN1");
    addFacetText(Fld_CseIdeNbr, pca.ds("CSE").ds("IDE").de("NBR"), "N6");
    addFacetDate(Fdt_CseIdeDat, pca.ds("CSE").ds("IDE").de("DAT"), "Date");

    // IDE fields' formats + helps
    addFacetText(Fld_IdeYea, pca.ds("IDE").de("YEA"), "N4");
    // Working paper reference paths point at the top-level IDE subtree, the same one that holds
    // STA for the status field.
    addFacetText(Fld_IdeSer, pca.ds("IDE").de("SER"), "UN1");
    addFacetText(Fld_IdeNbr, pca.ds("IDE").de("NBR"), "N6");
    addFacetDate(Fdt_IdeDat, pca.ds("IDE").de("DAT"), "Date");  
    
    // Status field facet
    addFacetText(fld_WrkPerSta, pca.ds("IDE").de("STA"), "X35");

    // Audit type fields' formats + helps
    addFacetHistorize(fld_AdtTypCod, pca.ds("ADT").ds("TYP").de("COD"), pca.htI18n("AUDIT_TYPE", 0), "AUDIT_TYPE"); 
    // Descriptions get plain text facets while the matching codes use addFacetHistorize, which
    // takes a lookup name and a table from pca.htI18n.
    addFacetText(fld_AdtTypDsc, pca.ds("ADT").ds("TYP").de("DSC"), "X50");

    // Referred unit fields' formats + helps
    addFacetHistorize(fld_AdtUntCod, pca.ds("ADT").ds("UNT").de("COD"), pca.htI18n("UNIT_REFERENCE", 0), "UNIT_REFERENCE");
    // The unit name is bound to NAM, not DSC as for the other description fields.
    addFacetText(fld_AdtUntNam, pca.ds("ADT").ds("UNT").de("NAM"), "X50");    

    // Category fields' formats + helps
    addFacetHistorize(fld_AdtCatCod, pca.ds("ADT").ds("CAT").de("COD"), pca.htI18n("AUDIT_CATEGORY", 0), "PCA_CATEGORY");
    // Category and priority descriptions take the X75 format, against X50 for type and unit
    // descriptions.
    addFacetText(fld_AdtCatDsc, pca.ds("ADT").ds("CAT").de("DSC"), "X75");

    // Priority fields' formats + helps
    addFacetHistorize(fld_AdtPrtCod, pca.ds("ADT").ds("PRT").de("COD"), pca.htI18n("AUDIT_PRIORITY", 0), "PCA_PRIORITY");
    // Priority follows the same code and description pattern as category, with a history lookup on
    // the code.
    addFacetText(fld_AdtPrtDsc, pca.ds("ADT").ds("PRT").de("DSC"), "X75");    

    // Scope field facet
    addFacetMemo(fld_AdtObj, pca.ds("ADT").de("OBJ"));
    
    // Audit period(begin/end/weeks) fields' formats + helps
    addFacetDate(Fdt_AdtDatBeg, pca.ds("ADT").ds("DAT").de("BEG"), "Date");  
    // Start and end dates are bound separately; nothing in this class derives one from the other.
    addFacetDate(Fdt_AdtDatEnd, pca.ds("ADT").ds("DAT").de("END"), "Date");
    // The week count is its own data element; this page does not compute it from the two dates.
    addFacetText(Fld_AdtDatWks, pca.ds("ADT").ds("DAT").de("WKS"), "N4");

    // Audit team Information fields' formats + helps
    addFacetText(Fld_AdtTmcCod, pca.ds("ADT").ds("TMC").de("COD"), "X35");
    // Team fields sit under ADT.TMC; the auditor entries go two levels deeper under AUD.
    addFacetText(Fld_AdtTmcDsc, pca.ds("ADT").ds("TMC").de("DSC"), "X75");
    // Assigned auditor data lives under ADT.TMC.AUD.AAU, with USR and NAM as sibling elements.
    addFacetText(Fld_AdtTmcAauUsr, pca.ds("ADT").ds("TMC").ds("AUD").ds("AAU").de("USR"), "X35");
    addFacetText(Fld_AdtTmcAauNam, pca.ds("ADT").ds("TMC").ds("AUD").ds("AAU").de("NAM"), "X55");
    // Lead auditor data lives under ADT.TMC.AUD.CAU and is reached through the page's own ds
    // rather than through pca.
    addFacetText(Fld_AdtTmcCauUsr, ds("ADT").ds("TMC").ds("AUD").ds("CAU").de("USR"), "X35");
    addFacetText(Fld_AdtTmcCauNam, ds("ADT").ds("TMC").ds("AUD").ds("CAU").de("NAM"), "X55"); 
  }

  /** initRules, place where we add rules to overload visual page functionality */
  @Override
  public void initRules() {
    // Every field disabled here still shows its bound value; only user input is blocked.
    Fld_IdeYea.setEnabled(false);
    Fld_IdeSer.setEnabled(false);
    Fld_IdeNbr.setEnabled(false);
    Fdt_IdeDat.setEnabled(false);
    
    // Company fields
    fld_CmpCod.setEnabled(false);
    // The whole company block is read-only, so the email field keeps its X35 text facet for
    // display only.
    fld_CmpNam.setEnabled(false);
    fld_CmpAdd.setEnabled(false);
    fld_CmpTel.setEnabled(false);
    fld_CmpEml.setEnabled(false);   
    
    // Case fields
    Fld_CseIdeYea.setEnabled(false);
    // Case reference fields are shown but never typed into on this page.
    Fld_CseIdeSer.setEnabled(false);
    Fld_CseIdeNbr.setEnabled(false);
    Fdt_CseIdeDat.setEnabled(false);
    
    // Audit period
    Fdt_AdtDatBeg.setEnabled(false);
    // The audit period, including the week count, is display-only here.
    Fdt_AdtDatEnd.setEnabled(false);
    Fld_AdtDatWks.setEnabled(false);
    
    // Audit type
    fld_AdtTypCod.setEnabled(false);
    
    // Audit team information
    Fld_AdtTmcCod.setEnabled(false);
    // All six team fields are disabled, both the codes and the auditor names.
    Fld_AdtTmcDsc.setEnabled(false);
    Fld_AdtTmcAauUsr.setEnabled(false);
    Fld_AdtTmcAauNam.setEnabled(false);
    Fld_AdtTmcCauUsr.setEnabled(false);
    Fld_AdtTmcCauNam.setEnabled(false);
    
    // Status
    fld_WrkPerSta.setEnabled(false);
    
    // Descriptions
    fld_AdtTypDsc.setEnabled(false);
    // Descriptions are disabled while the unit, category and priority codes stay enabled, so those
    // values are changed only through their codes and history lookups.
    fld_AdtUntNam.setEnabled(false);
    fld_AdtCatDsc.setEnabled(false);
    fld_AdtPrtDsc.setEnabled(false);
  }

  /** private function to localise a message. */
  private static String lng(String property) {
    // The English text itself is the message key, looked up in the "un.asypca" resource set by
    // IntlObj.createMessage.
    return IntlObj.createMessage("un.asypca", property);
  }
}
