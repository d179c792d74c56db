package un.asypca.serial.paper.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

/**
 * Visual Form for Working paper serial management.
 */
public class VF_PaperSer extends VisualForm {

    private static final long serialVersionUID = 1L;

    /**
     * Constructs a VF_PaperSer (calls functions to set names, else)
     */
    public VF_PaperSer() {
        super();
        /* Set name that will be seen as Visual Form Label */
        setName(lng("Working paper serial"));
    }

  /**
   * Initializes the Pages.
   */
  public void initializePages() {
    // This form has exactly one page.
    addPage(new VP_PaperSer());      // Paper serial
  }

  /** Returns true if the tabbedPane t should always be visible, event if the Form consists of only one page.
   *  Returns false if the tabbedPane t should only be visible if there is more than one page,
   *  e.g. Navigator Document with Find and Query pages.
   */
  public boolean isTabbedPaneAlwaysVisible() {
    // With the single page above, false keeps the tab strip hidden; returning true would show one
    // lone tab.
    return false;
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
