package un.asypca.sharedUtils;

import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.TransactionEvent;

/**
 * The server's current date: a date that initServerDate sets to the date the
 * server gives (middle event 2024, field DAT).
 */
public class ServerDate extends Date {

    private static final long serialVersionUID = 1L;

    /**
     * Sets this date to the server's date; it keeps its value when the server
     * does not answer.
     */
    public void initServerDate(KDocument doc, DataSet source) {
        TransactionEvent te = doc.applyMiddleEvent(2024, source == null ? new DataSet() : source);
        if (te != null && te.getException() == null && te.getResult() != null
                && te.getResult().de("DAT") != null) {
            setTime(((Date) te.getResult().de("DAT").getContent()).getTime());
        }
    }
}
