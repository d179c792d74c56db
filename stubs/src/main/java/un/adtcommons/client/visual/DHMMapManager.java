/* Stand-in for the host framework (client), written from this project's callers. */
package un.adtcommons.client.visual;

import so.kernel.core.KDocument;
import so.kernel.core.ht.DefaultHistorizeModel;

/** The historised look-up models of a document's reference tables. */
public class DHMMapManager {

    private DHMMapManager() {
    }

    /** The look-up model of the table for the document (code and name first). */
    public static DefaultHistorizeModel getModel(KDocument doc, String table, int col) {
        return new DefaultHistorizeModel(table, doc);
    }
}
