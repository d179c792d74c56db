/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

/** A rule the document runs on an event; apply() is its work, setError() marks fields. */
public class Rule implements RuleInterface {

    /** Several fields that one message marks. */
    static final class Destinations implements MessageDestination {
        final DataField[] fields;

        Destinations(DataField[] fields) {
            this.fields = fields;
        }
    }

    public void execute(KernelEvent e) {
        apply(e);
    }

    protected void apply(KernelEvent e) {
    }

    protected MessageDestination getList(MessageDestination[] dests) {
        java.util.List<DataField> l = new java.util.ArrayList<>();
        for (MessageDestination d : dests) {
            if (d instanceof DataField) {
                l.add((DataField) d);
            } else if (d instanceof Destinations) {
                l.addAll(java.util.Arrays.asList(((Destinations) d).fields));
            }
        }
        return new Destinations(l.toArray(new DataField[0]));
    }

    protected void setError(MessageDestination d, String msg) {
        setError(d, msg, (MessageDestination) null, 0);
    }

    protected void setError(MessageDestination d, String msg, KernelEvent e) {
        setError(d, msg);
    }

    protected void setError(MessageDestination d, String msg, int eventId) {
        setError(d, msg);
    }

    protected void setError(MessageDestination d, String msg, MessageDestination d2, int eventId) {
        MessageDestination all = getList(d2 == null ? new MessageDestination[] {d} : new MessageDestination[] {d, d2});
        DataField[] fields = ((Destinations) all).fields;
        Document doc = fields.length == 0 ? null : fields[0].getDocument();
        if (doc != null) {
            doc.addError(fields, msg);
        }
    }
}
