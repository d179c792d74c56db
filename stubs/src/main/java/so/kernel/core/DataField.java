/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Objects;

/** A field of a document: a value that the rules verify and the facets show. */
public class DataField extends Data implements MessageDestination {

    boolean dateType;

    DataField(String name) {
        this.name = name;
    }

    /** A field whose content is a (numbered) sub-dataset, for the table facets. */
    public DataField(String name, DataSet ds) {
        this.name = name;
        this.content = ds;
        this.parent = ds == null ? null : ds.parent;
    }

    @Override
    public boolean tryToSetContent(Object o) {
        if (o instanceof String && dateType) {
            o = parseDate((String) o);
        }
        Object old = content;
        if (Objects.equals(old, o)) {
            return true;
        }
        content = o;
        changed();
        Document doc = getDocument();
        if (doc == null || doc.loading) {
            return true;
        }
        DataField before = doc.verifying;
        doc.verifying = this;
        doc.clearErrors(this);
        KernelEvent v = new KernelEvent(this, KernelEventConstants.DATA_VERIFY);
        try {
            fire(v);
        } finally {
            doc.verifying = before;
        }
        if (v.isConsumed()) {
            content = old;
            changed();
            return false;
        }
        KernelEvent c = new KernelEvent(this, KernelEventConstants.DATA_CHANGED);
        fire(c);
        for (Data d = parent; d != null && !c.isConsumed(); d = d.parent) {
            d.runRules(c);
        }
        return !doc.hasErrorOn(this);
    }

    /** Runs the rules registered on this field for the event (an event its widget raises). */
    public void fire(KernelEvent e) {
        if (e.source == null) {
            e.source = this;
        }
        e.data = this;
        e.dataField = this;
        runRules(e);
    }

    public boolean tryToSetContentNull() {
        return tryToSetContent(null);
    }

    /** Accepts the present content as the original one. */
    public void changeOriginalContent() {
    }

    public void copyFrom(DataField other) {
        tryToSetContent(other == null ? null : other.getContent());
    }

    public void setDateType() {
        dateType = true;
    }

    public boolean isEmpty() {
        return content == null || content.toString().trim().isEmpty();
    }

    public String getString(String dflt) {
        if (isEmpty() && !(content instanceof String && !((String) content).isEmpty())) {
            return dflt;
        }
        return asString(content);
    }

    public String getContentString() {
        return content == null ? null : asString(content);
    }

    public int getInt(int dflt) {
        if (content instanceof Number) {
            return ((Number) content).intValue();
        }
        try {
            return new BigDecimal(content.toString().trim()).intValue();
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    public int getInt() {
        return getInt(0);
    }

    public Integer getContentInteger() {
        return content == null ? null : getInt(0);
    }

    public double getDouble(double dflt) {
        if (content instanceof Number) {
            return ((Number) content).doubleValue();
        }
        try {
            return new BigDecimal(content.toString().trim()).doubleValue();
        } catch (RuntimeException e) {
            return dflt;
        }
    }

    public boolean getBoolean(boolean dflt) {
        if (content instanceof Boolean) {
            return (Boolean) content;
        }
        if (isEmpty()) {
            return dflt;
        }
        String s = content.toString().trim();
        return s.equalsIgnoreCase("true") || s.equals("1");
    }

    public boolean getContentBoolean() {
        return getBoolean(false);
    }

    public void setString(String s) {
        tryToSetContent(s);
    }

    public void setInteger(int i) {
        tryToSetContent(i);
    }

    public void setDouble(double d) {
        tryToSetContent(d);
    }

    /** The label of the field in messages. */
    public String getHumanName() {
        return humanName != null ? humanName : name;
    }

    /** Set by the page that shows the field. */
    public String humanName;

    static String asString(Object o) {
        if (o instanceof Date) {
            return new SimpleDateFormat("dd/MM/yyyy").format((Date) o);
        }
        if (o instanceof BigDecimal) {
            return ((BigDecimal) o).toPlainString();
        }
        if (o instanceof Double && ((Double) o) == Math.rint((Double) o) && !((Double) o).isInfinite()) {
            return BigDecimal.valueOf((Double) o).stripTrailingZeros().toPlainString();
        }
        return o.toString();
    }

    static Object parseDate(String s) {
        if (s.trim().isEmpty()) {
            return null;
        }
        try {
            return new SimpleDateFormat("dd/MM/yyyy").parse(s.trim());
        } catch (ParseException e) {
            return s;
        }
    }
}
