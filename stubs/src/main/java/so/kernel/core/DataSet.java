/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

import java.util.ArrayList;
import java.util.List;

/** A named group of fields and datasets. */
public class DataSet extends Data {

    final List<Data> children = new ArrayList<>();

    public DataSet() {
    }

    <T extends Data> T attach(String n, T d) {
        d.name = n;
        d.parent = this;
        children.add(d);
        return d;
    }

    Data child(String n) {
        for (Data d : children) {
            if (n.equals(d.name)) {
                return d;
            }
        }
        return null;
    }

    /** Creates the field (or gives the existing one). */
    public DataField add(String n) {
        DataField f = de(n);
        return f != null ? f : attach(n, new DataField(n));
    }

    /** Creates the sub-dataset (or gives the existing one). */
    public DataSet seg(String n) {
        DataSet s = ds(n);
        return s != null ? s : attach(n, new DataSet());
    }

    /** Declares a numbered sub-dataset whose rows are of the prototype's class. */
    public void numberedItm(String n, KNumberedSubDocument prototype) {
        if (ds(n) == null) {
            attach(n, new KNumberedSubDataSet(prototype.getClass()));
        }
    }

    public DataField de(String n) {
        Data d = child(n);
        return d instanceof DataField ? (DataField) d : null;
    }

    public DataSet ds(String n) {
        Data d = child(n);
        return d instanceof DataSet ? (DataSet) d : null;
    }

    /** A field or dataset by a dotted path ("CMP.COD"). */
    public Data getData(String path) {
        int dot = path.indexOf('.');
        if (dot < 0) {
            DataField f = de(path);
            return f != null ? f : ds(path);
        }
        DataSet s = ds(path.substring(0, dot));
        return s == null ? null : s.getData(path.substring(dot + 1));
    }

    /** The idx-th sub-dataset (0-based). */
    public DataSet getDataSetAt(int idx) {
        int i = 0;
        for (Data d : children) {
            if (d instanceof DataSet && i++ == idx) {
                return (DataSet) d;
            }
        }
        return null;
    }

    /** The fields and datasets, in order. */
    public List<Data> getChildren() {
        return children;
    }

    @Override
    public void setEnabled(boolean b) {
        super.setEnabled(b);
        for (Data d : new ArrayList<>(children)) {
            d.setEnabled(b);
        }
    }

    /** A dataset copies the content of another dataset, by names; anything else is its content. */
    @Override
    public boolean tryToSetContent(Object o) {
        if (o instanceof DataSet) {
            ((DataSet) o).copyInto(this, false);
            return true;
        }
        return super.tryToSetContent(o);
    }

    /** Copies this dataset's content into the target, creating what it lacks. */
    public void copyInto(DataSet target, boolean silent) {
        if (this instanceof KNumberedSubDataSet && target instanceof KNumberedSubDataSet) {
            ((KNumberedSubDataSet) this).copyRows((KNumberedSubDataSet) target);
            return;
        }
        for (Data d : new ArrayList<>(children)) {
            if (d instanceof DataField) {
                DataField f = target.add(d.name);
                if (silent) {
                    f.content = d.content;
                    f.changed();
                } else {
                    f.tryToSetContent(d.content);
                }
            } else if (d instanceof KNumberedSubDataSet) {
                KNumberedSubDataSet from = (KNumberedSubDataSet) d;
                DataSet t = target.ds(d.name);
                if (!(t instanceof KNumberedSubDataSet)) {
                    t = target.attach(d.name, new KNumberedSubDataSet(from.rowClass));
                }
                from.copyRows((KNumberedSubDataSet) t);
            } else if (d instanceof DataSet) {
                ((DataSet) d).copyInto(target.seg(d.name), silent);
            }
        }
        if (!(content instanceof DataSet) && content != null) {
            target.content = content;
        }
        target.changed();
    }

    /** A detached copy of this dataset's data. */
    public DataSet snapshot() {
        DataSet s = new DataSet();
        s.name = name;
        copyInto(s, true);
        return s;
    }

    /** Runs the rules registered on this dataset for the event. */
    public void fire(KernelEvent e) {
        if (e.data == null) {
            e.data = this;
        }
        if (e.source == null) {
            e.source = this;
        }
        runRules(e);
    }
}
