/* Stand-in for the host framework (un.kernel.core), written from this project's callers. */
package un.kernel.core;

import java.util.Date;
import java.util.Iterator;

/** Reads the historised reference tables as they were valid at a date. */
public interface ArefHTCompatible {

    /** The values of the result column in the rows valid at the date whose key column holds the key, in table order. */
    Iterator find(String table, Date validAt, String resultColumn, String keyColumn, String key);

    void closeIterator(Iterator it);
}
