/* Stand-in for the host framework (client), written from this project's callers. */
package un.adtcommons.client.swing.models;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import so.kernel.client.KLookupModel;
import so.kernel.core.Data;
import so.kernel.core.ht.DefaultHistorizeModel;
import so.kernel.server.Server;

/** A historised table restricted to the rows whose key column holds one of the codes of a Data (a String[]). */
public final class RestrictComboBoxModelMultipleDataFactory {

    private RestrictComboBoxModelMultipleDataFactory() {
    }

    public static DefaultHistorizeModel getComponent(Data codes, DefaultHistorizeModel model, KLookupModel lookup, String keyColumn) {
        List<String> allowed = Arrays.asList((String[]) codes.getContent());
        int key = Server.get().registry.table(model.table).col(keyColumn);
        return new DefaultHistorizeModel(model.table, model.doc) {
            @Override
            public List<String[]> rows(Date at) {
                List<String[]> l = new ArrayList<>();
                for (String[] r : super.rows(at)) {
                    if (allowed.contains(r[key])) {
                        l.add(r);
                    }
                }
                return l;
            }
        };
    }
}
