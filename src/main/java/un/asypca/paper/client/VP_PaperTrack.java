package un.asypca.paper.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.paper.D_WrkPaper;

/** VP_PaperTrack, Visual Page showing the tracking of a working paper */
public class VP_PaperTrack extends AWVisualTemplate {

  /**
   * Kept fixed so the serialized form stays compatible. The ElfField members below are transient
   * and are not part of that form.
   */
  private static final long serialVersionUID = 1L;

  /**
   * Transient, so default serialization skips these widgets. They are assigned only in this
   * constructor, so deserializing the page does not restore them.
   */
  private transient ElfField Fld_IdeYea;
  private transient ElfField Fld_IdeSer;
  private transient ElfField Fld_IdeNbr;
  private transient ElfField Fdt_IdeDat;
  
  private transient ElfField fld_CmpCod;
  private transient ElfField fld_CmpNam;
  private transient ElfField fld_CmpAdd;
  private transient ElfField fld_CmpTel;
  private transient ElfField fld_CmpEml;

  private transient ElfField fld_AdtTypCod;
  private transient ElfField fld_AdtTypDsc;
  private transient ElfField fld_AdtUntCod;
  private transient ElfField fld_AdtUntNam;

  private transient ElfField fld_WrkPerSta;

  public VP_PaperTrack() {
    super("asypca", 950, 580);
    // Every field is taken from the pool before initVisualControlsI18n runs at the end of the
    // constructor. That way no layout or facet code started from there gets a null field. New
    // fields must be pooled above that call.
    Fld_IdeYea                                = VP_PaperTrack.elfFieldPool.getElfField();
    Fld_IdeSer                                = VP_PaperTrack.elfFieldPool.getElfField();
    Fld_IdeNbr                                = VP_PaperTrack.elfFieldPool.getElfField();
    Fdt_IdeDat                                = VP_PaperTrack.elfFieldPool.getElfField();

    fld_CmpCod                                = ElfVisualPage.elfFieldPool.getElfField();
    fld_CmpNam                                = ElfVisualPage.elfFieldPool.getElfField();
    fld_CmpAdd                                = ElfVisualPage.elfFieldPool.getElfField();
    fld_CmpTel                                = ElfVisualPage.elfFieldPool.getElfField();
    fld_CmpEml                                = ElfVisualPage.elfFieldPool.getElfField();
    
    fld_AdtTypCod                             = ElfVisualPage.elfFieldPool.getElfField();
    fld_AdtTypDsc                             = ElfVisualPage.elfFieldPool.getElfField();
    fld_AdtUntCod                             = ElfVisualPage.elfFieldPool.getElfField();
    fld_AdtUntNam                             = ElfVisualPage.elfFieldPool.getElfField();
    
    fld_WrkPerSta                             = ElfVisualPage.elfFieldPool.getElfField();
    initVisualControlsI18n();
  }

  /** initVisualControls, place where we add visual controls with i18n support */
  @Override
  public void initVisualControls() {
    // Base y added to every control and border below. Changing this one value shifts the whole
    // form vertically.
    int titledBorderY = 1;

    // The stripe width of 950 matches the page width passed to the superclass constructor.
    addTitleStripeAndFlag(0, 0, 950, 24, lng("Working paper - Tracking"));

    // Working paper document info
    addTitledBorder(10, titledBorderY + AWVisualTemplate.PADDING + 20, 935, AWVisualTemplate.PADDING + 570 + AWVisualTemplate.BOTTOM_PADDING, "");

    // Company(Tax Registration Number [TRN]) ide. border
    addTitledBorder(15, titledBorderY + AWVisualTemplate.PADDING + 40, 410 + AWVisualTemplate.RIGHT_PADDING, AWVisualTemplate.PADDING + 120 + AWVisualTemplate.BOTTOM_PADDING,
        lng("Company"));
    // Company(Tax Registration Number [TRN]), code field in VISUAL PAGE
    add(260, titledBorderY + AWVisualTemplate.PADDING + 63, 25, 20, lng("TRN"));
    // The "TRN" label spans x 260 to 285, and the code field starts at 290, leaving a 5 pixel gap.
    add(290, titledBorderY + AWVisualTemplate.PADDING + 63, 130, 20, fld_CmpCod, lng("Company code"));
    // Company(Tax Registration Number [TRN]), name field in VISUAL PAGE
    add(35, titledBorderY + AWVisualTemplate.PADDING + 85, 385, 20, fld_CmpNam, lng("Company name"));
    // Company(Tax Registration Number [TRN]), address field in VISUAL PAGE
    add(35, titledBorderY + AWVisualTemplate.PADDING + 107, 385, 45, fld_CmpAdd, lng("Company address"));
    // Company(Tax Registration Number [TRN]), telephone field in VISUAL PAGE
    add(35, titledBorderY + AWVisualTemplate.PADDING + 154, 180, 20, fld_CmpTel, lng("Company telephone"));
    // Company(Tax Registration Number [TRN]), email field in VISUAL PAGE
    add(240, titledBorderY + AWVisualTemplate.PADDING + 154, 180, 20, fld_CmpEml, lng("Company email address"));


    // Working paper document ide. border
    addTitledBorder(457, titledBorderY + AWVisualTemplate.PADDING + 48, 481, AWVisualTemplate.PADDING + 110 + AWVisualTemplate.BOTTOM_PADDING,
        lng(""));
    // Working paper document ide. - reference fields in VISUAL PAGE
    add(475, titledBorderY + AWVisualTemplate.PADDING + 50, 150, 24, lng("Working Paper Reference"));
    // Reference row layout: year 475 to 535, serial 542 to 562, number 570 to 670, then the date
    // at 678. If one box is resized, the boxes to its right must shift by the same amount.
    add(475, titledBorderY + AWVisualTemplate.PADDING + 70, 60, 20, Fld_IdeYea, lng("Working paper year"));
    add(542, titledBorderY + AWVisualTemplate.PADDING + 70, 20, 20, Fld_IdeSer,
        lng("Working paper serial letter"));
    add(570, titledBorderY + AWVisualTemplate.PADDING + 70, 100, 20, Fld_IdeNbr, lng("Working paper number"));
    // Working paper document ide. - date field in VISUAL PAGE
    add(678, titledBorderY + AWVisualTemplate.PADDING + 50, 150, 24, lng("Date"));
    add(678, titledBorderY + AWVisualTemplate.PADDING + 70, 75, 20, Fdt_IdeDat, lng("Working paper date"));
    // Working paper document ide. - audit type fields in VISUAL PAGE
    add(475, titledBorderY + AWVisualTemplate.PADDING + 93, 150, 24, lng("Audit type"));
    add(475, titledBorderY + AWVisualTemplate.PADDING + 113, 60, 20, fld_AdtTypCod, lng("Audit type - code"));
    add(542, titledBorderY + AWVisualTemplate.PADDING + 113, 230, 20, fld_AdtTypDsc, lng("Audit type - description"));
    // Working paper document ide. - referred unit fields in VISUAL PAGE
    add(475, titledBorderY + AWVisualTemplate.PADDING + 136, 150, 24, lng("Referred unit"));
    add(475, titledBorderY + AWVisualTemplate.PADDING + 156, 60, 20, fld_AdtUntCod, lng("Referred unit - code"));
    add(542, titledBorderY + AWVisualTemplate.PADDING + 156, 200, 20, fld_AdtUntNam, lng("Referred unit - name"));
    // Working paper document ide. - status fields in VISUAL PAGE
    add(762, titledBorderY + AWVisualTemplate.PADDING + 136, 100, 24, lng("Status"));
    add(762, titledBorderY + AWVisualTemplate.PADDING + 156, 130, 20, fld_WrkPerSta, lng("Working paper - status"));
  }

