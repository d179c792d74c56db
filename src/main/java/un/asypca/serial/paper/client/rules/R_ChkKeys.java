package un.asypca.serial.paper.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asypca.serial.paper.C_PaperSer;
import un.asypca.serial.paper.D_PaperSer;

/**
 * Rule to check the Working paper serial unique key.
 */
public class R_ChkKeys extends Rule implements C_PaperSer {

    /**
     * Document
     */
  private transient D_PaperSer doc;

  /**
   * Constuctor defining the Document.
   */
  public R_ChkKeys(D_PaperSer doc) {
    this.doc = doc;
  }

  /**
   * Applies the rule if, and only if, the index keys are already used.
   *
   * @param e Kernel Event that triggers the rule.
   */
  public void apply(KernelEvent e) {
    // Only a new record is checked; other operations keep their existing year, so they skip the
    // lookup.
    if (doc.getOperationClassName().equals("New")) {
      /*
       * Create the DataSet containing the keys of the Document. In this case
       * is just one key (Year)
       */
      DataSet source = new DataSet();
      // The key set holds only YER, so uniqueness is per year alone; CHR does not take part.
      source.add("YER");
      source.de("YER").tryToSetContent(doc.de("YER").getContent());

      // Searching by key
      TransactionEvent te = doc.applyMiddleEvent(2084, source);

      DataSet dest = te.getResult();
      // A missing result or an empty item means no record has this year, and verification
      // continues.
      if (dest == null) {
        return;
      }

      // Error is shown if found keys is not null
      DocumentRead_Item item = (DocumentRead_Item)dest.getContent();
      if(item == null) return;

      DataSet keys = item.getDataSet();
      // Any returned data set counts as a clash, whatever its content.
      if (keys != null) { // Key exists
          // Listando los elementos de datos implicados
        MessageDestination md = getList(new MessageDestination[]{doc.de("YER")});

          //  Informar sobre el error
        setError(md, lng("Document keys are not unique"), KernelEventConstants.DATA_VERIFY);
        // Consuming the event stops document verification here, so the new record is not accepted.
        e.consume();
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
