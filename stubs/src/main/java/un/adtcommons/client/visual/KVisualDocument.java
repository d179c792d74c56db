/* Stand-in for the host framework (client), written from this project's callers. */
package un.adtcommons.client.visual;

/** The document window of the customs modules. */
public class KVisualDocument extends so.kernel.client.KVisualDocument {

    private static final long serialVersionUID = 1L;
}
