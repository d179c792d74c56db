/*
 * Shows the plan's notes as numbered pages over the "NOT" sub data set. A new note page is created
 * for each page number. When the note at that number has no date yet, the form asks the server
 * through middle event 1326 for the current date and the author's user and full name.
 */
package un.asypca.plan.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualFormWithNumberedPages;
import so.kernel.client.KVisualPage;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.TransactionEvent;

import un.asypca.plan.DS_Note;

public class VF_Note extends KVisualFormWithNumberedPages
{

  private static String lng(String s)
  {
    return IntlObj.createMessage("un.asypca", s);
  }

  public VF_Note()
  {
    super(lng("Notes"), "NOT", 1225, 1226, false);
  }

  public KVisualPage getVisualPage(int pageNumber)
  {
	  VP_Note note = new VP_Note();
	  DS_Note ds_note = (DS_Note)((KNumberedSubDataSet)getDocument().ds("NOT")).at(pageNumber);
	  // Any error while fetching or writing the server values is ignored, and the page is returned
	  // with the note as it was.
	  try {
		// A new note gets its date and author from the server
		if (ds_note.de("DAT").getContent() == null ) {
			  TransactionEvent transaction = getDocument().applyMiddleEvent(1326, new DataSet());
			  // Values are written only when a transaction came back with a result and no
			  // exception; otherwise date and author stay empty.
			  if ((transaction != null) && (transaction.getResult() != null) && (transaction.getException() == null)) {
				  ds_note.de("DAT").tryToSetContent(transaction.getResult().de("DAT").getContent());
				  ds_note.ds("AUT").de("USR").setString(transaction.getResult().de("USR").getString(""));
				  ds_note.ds("AUT").de("NAM").setString(transaction.getResult().de("NAM").getString(""));
			  }
		}
	} catch (Throwable e) {
		
	}
    return note;
  }
}
