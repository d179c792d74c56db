/* Stand-in for the host framework (client), written from this project's callers. */
package un.adtcommons.client.swing;

/** The cell renderer of the customs modules' tables. */
public class DefaultTableCellRenderer extends javax.swing.table.DefaultTableCellRenderer {

    private static final long serialVersionUID = 1L;
}
