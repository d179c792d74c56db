/*
 * Builds a fixed-layout Swing form over a D_Pca document, pairing each on-screen field with one
 * data element of that document. The constructor passes a page key and two sizes up to the
 * template, then calls initVisualControlsI18n. initFacets binds the single fields by data-set and
 * element name and wires a three-column, filterable table to the "AAU" data set. initRules makes
 * the registration fields read-only, and initVisualControls places every label and control at
 * absolute pixel positions shifted by shared offsets. All controls are instance fields, so each of
 * these methods works on the same components.
 */
package un.asypca.mts.client;

import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ScrollPaneConstants;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumnModel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.DataField;
import so.kernel.core.client.facets.VisualFacetJTable;
import so.kernel.core.client.facets.table.DefaultTableFacetController;
import so.swing.KScrollPane;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.mts.D_Pca;
import un.asypca.utils.client.KTableEnhanced;

public class VP_Gen extends AWVisualTemplate {

    /**
     * Fields come from the shared ElfVisualPage pool instead of being constructed here; they are
     * transient, so Java serialization of the page skips them.
     */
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
    /**
     * Search box handed to the table in initFacets and placed directly above the table in
     * initVisualControls.
     */
    private transient JTextField F_FILTER = new JTextField("");
    private transient ElfField F_GRP_COD = ElfVisualPage.elfFieldPool.getElfField();
    private transient ElfField F_GRP_NAM = ElfVisualPage.elfFieldPool.getElfField();
    private transient ElfField F_PLA_REF = ElfVisualPage.elfFieldPool.getElfField();
    private transient ElfField F_PLA_YEA = ElfVisualPage.elfFieldPool.getElfField();
    private transient ElfField F_SAU_CRD = ElfVisualPage.elfFieldPool.getElfField();
    private transient ElfField F_SAU_LNM = ElfVisualPage.elfFieldPool.getElfField();
    private transient ElfField F_SAU_NAM = ElfVisualPage.elfFieldPool.getElfField();
    /**
     * Stays null until initVisualControls wraps F_TABLE in it.
     */
    private transient KScrollPane F_SP;
    /**
     * This initializer runs after the super constructor returns, so getDefaultJLabelFont is called
     * on the partly built page.
     */
    private transient KTableEnhanced F_TABLE = new KTableEnhanced(this.getDefaultJLabelFont(), 20, true);
    private transient ElfField F_TOT_TOT = ElfVisualPage.elfFieldPool.getElfField();
    private transient ElfField F_TPA_FRO = ElfVisualPage.elfFieldPool.getElfField();
    private transient ElfField F_TPA_TO = ElfVisualPage.elfFieldPool.getElfField();
    private transient ElfField F_TPA_STA = ElfVisualPage.elfFieldPool.getElfField();
    private transient ElfField F_TPA_DAY = ElfVisualPage.elfFieldPool.getElfField();

    public VP_Gen() {
        super("pca.gen", 937, 958);
        // Runs after every field initializer, because Java runs them as soon as the super call
        // returns.
        this.initVisualControlsI18n();
    }

