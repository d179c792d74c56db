/*
 * Lets the user maintain a numbered list of APR sub-documents through an editing area in the APRD
 * segment of the document. apply sends each operation event to add, delete, read or update, then
 * switches which operations are visible and recomputes all totals. The RNK field links the steps:
 * read stores the 1-based row number there, update writes the form back to that row, and emptyAll
 * resets it to -1 and clears every mapped field. Delete and read act only on rows whose USR equals
 * the current user.
 */
package un.asypca.mts.client.rules;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asypca.mts.DS_Ap;
import un.asypca.mts.D_Pca;
import un.asypca.utils.client.KTableEnhanced;

public class R_ManageAPRData extends Rule {

	/**
	 * Default value for each field of ARR_DATA_MAP, matched by position, so the two arrays must
	 * keep the same length and order; for example TSA resets to 0.0 and DAT to null.
	 */
	private static Object[] ARR_DATA_DEF = { "", null, "", 0.0, "", 0.0 };
	/**
	 * Field names copied between the APRD editing area and the normal data set of each
	 * sub-document, in both directions.
	 */
	private static String[] ARR_DATA_MAP = { "USR", "DAT", "PAA", "TSA", "NAA", "TSB" };

	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}

	public static IntlObj inputRequired(Object val) {
		return IntlFormat.createIntlMessageObject("un.asypca", "{0}, input required", new Object[] { val });

	}

	private D_Pca document;
	private KNumberedSubDataSet apr;
	private KTableEnhanced table;

	public R_ManageAPRData(D_Pca document, KNumberedSubDataSet apr, KTableEnhanced table) {
		this.document = document;
		this.apr = apr;
		this.table = table;
	}

	private void addSubDataSet(KernelEvent e) {
		if (!checkData(e)) {
			return;
		}

		DS_Ap new_apr = (DS_Ap) apr.createDocument();

		for (String mapped_data : ARR_DATA_MAP) {
			new_apr.ds("normal").getData(mapped_data).tryToSetContent(document.ds("APRD").getData(mapped_data).getContent());
		}

		// Set after the copy loop, so the stored owner is always the current user, whatever USR
		// held in the form.
		new_apr.ds("normal").getData("USR").tryToSetContent(DesktopMain.getUserName());
		apr.addDocument(new_apr);

		emptyAll(e);

	}

	@Override
	protected void apply(KernelEvent e) {

		// Event ids: 1325 add, 1328 delete, 1331 read, 1334 update; any other id only refreshes
		// visibility and totals.
		if (e.getID() == 1325) {
			addSubDataSet(e);

		} else if (e.getID() == 1328) {
			deleteSubDataSet(e);

		} else if (e.getID() == 1331) {
			readSubDataSet(e);

		} else if (e.getID() == 1334) {
			updateSubDataSet(e);
		}

		// RNK of -1 means no row is loaded, so add and read are offered and update is hidden; once
		// read has loaded a row, only update is offered.
		if (document.ds("APRD").de("RNK").getInt(-1) == -1) {
			document.setVisibleOperationEvent(1325, true);
			document.setVisibleOperationEvent(1331, true);
			document.setVisibleOperationEvent(1334, false);

		} else {
			document.setVisibleOperationEvent(1325, false);
			document.setVisibleOperationEvent(1331, false);
			document.setVisibleOperationEvent(1334, true);
		}

		//totals
		new TotalsCalculator(document).calculate();
	}

	/**
	 * Checks only enabled fields, in the listed order, and stops at the first empty one; content
	 * of only spaces counts as empty, and the message uses the human name when there is one.
	 */
	private boolean checkData(KernelEvent e) {

		DataField[] mandatory_fields = new DataField[] { //
				document.ds("APRD").de("DAT"), //
				document.ds("APRD").de("PAA"), //
				document.ds("APRD").de("TSA"), //
				document.ds("APRD").de("NAA"), //
				document.ds("APRD").de("TSB"), //				
		};

		for (DataField dfMandatory : mandatory_fields) {

			if (!dfMandatory.isEnabled()) {
				continue;
			}

			if (null != dfMandatory.getContent() && !dfMandatory.getContentString().trim().equals("")) {
				continue;
			} else {
				String human = dfMandatory.getHumanName();
				if (human != null) {
					return showError(inputRequired(human));
				} else {
					return showError(inputRequired(dfMandatory.getName()));
				}
			}
		}
		return true;

	}

	private void deleteSubDataSet(KernelEvent e) {

		int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Do you want to delete selected record? please confirm ..."), "Delete Confirmation", KOptionPane.YES_NO_OPTION, KOptionPane.QUESTION_MESSAGE);

		if (KOptionPane.YES_OPTION == answer) {

			int index = -1;

			try {
				// The view row is mapped through the sorter to the model row, then shifted by one
				// because sub-document indexes start at 1; any exception leaves index at -1, so
				// nothing is deleted.
				index = table.getRowSorter().convertRowIndexToModel(table.getSelectedRow()) + 1;

			} catch (Throwable e1) {
			}

			if (index != -1) {

				String username = apr.at(index).de("USR").getString("");

				// Only the user who created the record may delete it.
				if (username.equals(DesktopMain.getUserName())) {
					apr.deleteDocument(index);
					emptyAll(e);

				} else {
					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("It is not allowed to delete this record"));
				}
			}
		}

	}

	private void emptyAll(KernelEvent e) {

		// -1 marks that no row is loaded, which apply and the visual-events rule read to choose
		// the visible operations.
		document.ds("APRD").de("RNK").setInteger(-1);

		for (int map_i = 0; map_i < ARR_DATA_MAP.length; map_i++) {

			String mapped_data = ARR_DATA_MAP[map_i];
			Object mapped_default = ARR_DATA_DEF[map_i];

			document.ds("APRD").getData(mapped_data).tryToSetContent(mapped_default);
		}
	}

	private void readSubDataSet(KernelEvent e) {

		int index = -1;

		try {
			index = table.getRowSorter().convertRowIndexToModel(table.getSelectedRow()) + 1;
		} catch (Throwable e1) {
		}

		if (index != -1) {

			String username = apr.at(index).de("USR").getString("");
			// Rows of other users are not loaded, and the form keeps its current content.
			if (username.equals(DesktopMain.getUserName())) {

				DS_Ap selected_apr = (DS_Ap) apr.at(index);

				for (String mapped_data : ARR_DATA_MAP) {
					// Remembering the row index lets update write the edited fields back to this
					// same row.
					document.ds("APRD").de("RNK").setInteger(index);
					document.ds("APRD").getData(mapped_data).tryToSetContent(selected_apr.ds("normal").getData(mapped_data).getContent());
				}
			}

		} else {
			emptyAll(e);
		}

	}

	/**
	 * Returns false so checkData can return its result directly.
	 */
	private boolean showError(IntlObj message) {

		KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message, lng("Error"), KOptionPane.ERROR_MESSAGE);

		return false;
	}

	private void updateSubDataSet(KernelEvent e) {

		if (!checkData(e)) {
			return;
		}

		// Relies on the index stored by read; with -1 the validated form is left as it is.
		int index = document.ds("APRD").de("RNK").getInt(-1);

		if (index != -1) {

			DS_Ap selected_apr = (DS_Ap) apr.at(index);

			for (String mapped_data : ARR_DATA_MAP) {
				selected_apr.ds("normal").getData(mapped_data).tryToSetContent(document.ds("APRD").getData(mapped_data).getContent());
			}

			emptyAll(e);
		}
	}
}
