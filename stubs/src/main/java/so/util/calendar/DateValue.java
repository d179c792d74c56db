/* Stand-in for the host framework (so.util.calendar), written from this project's callers. */
package so.util.calendar;

import java.util.Date;

/** A date value of a field. */
public class DateValue extends Date {

    private static final long serialVersionUID = 1L;

    public DateValue(long time) {
        super(time);
    }
}
