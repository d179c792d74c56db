/* Stand-in for the host framework (client), written from this project's callers. */
package un.kernel.client;

import so.kernel.client.VisualDocument;

/** The kernel's outer panel. */
public class KOuterPage extends so.kernel.client.KOuterPage {

    private static final long serialVersionUID = 1L;

    public KOuterPage(VisualDocument vd) {
        super(vd);
    }
}
