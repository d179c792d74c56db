package un.asypca.mts.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualFormWithNumberedPages;
import so.kernel.client.KVisualPage;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.TransactionEvent;

import un.asypca.mts.DS_Note;

/**
 * Visual form class for a Note pourpose
 * <p>
 * Numbered visual form, allows to navigate more than one page, displaying the
 * one selected by the user
 */
public class VF_Note extends KVisualFormWithNumberedPages {

	/** Translates a resource bundle property */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}

	/**
	 * Constructor
	 */
	public VF_Note() {
		// "NOT" names the numbered sub data set that getVisualPage reads. 1225 and 1226 are event
		// codes passed unnamed.
		super(lng("Notes"), "NOT", 1225, 1226, false);
	}

	/**
	 * It gets the visual page for given page number
	 *
	 * @param pageNumber page number
	 * @return the visual page
	 */
	public KVisualPage getVisualPage(int pageNumber) {
		VP_Note note = new VP_Note();

		// This assumes NOT is a KNumberedSubDataSet holding DS_Note entries. A wrong type throws
		// ClassCastException here, outside the try.
		DS_Note ds_note = (DS_Note) ((KNumberedSubDataSet) getDocument().ds("NOT")).at(pageNumber);

		// when the note has no date, date and author are requested from the middle tier
		try {

			if (ds_note.de("DAT").getContent() == null) {
				TransactionEvent transaction = getDocument().applyMiddleEvent(1425, new DataSet());
				// Fields are copied only when a result came back with no exception. Otherwise the
				// note stays without date and author.
				if (transaction != null && transaction.getResult() != null && transaction.getException() == null) {
					ds_note.de("DAT").tryToSetContent(transaction.getResult().de("DAT").getContent());
					// A missing user or name is stored as an empty string.
					ds_note.ds("AUT").de("USR").setString(transaction.getResult().de("USR").getString(""));
					ds_note.ds("AUT").de("NAM").setString(transaction.getResult().de("NAM").getString(""));
				}

			}
		} catch (Throwable e) {

		}

		// The page is returned even when the request failed, because every error in the block is
		// swallowed.
		return note;

	}
}
