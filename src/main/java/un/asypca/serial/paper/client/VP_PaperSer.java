package un.asypca.serial.paper.client;

import java.awt.Font;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.serial.paper.C_PaperSer;
import un.asypca.serial.paper.D_PaperSer;

/**
 * Visual Panel for Working paper serial management.
 */
public class VP_PaperSer extends AWVisualTemplate implements C_PaperSer {

    private static final long serialVersionUID = 1L;

    /**
     * ELF year
     */
    transient ElfField Fld_Year = elfFieldPool.getElfField();
    
    /**
     * ELF serial
     */
    transient ElfField Fld_Serial = elfFieldPool.getElfField();
    
    /**
     * ELF initial number
     */
    transient ElfField Fld_InitialNbr = elfFieldPool.getElfField();
    
    /**
     * ELF current number
     */
    transient ElfField Fld_CurrentNbr = elfFieldPool.getElfField();

    /**
   * Constructs the VP_PaperSer Visual Panel.
   *
   */
  public VP_PaperSer() {
    super("asypca", 450, 370);
    initVisualControlsI18n();
  }

  /**
   * Describe <code>initVisualControls</code> method here.
   */
  public void initVisualControls() {
    int colX = 0, rowY = 0;

    // Base point for the labels; the title stripe is drawn at (colX-10, rowY-45), which is the
    // panel origin (0,0).
    colX = 10; rowY = 45;
    /* Adds "Working paper: " label */
    addTitleStripeAndFlag(colX-10, rowY-45, 450, 25, lng("Working paper - serial data"));
    
    addTitledBorder(colX, rowY, 440, PADDING + 220 + BOTTOM_PADDING, lng("Serial Configuration"));
    // colX becomes 20 for all labels; label rows are 45+PADDING, then +100, +40 and +40 below it.
    add(colX+=10, rowY+=PADDING, 150, 20, lng("Year"));
    add(colX, rowY+=100, 220, 20, lng("Serial character, letter or digit"));
    add(colX, rowY+=40, 148, 20, lng("Serial - Initial number"));
    add(colX, rowY+=40, 148, 20, lng("Current number"));

    // Fields restart 20 px lower than the labels did (65 vs 45) and use the same steps, so each
    // field sits directly under its label at x=20.
    colX = 20; rowY = 65;
    add(colX, rowY+=PADDING, 40, 20, Fld_Year, lng("Year"));
    add(colX, rowY+=100, 24, 20, Fld_Serial, lng("Serial letter or digit"));
    add(colX, rowY+=40, 100, 20, Fld_InitialNbr, lng("Serial - Initial number"));
    add(colX, rowY+=40, 100, 20, Fld_CurrentNbr, lng("Serial - Current number"));
  }

  /**
   * Describe <code>initFacets</code> method here.
   */
  public void initFacets() {
    // Document multiple facet: Working paper serial

    D_PaperSer reg = (D_PaperSer) getDocument();
    
    // Year and serial character are elements of the document itself, while the initial and current
    // numbers live in its "SER" data set.
    addFacetText(Fld_Year, de("YER"), "N4");
    addFacetText(Fld_Serial, de("CHR"), "UN1");
    addFacetText(Fld_InitialNbr, ds("SER").de("INI"), "N11");
    addFacetText(Fld_CurrentNbr, ds("SER").de("CUR"), "N11");
  }

  /**
   * Describe <code>initRules</code> method here.
   */
  public void initRules() {
  }

  private Font font = new Font("Arial", Font.BOLD, 12);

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
