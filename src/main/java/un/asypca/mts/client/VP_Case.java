/*
 * Defines a case page that shows a D_Pca document as a fixed-position form: company data, plan,
 * registration, audit type and status, three contact blocks, terms of reference, a files location
 * with an open button, and an uploaded report. initFacets ties each pooled field to an element of
 * the document. initVisualControls places the fields and their localized labels on the page.
 * initRules connects the open button to a document event and disables the fields that only display
 * data. initFacets and initRules both cast getDocument() to D_Pca, so the page needs a D_Pca
 * document bound before either runs.
 */
package un.asypca.mts.client;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.KernelEvent;
import so.swing.KButton;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.mts.D_Pca;
import un.asypca.mts.facets.client.AWFileUpload;
import un.asypca.mts.facets.client.AWFileUploadFacet;

/**
 * Holds one field per shown document element; all fields are transient and filled at instance
 * creation, so the methods below only bind, place and configure them.
 */
public class VP_Case extends AWVisualTemplate
{
   private static final long serialVersionUID = 1L;

   // visual components

   private transient ElfField F_ADT_COD = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_ADT_NAM = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_CMP_COD = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_CMP_EMA = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_CMP_NAM = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_CMP_ADD = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_REG_NBR = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_REG_DAT = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_UNT_COD = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_UNT_NAM = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_CMP_TEL = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_PLA_REF = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_PLA_YEA = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_TOT_TOT = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_TPA_STA = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_PRI_COD = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_PRI_NAM = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_PRI_ADD = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_PRI_TEL = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_PRI_MBL = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_PRI_EMA = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_SND_COD = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_SND_NAM = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_SND_ADD = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_SND_TEL = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_SND_MBL = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_SND_EMA = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_ALT_COD = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_ALT_NAM = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_ALT_ADD = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_ALT_TEL = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_ALT_MBL = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_ALT_EMA = ElfVisualPage.elfFieldPool.getElfField();

   private transient ElfField F_TRM_REF = ElfVisualPage.elfFieldPool.getElfField();

   /**
    * Bound to the AUDIT_REPORT element in initFacets and placed by explicit bounds in
    * initVisualControls, unlike the pooled fields.
    */
   private transient AWFileUpload F_FINAL_REPORT = new AWFileUpload(102400L);

   private transient ElfField F_URL = ElfVisualPage.elfFieldPool.getElfField();

   /**
    * Its caption is a plain string and is not passed through lng; the click handling is attached
    * in initRules.
    */
   private transient KButton BTN_OPEN = new KButton("Open");


   /**
    * Passes the page key and two fixed values to the template, then loads the localized texts for
    * the controls.
    */
   public VP_Case()
   {
      super("pca.case", 937, 958);
      initVisualControlsI18n();
   }

