/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.ht;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import so.kernel.core.KDocument;
import so.kernel.server.Registry;
import so.kernel.server.Server;

/** A historised reference table as a look-up sees it: the rows valid today, code and name first. */
public class DefaultHistorizeModel {

    public final String table;
    public final KDocument doc;

    public DefaultHistorizeModel(String table, KDocument doc) {
        this.table = table;
        this.doc = doc;
    }

    /** The rows of the table valid at the date. */
    public List<String[]> rows(Date at) {
        Registry.Table t = Server.get().registry.table(table);
        List<String[]> l = new ArrayList<>();
        int from = t.indexOf("VALID_FROM");
        int to = t.indexOf("VALID_TO");
        for (String[] r : t.rows) {
            if ((from < 0 || !after(r[from], at)) && (to < 0 || r[to].isEmpty() || after(r[to], at))) {
                l.add(r);
            }
        }
        return l;
    }

    /** The name of a code valid today, or null. */
    public String nameOf(String code) {
        for (String[] r : rows(new Date())) {
            if (r[0].equals(code)) {
                return r.length > 1 ? r[1] : "";
            }
        }
        return null;
    }

    private static boolean after(String date, Date at) {
        if (date.isEmpty()) {
            return false;
        }
        try {
            return new SimpleDateFormat("dd/MM/yyyy").parse(date).after(at);
        } catch (ParseException e) {
            return false;
        }
    }
}
