package un.asypca.serial.paper.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.serial.paper.C_PaperSer;
import un.asypca.serial.paper.D_PaperSer;
import un.asypca.serial.paper.client.VD_PaperSer;

/**
 * Rule to check the language and set it to document.
 */
public class R_ChkLanguage extends Rule implements C_PaperSer {

    /**
     * Visual document
     */
  private VD_PaperSer vd;
  
  /**
   * Document
   */
  private D_PaperSer doc;

  /**
   * Constuctor defining the VisualDocument and the Document.
   */
  public R_ChkLanguage(VD_PaperSer vd, D_PaperSer doc) {
    this.vd = vd;
    this.doc = doc;
  }

  /**
   * Applies the rule to set the language to document.
   *
   * @param e Kernel Event that triggers the rule.
   */
  public void apply(KernelEvent e) {
    // Get locale for document
    doc.de("LNG").tryToSetContent(vd.getLocale().getLanguage());
    // Marks the language as the original value, so setting it is not seen as a change made by the
    // user.
    doc.de("LNG").changeOriginalContent();
  }
}
