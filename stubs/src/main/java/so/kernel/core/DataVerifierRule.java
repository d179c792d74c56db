/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

import java.util.Map;

/** Runs a check of the document's data on the event: each field it names is marked with its message, and the event stops. */
public class DataVerifierRule extends Rule {

    private final DataVerifier verifier;

    public DataVerifierRule(DataVerifier verifier) {
        this.verifier = verifier;
    }

    @Override
    protected void apply(KernelEvent e) {
        Map<DataField, String> errors = verifier.verify((DataSet) e.getSource());
        for (Map.Entry<DataField, String> er : errors.entrySet()) {
            setError(er.getKey(), er.getValue());
        }
        if (!errors.isEmpty()) {
            e.consume();
        }
    }
}
