/* Stand-in for the host's application server, written from this project's callers: in process, in memory for the run. */
package so.kernel.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The outside registries the server reads (user accounts, companies, declarations, customs reference tables),
 * seeded from the resource registry.txt: "table|NAME|col|col..." declares a table, "NAME|value|value..." adds a row.
 */
public final class Registry {

    /** A table: its column names and its rows. */
    public static final class Table {
        public final String[] columns;
        public final List<String[]> rows = new ArrayList<>();

        Table(String[] columns) {
            this.columns = columns;
        }

        public int col(String name) {
            int i = indexOf(name);
            if (i < 0) {
                throw new IllegalArgumentException(name);
            }
            return i;
        }

        /** The index of the column, or -1 when the table has none of that name. */
        public int indexOf(String name) {
            return java.util.Arrays.asList(columns).indexOf(name);
        }

        /** The first row whose column holds the value, or null. */
        public String[] find(String column, String value) {
            int c = col(column);
            for (String[] r : rows) {
                if (r[c].equals(value)) {
                    return r;
                }
            }
            return null;
        }
    }

    public final Map<String, Table> tables = new LinkedHashMap<>();

    Registry() {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                Registry.class.getResourceAsStream("/registry.txt"), StandardCharsets.UTF_8))) {
            for (String line; (line = r.readLine()) != null;) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                String[] t = line.split("\\|", -1);
                if (t[0].equals("table")) {
                    tables.put(t[1], new Table(java.util.Arrays.copyOfRange(t, 2, t.length)));
                } else {
                    tables.get(t[0]).rows.add(java.util.Arrays.copyOfRange(t, 1, t.length));
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Table table(String name) {
        return tables.computeIfAbsent(name, n -> new Table(new String[] {"COD", "NAM", "VALID_FROM", "VALID_TO"}));
    }
}
