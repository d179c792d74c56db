/* Stand-in for the host framework (so.ems), written from this project's callers. */
package so.ems.client.facet;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JProgressBar;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableCellRenderer;

import so.kernel.server.DocumentStore.StoredFile;

/** The columns of a file list, and its rows: the stored files its facet shows. */
public class DefaultPropertyModel extends AbstractTableModel {

    private static final long serialVersionUID = 1L;

    /** A column: a value shown for each file, with its own renderer or editor when it has one. */
    public abstract static class Column {
        final String humanName;

        protected Column(String humanName) {
            this.humanName = humanName;
        }

        protected abstract Object value(StoredFile f);

        protected TableCellRenderer renderer() {
            return null;
        }

        /** The editor of a file property; null when the column is not edited. */
        protected TableCellEditor editor() {
            return null;
        }

        /** The property an edit sets: its name and the value of the text typed. */
        protected String property() {
            return null;
        }

        protected Object parse(Object edited) {
            return edited;
        }
    }

    /** Sets a property of the file of a row (the facet stores the list again). */
    interface Setter {
        void set(int row, String property, Object value);
    }

    final List<Column> columns = new ArrayList<>();
    private List<StoredFile> files = Collections.emptyList();
    Setter setter;
    boolean editable;

    public void addFileNameColumn() {
        columns.add(new Column("File name") {
            protected Object value(StoredFile f) {
                return f.name;
            }
        });
    }

    /** How much of the file is in the store: all of it once added, the store being in process. */
    public void addProgressColumn() {
        columns.add(new Column("Progress") {
            protected Object value(StoredFile f) {
                return 100;
            }

            protected TableCellRenderer renderer() {
                JProgressBar bar = new JProgressBar(0, 100);
                bar.setStringPainted(true);
                return (t, v, s, h, r, c) -> {
                    bar.setValue((Integer) v);
                    return bar;
                };
            }
        });
    }

    public void addColumn(PropertyColumnWithVisualFacet c) {
        columns.add(c);
    }

    void setFiles(List<StoredFile> l) {
        files = l;
        fireTableDataChanged();
    }

    public int getRowCount() {
        return files.size();
    }

    public int getColumnCount() {
        return columns.size();
    }

    @Override
    public String getColumnName(int c) {
        return columns.get(c).humanName;
    }

    public Object getValueAt(int r, int c) {
        return columns.get(c).value(files.get(r));
    }

    @Override
    public boolean isCellEditable(int r, int c) {
        return editable && columns.get(c).property() != null;
    }

    @Override
    public void setValueAt(Object v, int r, int c) {
        Column col = columns.get(c);
        setter.set(r, col.property(), col.parse(v));
    }
}
