package un.asypca.auditors.client;

import java.util.ArrayList;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.TransactionEvent;
import so.kernel.core.client.facets.VisualFacetJCheckBox;
import so.kernel.core.client.facets.VisualFacetJComboBox;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.auditors.C_Auditors;
import un.asypca.auditors.D_Auditors;

/**
 * Visual Panel for Auditors.
 */
public class VP_Auditors extends AWVisualTemplate implements C_Auditors {

    private static final long serialVersionUID = 1L;

    /**
     * ELF user code
     */
    private transient ElfField Fld_Cod = elfFieldPool.getElfField();

    /**
     * Team code, chosen among the audit teams (units)
     */
    private transient JComboBox<String> Fld_Tmc = new JComboBox<String>();

    /**
     * ELF name
     */
    private transient ElfField Fld_Nam = elfFieldPool.getElfField();

    /**
     * ELF e-mail
     */
    private transient ElfField Fld_Eml = elfFieldPool.getElfField();

    /**
     * Supervisor
     */
    private transient JCheckBox Chk_Sup = new JCheckBox();

    /**
     * Lead auditor
     */
    private transient JCheckBox Chk_Chf = new JCheckBox();

    /**
     * Teams given by the server: code, description
     */
    public transient String[][] unitsFromServer = {};

  /**
   *  Constructs the VP_Auditors Visual Panel.
   *
   */
  public VP_Auditors() {
    super("asypca", 480, 400);
    initVisualControlsI18n();
  }

  /**
   * Describe <code>initVisualControls</code> method here.
   */
  public void initVisualControls() {
    // Adds "Auditors: " label
    addTitleStripeAndFlag(0, 0, 450, 25, lng("Auditors"));

    // Each label sits 20 above its field: the user code label is at y 85 and its field at y 105.
    // The check box labels sit at x 45, beside their 20-wide box at x 20.
    addTitledBorder(10, 55, 440, 320, lng("Auditor Information"));
    add(20, 85, 150, 20, lng("User code"));
    add(250, 85, 150, 20, lng("Team code"));
    add(20, 135, 150, 20, lng("Name"));
    add(20, 185, 150, 20, lng("E-mail"));
    add(45, 235, 150, 20, lng("Supervisor"));
    add(45, 265, 150, 20, lng("Lead auditor"));

    add(20, 105, 150, 20, Fld_Cod, lng("User code"));
    add(250, 105, 150, 20, Fld_Tmc, lng("Team code"));
    add(20, 155, 370, 20, Fld_Nam, lng("Name"));
    add(20, 205, 370, 20, Fld_Eml, lng("E-mail"));
    add(20, 235, 20, 20, Chk_Sup, lng("Supervisor"));
    add(20, 265, 20, 20, Chk_Chf, lng("Lead auditor"));
  }

  /**
   * Describe <code>initFacets</code> method here.
   */
  public void initFacets() {
    // Document multiple facet: Auditors facet

    D_Auditors doc = (D_Auditors)getDocument();

    // Explicit data element facet
    addFacetText(Fld_Cod, doc.de("COD"), "X17");
    // The empty first entry gives the combo a blank choice. The teams are added later by
    // updateCustomsUnits.
    ArrayList<String> units = new ArrayList<String>(); units.add("");
    addVisualFacet(new VisualFacetJComboBox(doc.de("TMC"), Fld_Tmc, true, units));
    addFacetText(Fld_Nam, doc.de("NAM"), "X35");
    addFacetText(Fld_Eml, doc.de("EML"), "X35");
    addVisualFacet(new VisualFacetJCheckBox(doc.de("SUP"), Chk_Sup));
    addVisualFacet(new VisualFacetJCheckBox(doc.de("CHF"), Chk_Chf));
  }

  /**
   * Describe <code>initRules</code> method here.
   */
  public void initRules() {
  }

  /**
   * Loads the teams the auditor may be registered in into the team code list.
   */
  public void updateCustomsUnits() {
    // Asks the server for the teams. If the answer or its TMC is missing, the teams of the
    // previous call are kept, and before any call there are none.
    Document doc = super.getDocument();
    TransactionEvent te = doc.applyMiddleEvent(1048, new DataSet());

    if (te != null && te.getResult() != null && te.getResult().de("TMC") != null) {
        unitsFromServer = (String[][]) te.getResult().de("TMC").getContent();
    }
    ArrayList<String> units = new ArrayList<String>(); units.add("");
    // Only the code, column 0 of each row, goes into the list. The description in column 1 is not
    // used here.
    for (String[] unit : unitsFromServer) {
        units.add(unit[0]);
    }
    // The combo facet is built again over the new list, with the blank entry still first.
    addVisualFacet(new VisualFacetJComboBox(doc.de("TMC"), Fld_Tmc, true, units));
  }

  /**
   * <code>lng</code>.
   *
   * @param key a <code>String</code> value
   * @return a <code>String</code> value
   */
  private static String lng(String key) {
    return IntlObj.createMessage("un.asypca", key);
  }
}
