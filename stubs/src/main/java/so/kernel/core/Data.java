/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** A node of a document's data tree: a field or a dataset. */
public class Data {

    String name;
    DataSet parent;
    Object content;
    boolean enabled = true;
    final Map<Integer, List<RuleInterface>> rules = new HashMap<>();
    /** Told when the content or the enabled state changes (the facets of the window). */
    public final List<Runnable> listeners = new ArrayList<>();

    public Data() {
    }

    public Data(Object content) {
        this.content = content;
    }

    public String getName() {
        return name;
    }

    public DataSet getParent() {
        return parent;
    }

    public Document getDocument() {
        Data d = this;
        while (d != null && !(d instanceof Document)) {
            d = d.parent;
        }
        return (Document) d;
    }

    public Object getContent() {
        return content;
    }

    public boolean tryToSetContent(Object o) {
        content = o;
        changed();
        return true;
    }

    public void setEnabled(boolean b) {
        enabled = b;
        changed();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void addRule(RuleInterface r, int eventId) {
        rules.computeIfAbsent(eventId, k -> new ArrayList<>()).add(r);
    }

    public void addRule(RuleInterface r, KernelEvent e) {
        addRule(r, e.getID());
    }

    /** Runs the rules registered here for the event's id, until one consumes it. */
    protected void runRules(KernelEvent e) {
        List<RuleInterface> list = rules.get(e.getID());
        if (list == null) {
            return;
        }
        for (RuleInterface r : new ArrayList<>(list)) {
            r.execute(e);
            if (e.isConsumed()) {
                return;
            }
        }
    }

    void changed() {
        for (Runnable r : new ArrayList<>(listeners)) {
            r.run();
        }
    }
}
