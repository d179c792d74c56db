/* Stand-in for the host framework (so.swing), written from this project's callers. */
package so.swing;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;

import so.kernel.client.swing.model.HistorizeComboBoxTableViewModel;

/** A combo box whose popup may show each entry as a table row (the columns of a look-up). */
public class KComboBox extends JComboBox<Object> {

    private static final long serialVersionUID = 1L;

    private Dimension popupSize;
    private int[] widths = new int[0];

    public KComboBox() {
        addPopupMenuListener(new PopupMenuListener() {
            public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                Object popup = getUI().getAccessibleChild(KComboBox.this, 0);
                if (popupSize != null && popup instanceof JPopupMenu) {
                    ((JPopupMenu) popup).setPopupSize(Math.max(popupSize.width, getWidth()), popupSize.height);
                }
            }

            public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
            }

            public void popupMenuCanceled(PopupMenuEvent e) {
            }
        });
    }

    public void setPreferredPopupSize(Dimension d) {
        popupSize = d;
    }

    /** The width of a column of the table view. */
    public void setRangeAt(int column, int min, int max) {
        if (column >= widths.length) {
            widths = java.util.Arrays.copyOf(widths, column + 1);
        }
        widths[column] = max;
    }

    /** Shows the entries as rows of columns (the model's rows) rather than as codes. */
    public void setTableViewInPopup(boolean b) {
        setRenderer(!b ? new DefaultListCellRenderer() : new DefaultListCellRenderer() {
            private static final long serialVersionUID = 1L;

            @Override
            public Component getListCellRendererComponent(JList<?> l, Object v, int i, boolean s, boolean f) {
                Component c = super.getListCellRendererComponent(l, v, i, s, f);
                String[] row = getModel() instanceof HistorizeComboBoxTableViewModel
                        ? ((HistorizeComboBoxTableViewModel) getModel()).rowOf(v) : null;
                if (i < 0 || row == null) {
                    return c;
                }
                JPanel p = new JPanel(new FlowLayout(FlowLayout.LEFT, 2, 0));
                p.setBackground(c.getBackground());
                for (int k = 0; k < row.length; k++) {
                    JLabel cell = new JLabel(row[k]);
                    cell.setForeground(c.getForeground());
                    cell.setPreferredSize(new Dimension(k < widths.length ? widths[k] : 100, c.getPreferredSize().height));
                    p.add(cell);
                }
                return p;
            }
        });
    }
}
