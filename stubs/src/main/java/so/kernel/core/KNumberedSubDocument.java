/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

/** A row of a numbered sub-dataset: keys.RNK, and its fields in the "normal" part. */
public class KNumberedSubDocument extends DataSet {

    private final DataSet keys;
    private final DataSet normal;

    public KNumberedSubDocument() {
        keys = attach("keys", new DataSet());
        keys.add("RNK");
        normal = attach("normal", new DataSet());
    }

    @Override
    public DataField add(String n) {
        return normal.add(n);
    }

    @Override
    public DataSet seg(String n) {
        return n.equals("keys") || n.equals("normal") ? ds(n) : normal.seg(n);
    }

    @Override
    public void numberedItm(String n, KNumberedSubDocument prototype) {
        normal.numberedItm(n, prototype);
    }

    @Override
    public DataField de(String n) {
        DataField f = normal.de(n);
        return f != null ? f : keys.de(n);
    }

    @Override
    public DataSet ds(String n) {
        return n.equals("keys") ? keys : n.equals("normal") ? normal : normal.ds(n);
    }

    /** The 1-based rank of the row in its numbered sub-dataset. */
    public int getRankOfDocument() {
        return keys.de("RNK").getInt(0);
    }
}
