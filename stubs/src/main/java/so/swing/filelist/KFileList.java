/* Stand-in for the host framework (so.swing), written from this project's callers. */
package so.swing.filelist;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.EnumMap;
import java.util.Map;

import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.table.TableModel;

import so.swing.KOptionPane;

/**
 * A list of files in a table, with Add (a file chooser), Remove and Save (the selected file written where the
 * user says). What the files are and where they are kept is the handler's business (the facet that binds the list).
 */
public class KFileList extends JPanel {

    private static final long serialVersionUID = 1L;

    /** The buttons of the list; none named means all. */
    public enum Buttons { ADD, REMOVE, SAVE }

    /** Keeps the files the list shows. */
    public interface Handler {
        void add(File f);

        void remove(int row);

        String nameOf(int row);

        byte[] contentOf(int row);
    }

    private final JTable table = new JTable();
    private final Map<Buttons, JButton> buttons = new EnumMap<>(Buttons.class);
    private Handler handler;
    private KFileFilter filter;
    private boolean multiSelection;
    private boolean editable = true;

    public KFileList() {
        super(new BorderLayout());
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        table.getSelectionModel().addListSelectionListener(e -> enableButtons());
        add(new JScrollPane(table), BorderLayout.CENTER);
        JPanel bar = new JPanel(new FlowLayout(FlowLayout.LEFT));
        for (Buttons b : Buttons.values()) {
            String s = b.name();
            JButton jb = new JButton(s.charAt(0) + s.substring(1).toLowerCase());
            jb.addActionListener(e -> click(b));
            buttons.put(b, jb);
            bar.add(jb);
        }
        add(bar, BorderLayout.NORTH);
        enableButtons();
    }

    /** Binds the list to its handler: the table shows the model's rows, the chooser offers what the filter takes. */
    public void bind(Handler h, TableModel model, KFileFilter f, boolean multi, Buttons... shown) {
        handler = h;
        filter = f;
        multiSelection = multi;
        table.setModel(model);
        for (Buttons b : Buttons.values()) {
            buttons.get(b).setVisible(shown.length == 0 || Arrays.asList(shown).contains(b));
        }
    }

    public JTable getTable() {
        return table;
    }

    /** Whether files may be added and removed. */
    public void setEditable(boolean b) {
        editable = b;
        enableButtons();
    }

    /** Adds a file to the list (what Add does with the file chosen). */
    public void addFile(File f) {
        handler.add(f);
    }

    private void enableButtons() {
        boolean row = table.getSelectedRow() >= 0;
        buttons.get(Buttons.ADD).setEnabled(editable);
        buttons.get(Buttons.REMOVE).setEnabled(editable && row);
        buttons.get(Buttons.SAVE).setEnabled(row);
    }

    private void click(Buttons b) {
        JFileChooser fc = new JFileChooser();
        int row = table.getSelectedRow();
        if (b == Buttons.ADD) {
            fc.setFileFilter(filter);
            fc.setMultiSelectionEnabled(multiSelection);
            if (fc.showOpenDialog(this) == JFileChooser.APPROVE_OPTION) {
                for (File f : multiSelection ? fc.getSelectedFiles() : new File[] {fc.getSelectedFile()}) {
                    addFile(f);
                }
            }
        } else if (b == Buttons.REMOVE && row >= 0) {
            handler.remove(row);
        } else if (b == Buttons.SAVE && row >= 0) {
            fc.setSelectedFile(new File(handler.nameOf(row)));
            if (fc.showSaveDialog(this) == JFileChooser.APPROVE_OPTION) {
                try {
                    Files.write(fc.getSelectedFile().toPath(), handler.contentOf(row));
                } catch (IOException e) {
                    KOptionPane.showMessageDialog(this, "Unable to save " + fc.getSelectedFile() + ": " + e.getMessage());
                }
            }
        }
    }
}
