package un.asypca.serial.paper.client;

import so.i18n.IntlObj;
import so.kernel.client.Zoomable;

import un.adtcommons.client.visual.KVisualDocument;
import un.asypca.serial.paper.C_PaperSer;

/**
 * Visual Document for Working paper serial management.
 */
public class VD_PaperSer extends KVisualDocument implements C_PaperSer, Zoomable {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs a VD_PaperSer (calls functions to set title, else)
     */
    public VD_PaperSer() {
        super();
        /* Set title */
        setTitle(lng("Working paper numbering"));
    }

  /**
   * Initializes the Document Forms.
   */
  public void initializeForms() {
    addForm(new VF_PaperSer());   // Working paper serial

    // Sized after the form is added so the preferred size includes it; sizing earlier would
    // measure a document without its form.
    setSize(getPreferredSize());

  }

  /**
   * <code>lng</code>.
   *
   * @param key a <code>String</code> value
   * @return a <code>String</code> value
   */
  private static String lng(String key) {
    // The English phrase itself is the key looked up in the "un.asypca" message set.
    return IntlObj.createMessage("un.asypca", key);
  }
}