    @Override
    public void initFacets() {
        // The cast throws ClassCastException if the page is attached to any other document type.
        D_Pca doc = (D_Pca) this.getDocument();
        // Each binding reaches its element as doc.ds(data set).de(element) and passes the format
        // string through unchanged.
        this.addFacetText(this.F_CMP_COD, doc.ds("CMP").de("COD"), "X17");
        this.addFacetMemo(this.F_CMP_NAM, doc.ds("CMP").de("NAM"), "X35");
        this.addFacetMemo(this.F_CMP_ADD, doc.ds("CMP").de("ADD"), "X70");
        this.addFacetMemo(this.F_CMP_EMA, doc.ds("CMP").de("EMA"), "X20");
        this.addFacetText(this.F_CMP_TEL, doc.ds("CMP").de("TEL"), "N15");
        this.addFacetText(this.F_PLA_YEA, doc.ds("PLA").de("YEA"), "N4");
        this.addFacetText(this.F_PLA_REF, doc.ds("PLA").de("REF"), "UN[-/]15");
        this.addFacetNumeric(this.F_REG_NBR, doc.ds("REG").de("NBR"), "INT");
        this.addFacetDate(this.F_REG_DAT, doc.ds("REG").de("DAT"), "Date");
        // Historize facets also take a table from doc.htI18n under the same name string passed as
        // the last argument.
        this.addFacetHistorize(this.F_ADT_COD, doc.ds("ADT").de("COD"), doc.htI18n("AUDIT_TYPE", 0), "AUDIT_TYPE");
        this.addFacetText(this.F_ADT_NAM, doc.ds("ADT").de("NAM"), "X35");
        this.addFacetDate(this.F_TPA_FRO, doc.ds("TPA").de("FRO"), "Date");
        this.addFacetDate(this.F_TPA_TO, doc.ds("TPA").de("TO"), "Date");
        // The two choice strings are fixed and, unlike the labels, not passed through lng.
        this.addFacetChoice(this.F_TPA_STA, doc.ds("TPA").de("STA"), new String[]{"Ongoing", "Completed"});
        this.addFacetHistorize(this.F_UNT_COD, doc.ds("UNT").de("COD"), doc.htI18n("UNIT_REFERENCE", 0), "UNIT_REFERENCE");
        this.addFacetText(this.F_UNT_NAM, doc.ds("UNT").de("NAM"), "X35");
        this.addFacetText(this.F_TPA_DAY, doc.ds("TPA").de("DAY"), "N4");
        this.addFacetText(this.F_GRP_COD, doc.ds("GRP").de("COD"), "X17");
        this.addFacetText(this.F_GRP_NAM, doc.ds("GRP").de("NAM"), "X35");
        this.addFacetText(this.F_SAU_CRD, doc.ds("SAU").de("CRD"), "N9");
        this.addFacetText(this.F_SAU_NAM, doc.ds("SAU").de("NAM"), "UX20");
        // F_SAU_LNM reads element "USR", not "LNM", and is labelled as the lead auditor's username
        // below.
        this.addFacetText(this.F_SAU_LNM, doc.ds("SAU").de("USR"), "X35");
        this.addFacetNumeric(this.F_TOT_TOT, doc.ds("TOT").de("TOT"), "######.##");
        // columns and dataNames are parallel: column i shows element dataNames[i], so "Assistant
        // Auditor Code" reads CRD, and both arrays must keep the same length and order.
        final String[] columns = new String[]{this.lng("Assistant Auditor Code"), this.lng("Assistant Auditor Name"), this.lng("Assistant Auditor User")};
        final String[] dataNames = new String[]{"CRD", "NAM", "USR"};
        // getValue only delegates, so cells show exactly what DefaultTableFacetController returns.
        class AW_TableFacetController extends DefaultTableFacetController {

            public AW_TableFacetController(String[] columnNames, Object[] dataNames) {
                super(columnNames, dataNames);
            }

            @Override
            public Object getValue(int column, int row) {
                return super.getValue(column, row);
            }
        }
        // Binds the table to data set "AAU" through a DataField of the same name, using the
        // controller above for column titles and element lookup.
        VisualFacetJTable<KTableEnhanced> vfTable = new VisualFacetJTable<KTableEnhanced>(new DataField("AAU", doc.ds("AAU")), this.F_TABLE, new AW_TableFacetController(columns, dataNames), true);
        // Gives the table the search box to filter against.
        this.F_TABLE.initDefaultTableProperties(this.F_FILTER);
        // With auto-resize off, columns keep their own widths: three columns at 278 pixels take
        // 834, against the 838-wide scroll pane placed in initVisualControls.
        this.F_TABLE.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        TableColumnModel columnModel = this.F_TABLE.getColumnModel();
        // The column count is read after the facet is built, so the loop covers the columns
        // created from the controller.
        for (int col_i = 0; col_i < this.F_TABLE.getColumnCount(); ++col_i) {
            columnModel.getColumn(col_i).setResizable(false);
            columnModel.getColumn(col_i).setMinWidth(278);
            // Each column gets its own left-aligned renderer, replacing the default one.
            DefaultTableCellRenderer renderer = new DefaultTableCellRenderer();
            renderer.setHorizontalAlignment(SwingConstants.LEFT);
            renderer.setHorizontalTextPosition(SwingConstants.LEFT);
            columnModel.getColumn(col_i).setCellRenderer(renderer);
        }
        this.addVisualFacet(vfTable);
    }

    @Override
    public void initRules() {
        // Registration number and date are display-only on this page.
        this.F_REG_NBR.setEnabled(false);
        this.F_REG_DAT.setEnabled(false);
    }

