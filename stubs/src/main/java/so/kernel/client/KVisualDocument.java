/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

/** A document window with the kernel's formats. */
public class KVisualDocument extends VisualDocument {

    private static final long serialVersionUID = 1L;

    /** Any text of 35 characters. */
    public static Object fmt_ANY35() {
        return "X35";
    }
}
