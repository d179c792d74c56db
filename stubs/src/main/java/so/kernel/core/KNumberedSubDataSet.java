/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

import java.util.List;

/** A numbered list of rows (1-based ranks); the rows are held in one inner dataset. */
public class KNumberedSubDataSet extends SubDataSet {

    final Class<? extends KNumberedSubDocument> rowClass;
    private final DataSet rows;

    KNumberedSubDataSet(Class<? extends KNumberedSubDocument> rowClass) {
        this.rowClass = rowClass;
        rows = attach("rows", new DataSet());
    }

    private List<Data> list() {
        return rows.children;
    }

    /** The row of a rank; a rank past the last row appends rows up to it. */
    public KNumberedSubDocument at(int rank) {
        while (rank > countDocuments()) {
            addDocument();
        }
        return (KNumberedSubDocument) list().get(rank - 1);
    }

    public KNumberedSubDocument getDocument(int rank) {
        return at(rank);
    }

    public int countDocuments() {
        return list().size();
    }

    public KNumberedSubDocument createDocument() {
        try {
            return rowClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public void addDocument() {
        addDocument(createDocument());
    }

    public void addDocument(KNumberedSubDocument row) {
        rows.attach(null, row);
        renumber();
    }

    public void deleteDocument(int rank) {
        list().remove(rank - 1);
        renumber();
    }

    void copyRows(KNumberedSubDataSet to) {
        to.list().clear();
        for (int i = 1; i <= countDocuments(); i++) {
            KNumberedSubDocument row = to.createDocument();
            at(i).copyInto(row, true);
            to.rows.attach(null, row);
        }
        to.renumber();
    }

    private void renumber() {
        for (int i = 0; i < list().size(); i++) {
            ((DataSet) list().get(i)).ds("keys").de("RNK").content = i + 1;
        }
        changed();
    }

    @Override
    public void setEnabled(boolean b) {
        enabled = b;
        for (Data d : list()) {
            d.setEnabled(b);
        }
        changed();
    }
}
