package un.asypca.serial.paper.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.PrepareDocumentToSendEvent;
import so.swing.KOptionPane;

import un.asypca.serial.paper.C_PaperSer;

/**
 * Rule to Delete the Working paper serial.
 * Show (to User) a confirmation dialog before deletion of working paper serial.
 */
public class R_ExiDeleteConfirmation extends Rule implements C_PaperSer {

  /**
   * Applies this rule.
   *
   * @param e Kernel Event that triggers the Rule.
   */
  public void apply(KernelEvent e) {
    /* Obtain full "Document Current Data Set Event" */
    PrepareDocumentToSendEvent ev = (PrepareDocumentToSendEvent) e;
    int op = ev.getOperation().getID();   // Obtain the kind of operation
    DataSet dec = null;

    // Only operation 1259 asks for confirmation; every other operation returns at once. If no
    // finder selection is present, no dialog is shown and the operation goes on.
    if (op == 1259) {
      /* The selected document. CurrentDataSet contains only
       * empty data sets. Therefore the actual data is accessed from
       * FinderSelectedDocument
       */
        dec = ev.getFinderSelectedDocument();
    } else {
      return;
    }

    /* We have the actual data here in dec: */
    if (dec != null) {
        /*
         * Show dec year and serial in the confirmation message, because
         * dec serial values will be deleted.
         */
      String data = dec.de("YER").getString("") + " " + dec.de("CHR").getString("");
      // MessageFormat puts "year character" into {0}, each read as an empty string when absent; a
      // single quote in the translated text would be taken as quoting.
      MessageFormat formater = new MessageFormat(lng("Do you want to delete this serial: {0}? please confirm..."));

      /* The user has to confirm the deletion of the serial. Answer 0 confirms */
      int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(),
          formater.format(new Object[] {data}),   // Message
          lng("Confirmation"),                    // Confirmation
          KOptionPane.OK_CANCEL_OPTION,           // Confirmation option type
          KOptionPane.QUESTION_MESSAGE,           // Message type
          null);

      // Cancel, closing the dialog or any answer other than OK stops the operation; only OK lets
      // it reach the active operations controller.
      if (answer != KOptionPane.OK_OPTION) {
          /* Document Current Data Set Event will be consumed by the rule.
           * No event will reach the Operations Controller currently active. */
        ev.consume();
        return;
      }
    }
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
