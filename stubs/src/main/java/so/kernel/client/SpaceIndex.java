/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

/** The page's index of the places its fields take; nothing to rebuild with absolute layout. */
public class SpaceIndex {

    public void rebuilt(VisualPage page) {
        page.revalidate();
    }
}