   @Override
   public void initFacets()
   {
      // The cast throws ClassCastException if the page is bound to any other document type.
      D_Pca doc = (D_Pca) getDocument();

      // Each facet call ties a field to the element reached by the chained doc calls; most calls
      // also pass a format string that controls what the field accepts or shows.
      addFacetText(F_CMP_COD, doc.ds("CMP").de("COD"), "X17");
      addFacetMemo(F_CMP_NAM, doc.ds("CMP").de("NAM"), "X35");
      addFacetMemo(F_CMP_ADD, doc.ds("CMP").de("ADD"), "X70");
      addFacetMemo(F_CMP_EMA, doc.ds("CMP").de("EMA"), "X20");
      addFacetText(F_CMP_TEL, doc.ds("CMP").de("TEL"), "N15");
      addFacetText(F_PLA_YEA, doc.ds("PLA").de("YEA"), "N4");
      addFacetText(F_PLA_REF, doc.ds("PLA").de("REF"), "UN[-/]15");
      addFacetNumeric(F_REG_NBR, doc.ds("REG").de("NBR"), "INT");
      addFacetDate(F_REG_DAT, doc.ds("REG").de("DAT"), "Date");

      // The audit type and unit each come as a pair: the code uses a historize facet built from a
      // doc lookup under the same key, and the name next to it is a plain text facet.
      addFacetHistorize(F_ADT_COD, doc.ds("ADT").de("COD"), doc.htI18n("AUDIT_TYPE", 0), "AUDIT_TYPE");
      addFacetText(F_ADT_NAM, doc.ds("ADT").de("NAM"), "X35");
      addFacetHistorize(F_UNT_COD, doc.ds("UNT").de("COD"), doc.htI18n("UNIT_REFERENCE", 0), "UNIT_REFERENCE");
      addFacetText(F_UNT_NAM, doc.ds("UNT").de("NAM"), "X35");
      addFacetNumeric(F_TOT_TOT, doc.ds("TOT").de("TOT"), "######.##");
      // The status offers only these two fixed English choices.
      addFacetChoice(F_TPA_STA, doc.ds("TPA").de("STA"), new String[] { "Ongoing", "Completed" });

      // The primary, second and alternate contacts use the same six elements and formats under
      // different prefixes; keep them aligned with the three matching columns in
      // initVisualControls.
      addFacetText(F_PRI_COD, doc.ds("PRI").ds("CNT").de("COD"), "X17");
      addFacetMemo(F_PRI_NAM, doc.ds("PRI").ds("CNT").de("NAM"), "X35");
      addFacetMemo(F_PRI_ADD, doc.ds("PRI").ds("CNT").de("ADD"), "X70");
      addFacetText(F_PRI_TEL, doc.ds("PRI").ds("CNT").de("TEL"), "X15");
      addFacetText(F_PRI_MBL, doc.ds("PRI").ds("CNT").de("MBL"), "X15");
      addFacetText(F_PRI_EMA, doc.ds("PRI").ds("CNT").de("EMA"), "X255");

      addFacetText(F_SND_COD, doc.ds("SND").ds("CNT").de("COD"), "X17");
      addFacetMemo(F_SND_NAM, doc.ds("SND").ds("CNT").de("NAM"), "X35");
      addFacetMemo(F_SND_ADD, doc.ds("SND").ds("CNT").de("ADD"), "X70");
      addFacetText(F_SND_TEL, doc.ds("SND").ds("CNT").de("TEL"), "X15");
      addFacetText(F_SND_MBL, doc.ds("SND").ds("CNT").de("MBL"), "X15");
      addFacetText(F_SND_EMA, doc.ds("SND").ds("CNT").de("EMA"), "X255");

      addFacetText(F_ALT_COD, doc.ds("ALT").ds("CNT").de("COD"), "X17");
      addFacetMemo(F_ALT_NAM, doc.ds("ALT").ds("CNT").de("NAM"), "X35");
      addFacetMemo(F_ALT_ADD, doc.ds("ALT").ds("CNT").de("ADD"), "X70");
      addFacetText(F_ALT_TEL, doc.ds("ALT").ds("CNT").de("TEL"), "X15");
      addFacetText(F_ALT_MBL, doc.ds("ALT").ds("CNT").de("MBL"), "X15");
      addFacetText(F_ALT_EMA, doc.ds("ALT").ds("CNT").de("EMA"), "X255");

      // Unlike the other calls, the terms memo passes no format string.
      addFacetMemo(F_TRM_REF, doc.ds("TRM").de("REF"));
      addFacetText(F_URL, doc.de("URL"), "X255");
      // The report upload is registered through the generic addVisualFacet with its own facet
      // type, because it is not an ElfField.
      addVisualFacet(new AWFileUploadFacet(F_FINAL_REPORT, doc.de("AUDIT_REPORT")));
   }

