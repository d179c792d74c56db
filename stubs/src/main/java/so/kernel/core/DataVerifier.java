/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

import java.util.Map;

/** A check of a document's data, run by a DataVerifierRule. */
public interface DataVerifier {

    /** The fields of the data that fail the check, each with its message (in order). */
    Map<DataField, String> verify(DataSet data);
}
