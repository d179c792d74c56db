/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client.swing.model;

import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.DefaultComboBoxModel;

import so.kernel.client.KLookupModel;
import so.kernel.core.ht.DefaultHistorizeModel;

/** The codes of a historised table valid today, each with the row the look-up shows (its first columns). */
public class HistorizeComboBoxTableViewModel extends DefaultComboBoxModel<Object> {

    private static final long serialVersionUID = 1L;

    private final Map<String, String[]> rows = new LinkedHashMap<>();

    public HistorizeComboBoxTableViewModel(DefaultHistorizeModel historized, KLookupModel lookup) {
        for (String[] r : historized.rows(new Date())) {
            if (!rows.containsKey(r[0])) {
                rows.put(r[0], Arrays.copyOf(r, Math.min(r.length, lookup.size())));
                addElement(r[0]);
            }
        }
    }

    /** The columns shown for a code. */
    public String[] rowOf(Object code) {
        return rows.get(code);
    }
}