  /** initFacets, place where we add facets to define fields' format and help */
  @Override
  public void initFacets() {
    // Company(Tax Registration Number [TRN]) fields' formats + helps
    D_WrkPaper pca = (D_WrkPaper)this.getDocument();
    // pca comes from casting getDocument(). Binding this page to a document that is not a
    // D_WrkPaper throws ClassCastException before any facet is added.
    addFacetText(fld_CmpCod, pca.ds("CMP").de("COD"), "X17");
    addFacetMemo(fld_CmpNam, pca.ds("CMP").de("NAM"), "X35");
    addFacetMemo(fld_CmpAdd, pca.ds("CMP").de("ADD"), "X70");
    addFacetText(fld_CmpTel, pca.ds("CMP").de("TEL"), "N15");
    addFacetMemo(fld_CmpEml, pca.ds("CMP").de("EML"), "X35");

    // ide. fields' formats + helps
    addFacetText(Fld_IdeYea, ds("IDE").de("YEA"), "N4");
    addFacetText(Fld_IdeSer, ds("IDE").de("SER"), "UN1");
    addFacetText(Fld_IdeNbr, ds("IDE").de("NBR"), "N6");
    addFacetDate(Fdt_IdeDat, ds("IDE").de("DAT"), "Date");

    // Audit type fields' formats + helps
    addFacetText(fld_AdtTypCod, pca.ds("ADT").ds("TYP").de("COD"), "X5");
    addFacetText(fld_AdtTypDsc, pca.ds("ADT").ds("TYP").de("DSC"), "X35");
    
    // Referred unit fields' formats + helps
    addFacetText(fld_AdtUntCod, pca.ds("ADT").ds("UNT").de("COD"), "X5");
    addFacetText(fld_AdtUntNam, pca.ds("ADT").ds("UNT").de("NAM"), "X35"); 

    // Status fields' formats + helps
    addFacetText(fld_WrkPerSta, pca.ds("IDE").de("STA"), "X35"); 
  }

  /** initRules, place where we add rules to overload visual page functionality */
  @Override
  public void initRules() {
    // This page only displays tracking data. initRules disables every field declared in this
    // class, so nothing on it can be edited.
    Fld_IdeYea.setEnabled(false);
    Fld_IdeSer.setEnabled(false);
    Fld_IdeNbr.setEnabled(false);
    Fdt_IdeDat.setEnabled(false);
    
    fld_WrkPerSta.setEnabled(false);
    
    // Company fields
    fld_CmpCod.setEnabled(false);
    fld_CmpNam.setEnabled(false);
    fld_CmpAdd.setEnabled(false);
    fld_CmpTel.setEnabled(false);
    fld_CmpEml.setEnabled(false);

    // Audit type and Referred unit fields
    fld_AdtTypCod.setEnabled(false);
    fld_AdtTypDsc.setEnabled(false);
    fld_AdtUntCod.setEnabled(false);
    fld_AdtUntNam.setEnabled(false);
  }

  /** private function to localise a message. */
  private static String lng(String property) {
    // The English text is the message property looked up under "un.asypca". If a label is
    // reworded, its translation entries must use the new text.
    return IntlObj.createMessage("un.asypca", property);
  }
}
