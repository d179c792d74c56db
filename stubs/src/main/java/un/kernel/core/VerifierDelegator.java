/* Stand-in for the host framework (un.kernel.core), written from this project's callers. */
package un.kernel.core;

import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import so.kernel.core.KDocument;
import so.kernel.core.ht.DefaultHistorizeModel;
import so.kernel.server.Registry;
import so.kernel.server.Server;

/** Gives a document its reference-table verifier. */
public final class VerifierDelegator {

    private VerifierDelegator() {
    }

    public static ArefHTCompatible getVerifier(KDocument doc) {
        return new ArefHTCompatible() {
            public Iterator find(String table, Date validAt, String resultColumn, String keyColumn, String key) {
                Registry.Table t = Server.get().registry.table(table);
                int result = t.col(resultColumn);
                int k = t.col(keyColumn);
                List<String> values = new ArrayList<>();
                for (String[] r : new DefaultHistorizeModel(table, doc).rows(validAt == null ? new Date() : validAt)) {
                    if (r[k].equals(key)) {
                        values.add(r[result]);
                    }
                }
                return values.iterator();
            }

            /** The values are read at once: nothing stays open. */
            public void closeIterator(Iterator it) {
            }
        };
    }
}
