/* Stand-in for the host framework (client), written from this project's callers. */
package un.asyref.core.client;

import java.awt.Dimension;

import so.kernel.client.KVisualPage;

/** The page of a historised-table editor that edits one row (the document's "Form"). */
public class VP_AWHTE extends KVisualPage {

    private static final long serialVersionUID = 1L;

    public VP_AWHTE(int w, int h, VD_AWHTE vd) {
        setPreferredSize(new Dimension(w, h));
    }

    /** Off: Valid To is edited as the table holds it, the first day the row is no longer valid (excluded). */
    @Override
    public boolean isHumanDateEnable() {
        return false;
    }
}
