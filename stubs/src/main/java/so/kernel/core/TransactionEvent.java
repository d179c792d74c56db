/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

/** The server's answer to a middle event. */
public class TransactionEvent {

    private final DataSet result;
    private final Exception exception;

    public TransactionEvent(DataSet result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public DataSet getResult() {
        return result;
    }

    public Exception getException() {
        return exception;
    }
}
