package un.asypca.utils.client;

import java.awt.Font;
import java.util.regex.Pattern;

import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.RowFilter;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

import un.adtcommons.client.swing.KTable;

/**
 * Table of the PCA lines: sorted by a click on a column header and filtered by
 * the text typed in a search field. The rules map its view rows to the model
 * rows through its row sorter.
 */
public class KTableEnhanced extends KTable {

	private static final long serialVersionUID = 1L;

	public KTableEnhanced(Font font, int rowHeight, boolean flag) {
		super(font, rowHeight, flag);
	}

	// ********************************************************************************************************
	// initDefaultTableProperties
	// ********************************************************************************************************

	/**
	 * Sorts the rows of the table model and shows only the rows holding the text
	 * of the filter field (any column, any case).
	 */
	public void initDefaultTableProperties(final JTextField filter) {

		final TableRowSorter<TableModel> sorter = new TableRowSorter<TableModel>(getModel());
		setRowSorter(sorter);
		setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		filter.getDocument().addDocumentListener(new DocumentListener() {

			public void insertUpdate(DocumentEvent e) {
				filter(sorter, filter.getText());
			}

			public void removeUpdate(DocumentEvent e) {
				filter(sorter, filter.getText());
			}

			public void changedUpdate(DocumentEvent e) {
				filter(sorter, filter.getText());
			}
		});
	}

	private static void filter(TableRowSorter<TableModel> sorter, String text) {
		if (text.trim().isEmpty()) {
			sorter.setRowFilter(null);
		} else {
			sorter.setRowFilter(RowFilter.regexFilter("(?i)" + Pattern.quote(text.trim())));
		}
	}
}
