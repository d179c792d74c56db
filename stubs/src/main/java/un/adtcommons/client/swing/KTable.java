/* Stand-in for the host framework (client), written from this project's callers. */
package un.adtcommons.client.swing;

import java.awt.Font;

import javax.swing.JTable;

/** The table of the customs modules, in the page's font and row height. */
public class KTable extends JTable {

    private static final long serialVersionUID = 1L;

    public KTable(Font font, int rowHeight, boolean flag) {
        setFont(font);
        setRowHeight(rowHeight);
    }

    /** The columns' widths and alignments (SwingConstants), once the table facet has set the columns. */
    public void customizeTable(int[] columnWidths, int[] columnAligns) {
        for (int i = 0; i < getColumnCount(); i++) {
            if (i < columnWidths.length) {
                getColumnModel().getColumn(i).setPreferredWidth(columnWidths[i]);
            }
            if (i < columnAligns.length) {
                DefaultTableCellRenderer r = new DefaultTableCellRenderer();
                r.setHorizontalAlignment(columnAligns[i]);
                getColumnModel().getColumn(i).setCellRenderer(r);
            }
        }
    }
}
