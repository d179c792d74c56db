/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.client.facets;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;

import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.VisualFacet;
import so.kernel.core.client.facets.table.DefaultTableFacetController;

/**
 * Shows the rows of a numbered sub-dataset (the content of the field) in a table, one column per controller column;
 * shown again when rows are added or deleted or a row's field changes. The table is read-only.
 */
public class VisualFacetJTable<T extends JTable> implements VisualFacet<T> {

    private final AbstractTableModel model;

    public VisualFacetJTable(DataField field, T table, DefaultTableFacetController controller, boolean flag) {
        KNumberedSubDataSet rows = (KNumberedSubDataSet) field.getContent();
        controller.attach(rows);
        model = new AbstractTableModel() {
            private static final long serialVersionUID = 1L;

            public int getRowCount() {
                return rows.countDocuments();
            }

            public int getColumnCount() {
                return controller.getColumnNames().length;
            }

            @Override
            public String getColumnName(int column) {
                return controller.getColumnNames()[column];
            }

            public Object getValueAt(int row, int column) {
                return controller.getValue(column, row);
            }
        };
        table.setModel(model);
        rows.listeners.add(this::update);
        rows.addRule(e -> update(), KernelEventConstants.DATA_CHANGED);
    }

    public void update() {
        model.fireTableDataChanged();
    }
}
