package un.asypca.serial.paper.client.rules;

import java.util.Locale;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.serial.paper.C_PaperSer;
import un.asypca.serial.paper.D_PaperSer;

/**
 * Rule to set the language of the document from the default locale, before any window exists.
 */
public class R_SetLocale extends Rule implements C_PaperSer {

  /**
   * Applies the rule to set the language to document.
   *
   * @param e Kernel Event that triggers the rule.
   */
  public void apply(KernelEvent e) {
    D_PaperSer doc = (D_PaperSer) e.getSource();
    doc.de("LNG").tryToSetContent(Locale.getDefault().getLanguage());
    doc.de("LNG").changeOriginalContent();
  }
}