   @Override
   public void initVisualControls()
   {
      // The first title stripe is placed at absolute coordinates and is not shifted by top.
      addTitleStripe(0, 0, 500, 25, lng("Case information"));

      // Every later row adds this offset, shifting the layout up by 62; for example the company
      // name row sits at y = 135 - 62 = 73.
      int top = -62;

      // The add calls without a field place a label only; the calls with a field place the field
      // together with its localized label text.
      add(84, 112 + top, 100, 20, lng("Company"));
      add(333, 112 + top, 20, 20, lng("No."));
      add(357, 112 + top, 139, 18, F_CMP_COD, lng("Company Number"));

      add(84, 135 + top, 412, 18, F_CMP_NAM, lng("Company Name"));
      add(84, 158 + top, 412, 45, F_CMP_ADD, lng("Company Address"));
      add(84, 208 + top, 412, 18, F_CMP_TEL, lng("Company Telephone"));
      add(84, 231 + top, 412, 18, F_CMP_EMA, lng("Company Email"));

      // The right-hand column starts at x = 512, beside the 412-wide company block that runs from
      // x = 84 to 496.
      add(512, 90 + top, 290, 20, lng("Year and Reference"));

      add(512, 123 + top, 50, 20, F_PLA_YEA, lng("Plan Year"));
      add(572, 123 + top, 230, 20, F_PLA_REF, lng("Plan Reference"));

      add(512, 150 + top, 290, 13, lng("Registration"));

      add(512, 162 + top, 70, 20, F_REG_NBR, lng("Registration number"));
      add(592, 162 + top, 50, 20, F_REG_DAT, lng("Registration date"));

      add(512, 190 + top, 290, 13, lng("Audit Type"));

      add(512, 203 + top, 50, 20, F_ADT_COD, lng("Audit Type - Code"));
      add(572, 203 + top, 230, 20, F_ADT_NAM, lng("Audit Type - Name"));

      // The status sits at x = 730, to the right of the unit block, which ends at 557 + 130 = 687.
      add(730, 230 + top, 194, 20, lng("Audit Status"));
      add(730, 250 + top, 120, 20, F_TPA_STA, lng("Audit Status"));

      add(512, 230 + top, 194, 20, lng("Referred Unit"));

      add(512, 250 + top, 35, 20, F_UNT_COD, lng("Referred Unit - Code"));
      add(557, 250 + top, 130, 20, F_UNT_NAM, lng("Referred Unit - Name"));

      // The three contact columns start at x = 84, 372 and 660, 288 apart, and each is 263 wide;
      // for example 84 + 288 = 372.
      addTitleStripe(84, 284 + top, 838, 25, lng("Contact persons"));

      add(84, 326 + top, 120, 18, lng("Primary contact"));
      add(184, 326 + top, 20, 18, lng("No."));
      add(208, 326 + top, 139, 18, F_PRI_COD, lng("Primary Contact Code"));

      add(84, 349 + top, 263, 18, F_PRI_NAM, lng("Primary Contact Name"));
      add(84, 372 + top, 263, 45, F_PRI_ADD, lng("Primary Contact Address"));
      add(84, 422 + top, 263, 18, F_PRI_TEL, lng("Primary Contact Telephone"));
      add(84, 445 + top, 263, 18, F_PRI_MBL, lng("Primary Contact Mobile Number"));
      add(84, 468 + top, 263, 18, F_PRI_EMA, lng("Primary Contact Email Address"));

      add(372, 326 + top, 120, 18, lng("Second contact"));
      add(472, 326 + top, 20, 18, lng("No."));
      add(496, 326 + top, 139, 18, F_SND_COD, lng("Second Contact Code"));

      add(372, 349 + top, 263, 18, F_SND_NAM, lng("Second Contact Name"));
      add(372, 372 + top, 263, 45, F_SND_ADD, lng("Second Contact Address"));
      add(372, 422 + top, 263, 18, F_SND_TEL, lng("Second Contact Telephone"));
      add(372, 445 + top, 263, 18, F_SND_MBL, lng("Second Contact Mobile Number"));
      add(372, 468 + top, 263, 18, F_SND_EMA, lng("Second Contact Email Address"));

      add(660, 326 + top, 120, 18, lng("Alternate contact"));
      add(760, 326 + top, 20, 18, lng("No."));
      add(784, 326 + top, 139, 18, F_ALT_COD, lng("Alternate Contact Code"));

      add(660, 349 + top, 263, 18, F_ALT_NAM, lng("Alternate Contact Name"));
      add(660, 372 + top, 263, 45, F_ALT_ADD, lng("Alternate Contact Address"));
      add(660, 422 + top, 263, 18, F_ALT_TEL, lng("Alternate Contact Telephone"));
      add(660, 445 + top, 263, 18, F_ALT_MBL, lng("Alternate Contact Mobile Number"));
      add(660, 468 + top, 263, 18, F_ALT_EMA, lng("Alternate Contact Email Address"));

      addTitleStripe(84, 497 + top, 838, 25, lng("Terms of Reference"));

      // The terms memo spans the full 838 width under its stripe, from y = 484 to 599 after the
      // offset.
      add(84, 546 + top, 838, 115, F_TRM_REF, lng("Audit Plan - Terms Of Reference"));

      add(84, 671 + top, 412, 20, lng("Audit Files Location"));
      add(84, 691 + top, 160, 20, F_URL, lng("Audit Files Location"));
      add(250, 691 + top, 20, 20, BTN_OPEN, lng("Open URL"));

      add(352, 661 + top, 412, 20, lng("TOR Attach doc"));
      // The upload is sized directly and added without a label, at y = 741 - 62 = 679, below the
      // "TOR Attach doc" text at y = 599.
      F_FINAL_REPORT.setBounds(352, 741 + top, 143, 30);
      add(F_FINAL_REPORT);

      // The total sits in the same x = 730 column as the audit status above.
      add(730, 671 + top, 194, 20, lng("Total Actions Recorded"));
      add(730, 691 + top, 194, 20, F_TOT_TOT, lng("Grand Total Actions Recorded"));
   }


   @Override
   public void initRules()
   {
      // Declared final so the anonymous listener below can capture it.
      final D_Pca doc = (D_Pca) getDocument();

      // the document handles this event by opening the audit files location
      BTN_OPEN.addActionListener(new ActionListener() {
         @Override
         public void actionPerformed( ActionEvent e)
         {
            // Each click fires a new KernelEvent on the document; the listener itself does nothing
            // more.
            doc.fire(new KernelEvent(1227));
         }
      });

      // Only the company, plan, registration, audit type, status and total fields are disabled
      // here; the unit, contact, terms and URL fields stay enabled as far as this method goes.
      F_CMP_COD.setEnabled(false);
      F_CMP_NAM.setEnabled(false);
      F_CMP_ADD.setEnabled(false);
      F_CMP_TEL.setEnabled(false);
      F_CMP_EMA.setEnabled(false);
      F_PLA_YEA.setEnabled(false);
      F_PLA_REF.setEnabled(false);
      F_REG_NBR.setEnabled(false);
      F_REG_DAT.setEnabled(false);
      F_ADT_COD.setEnabled(false);
      F_ADT_NAM.setEnabled(false);
      F_TPA_STA.setEnabled(false);
      F_TOT_TOT.setEnabled(false);
   }

   /**
    * Looks up the localized message for the given key in the "un.asypca" bundle; the English label
    * texts above serve as those keys.
    */
   private static String lng(String property)
   {
      return IntlObj.createMessage("un.asypca", property);
   }
}
