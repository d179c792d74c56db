package un.asypca.teams.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.teams.C_Teams;
import un.asypca.teams.D_Teams;

/**
 * Visual Panel for Teams.
 */
public class VP_Teams extends AWVisualTemplate implements C_Teams  {

    private static final long serialVersionUID = 1L;

    /**
     *  ELF code
     */
    private transient ElfField Fld_Cod = elfFieldPool.getElfField();

    /**
     * ELF description
     */
    private transient ElfField Fld_Dsc = elfFieldPool.getElfField();

  /**
   *  Constructs the VP_Teams Visual Panel.
   *
   */
  public VP_Teams() {
    super("asypca", 480, 330);
    initVisualControlsI18n();
  }

  /**
   * Describe <code>initVisualControls</code> method here.
   */
  public void initVisualControls() {
    // Adds "Teams: " label
    addTitleStripeAndFlag(0, 0, 450, 25, lng("Teams"));
    
    addTitledBorder(10, 55, 440, 320, lng("Team Information"));
    add(20, 125, 150, 20, lng("Code"));
    add(20, 205, 150, 20, lng("Description"));

    // Each field is placed 20 px below its label (125 to 145, 205 to 225) at the same x.
    add(20, 145, 150, 20, Fld_Cod, lng("Code"));
    add(20, 225, 370, 20, Fld_Dsc, lng("Description"));

  }

  /**
   * Describe <code>initFacets</code> method here.
   */
  public void initFacets() {
    // Document multiple facet: Teams facet

    D_Teams doc = (D_Teams)getDocument();

    // Explicit data element facet
    addFacetText(Fld_Cod, doc.de("COD"), "UX17");
    // Both fields bind directly to elements of the document, with no nested data set.
    addFacetText(Fld_Dsc, doc.de("DSC"), "AX35");
  }

  /**
   * Describe <code>initRules</code> method here.
   */
  public void initRules() {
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
