/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.GraphicsEnvironment;
import java.beans.PropertyVetoException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDesktopPane;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.server.HostConfig;
import so.kernel.server.Registry;
import so.kernel.server.Server;

/**
 * The desktop: a window with a menu of the module's documents (New, Find) from host.conf. The user is named by the
 * setting asypca.user and taken from the user registry (a plain sign-in stand-in, no password).
 */
public class DesktopMain extends JFrame {

    private static final long serialVersionUID = 1L;

    private static DesktopMain instance;
    private final JDesktopPane desktop = new JDesktopPane();

    public static DesktopMain sharedInstance() {
        return instance;
    }

    /** The signed-in user's registry row (Loginname, Username, ...). */
    public static String[] user() {
        Registry.Table t = Server.get().registry.table("USERS");
        String login = System.getProperty("asypca.user", t.rows.get(0)[0]);
        String[] row = t.find("Loginname", login);
        if (row == null) {
            throw new IllegalStateException("Unknown user " + login);
        }
        return row;
    }

    public static String getUserId() {
        return user()[0];
    }

    /** The signed-in user's login (as a case's schedule and the audit plan's lines name an auditor). */
    public static String getUserName() {
        return getUserId();
    }

    public static void main(String[] args) {
        if (GraphicsEnvironment.isHeadless()) {
            System.err.println("The desktop needs a display (run it under Xvfb, see README).");
            System.exit(1);
        }
        try {
            user();
        } catch (IllegalStateException e) {
            System.err.println(e.getMessage() + ": set -Dasypca.user to a user of the registry.");
            System.exit(1);
        }
        SwingUtilities.invokeLater(() -> {
            instance = new DesktopMain();
            instance.setVisible(true);
        });
    }

    private DesktopMain() {
        super("ASYCUDA - Post-clearance audit - " + getUserName());
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JMenuBar menu = new JMenuBar();
        JMenu docs = new JMenu("Documents");
        for (HostConfig.Doc d : HostConfig.get().docs.values()) {
            JMenu m = new JMenu(d.label);
            if (d.operations.containsKey("New")) {
                JMenuItem n = new JMenuItem("New");
                n.addActionListener(e -> VisualBinderManager.open(d.className, "New", null));
                m.add(n);
            }
            JMenuItem f = new JMenuItem("Find");
            f.addActionListener(e -> find(d));
            m.add(f);
            docs.add(m);
        }
        menu.add(docs);
        setJMenuBar(menu);
        getContentPane().add(desktop);
        setSize(new Dimension(1300, 950));
    }

    void show(VisualDocument vd) {
        desktop.add(vd);
        vd.setVisible(true);
        try {
            vd.setSelected(true);
        } catch (PropertyVetoException e) {
            return;
        }
    }

    /** The finder: the stored documents of the class, opened with the chosen operation. */
    private void find(HostConfig.Doc d) {
        List<DataSet> stored = new ArrayList<>(Server.get().stored(d.className));
        List<String> cols = new ArrayList<>(List.of(d.keys));
        if (!stored.isEmpty()) {
            for (so.kernel.core.Data c : stored.get(0).getChildren()) {
                if (c instanceof DataField && !cols.contains(c.getName()) && cols.size() < 6) {
                    cols.add(c.getName());
                }
            }
        }
        DefaultTableModel model = new DefaultTableModel(cols.toArray(), 0) {
            private static final long serialVersionUID = 1L;

            @Override
            public boolean isCellEditable(int r, int c) {
                return false;
            }
        };
        for (DataSet s : stored) {
            Object[] row = new Object[cols.size()];
            for (int i = 0; i < row.length; i++) {
                Object f = s.getData(cols.get(i));
                Object v = f instanceof DataField ? ((DataField) f).getContent() : null;
                row[i] = v instanceof byte[] ? ((byte[]) v).length + " bytes" : f instanceof DataField ? ((DataField) f).getString("") : "";
            }
            model.addRow(row);
        }
        JTable table = new JTable(model);
        JDialog dlg = new JDialog(this, d.label + " - Find", true);
        JPanel ops = new JPanel();
        for (String op : d.operations.keySet()) {
            if (op.equals("New")) {
                continue;
            }
            JButton b = new JButton(op);
            b.addActionListener(e -> {
                int r = table.getSelectedRow();
                if (r < 0) {
                    JOptionPane.showMessageDialog(dlg, "Select a document first.");
                    return;
                }
                dlg.dispose();
                VisualBinderManager.open(d.className, op, stored.get(table.convertRowIndexToModel(r)));
            });
            ops.add(b);
        }
        dlg.getContentPane().add(new JScrollPane(table), BorderLayout.CENTER);
        dlg.getContentPane().add(ops, BorderLayout.SOUTH);
        dlg.setSize(700, 400);
        dlg.setLocationRelativeTo(this);
        dlg.setVisible(true);
    }
}