    @Override
    public void initVisualControls() {
        this.addTitleStripe(0, 0, 500, 25, this.lng("Audit Plan"));
        // top moves every row up 62 pixels; for example the "Company" label lands at y 112 - 62 =
        // 50, just under the 25-pixel title stripe at y 0.
        final int top = -62;
        this.add(84, 112 + top, 100, 20, this.lng("Company"));
        this.add(333, 112 + top, 20, 20, this.lng("No."));
        this.add(357, 112 + top, 139, 18, this.F_CMP_COD, this.lng("Company Number"));
        this.add(84, 135 + top, 412, 18, this.F_CMP_NAM, this.lng("Company Name"));
        this.add(84, 158 + top, 412, 45, this.F_CMP_ADD, this.lng("Company Address"));
        this.add(84, 208 + top, 412, 18, this.F_CMP_TEL, this.lng("Company Telephone"));
        this.add(84, 231 + top, 412, 18, this.F_CMP_EMA, this.lng("Company Email"));
        this.add(512, 90 + top, 290, 20, this.lng("Year and Reference"));
        this.add(512, 123 + top, 50, 20, this.F_PLA_YEA, this.lng("Plan Year"));
        this.add(572, 123 + top, 230, 20, this.F_PLA_REF, this.lng("Plan Reference"));
        this.add(512, 150 + top, 290, 13, this.lng("Registration"));
        this.add(512, 162 + top, 70, 20, this.F_REG_NBR, this.lng("Registration number"));
        this.add(592, 162 + top, 50, 20, this.F_REG_DAT, this.lng("Registration date"));
        this.add(512, 190 + top, 290, 13, this.lng("Audit Type"));
        this.add(512, 203 + top, 50, 20, this.F_ADT_COD, this.lng("Audit Type - Code"));
        this.add(572, 203 + top, 230, 20, this.F_ADT_NAM, this.lng("Audit Type - Name"));
        // modif moves the lower block down 48 pixels; the "Audit Period" label lands at 278 - 62 +
        // 48 = 264.
        int modif = 48;
        this.add(84, 278 + top + modif, 412, 20, this.lng("Audit Period"));
        this.add(84, 298 + top + modif, 135, 20, this.F_TPA_FRO, this.lng("Audit Period - From"));
        this.add(223, 298 + top + modif, 135, 20, this.F_TPA_TO, this.lng("Audit Period - To"));
        this.add(362, 298 + top + modif, 134, 20, this.F_TPA_DAY, this.lng("Audit Period (Days)"));
        this.add(730, 230 + top, 194, 20, this.lng("Audit Status"));
        this.add(730, 250 + top, 120, 20, this.F_TPA_STA, this.lng("Audit Status"));
        this.add(512, 230 + top, 194, 20, this.lng("Referred Unit"));
        this.add(512, 250 + top, 35, 20, this.F_UNT_COD, this.lng("Referred Unit - Code"));
        this.add(557, 250 + top, 130, 20, this.F_UNT_NAM, this.lng("Referred Unit - Name"));
        // This stripe uses top but not modif, so it sits at y 222, above the "Audit Period" row at
        // 264.
        this.addTitleStripe(84, 284 + top, 838, 25, this.lng("Audit Team Information"));
        this.add(84, 324 + top + modif, 412, 20, this.lng("Audit Group"));
        this.add(84, 344 + top + modif, 100, 20, this.F_GRP_COD, this.lng("Audit Group - Code"));
        this.add(194, 344 + top + modif, 302, 20, this.F_GRP_NAM, this.lng("Audit Group - Name"));
        this.add(84, 372 + top + modif, 267, 20, this.lng("Lead Auditor Code"));
        this.add(84, 392 + top + modif, 267, 20, this.F_SAU_CRD, this.lng("Lead Auditor Code"));
        this.add(368, 372 + top + modif, 274, 20, this.lng("Lead Auditor Name"));
        this.add(368, 392 + top + modif, 274, 20, this.F_SAU_NAM, this.lng("Lead Auditor Name"));
        this.add(660, 372 + top + modif, 265, 20, this.lng("Lead Auditor User"));
        this.add(660, 392 + top + modif, 265, 20, this.F_SAU_LNM, this.lng("Lead Auditor Username"));
        // The total sits at y 623 - 62 + 48 = 609, below the table, which runs from 432 to 432 +
        // 164 = 596.
        this.add(730, 623 + top + modif, 194, 20, this.lng("Total Actions Recorded"));
        this.add(730, 643 + top + modif, 194, 20, this.F_TOT_TOT, this.lng("Grand Total Actions Recorded"));
        // The table is wrapped here, not at declaration, so it is added to the page only inside
        // this scroll pane.
        this.F_SP = new KScrollPane(this.F_TABLE);
        this.F_SP.setHorizontalScrollBarPolicy(ScrollPaneConstants.HORIZONTAL_SCROLLBAR_AS_NEEDED);
        this.F_SP.setVerticalScrollBarPolicy(ScrollPaneConstants.VERTICAL_SCROLLBAR_AS_NEEDED);
        // Search box spans y 408 to 432, where the scroll pane starts, so the two line up with no
        // gap.
        this.add(84, 422 + top + modif, 838, 24, this.F_FILTER, this.lng("Search"));
        this.add(84, 446 + top + modif, 838, 164, this.F_SP);
    }

    /**
     * Messages come from the "un.asypca" bundle, keyed by the English label text; callers reach
     * this static helper through this.lng.
     */
    private static String lng(final String property) {
        return IntlObj.createMessage("un.asypca", property);
    }
}
