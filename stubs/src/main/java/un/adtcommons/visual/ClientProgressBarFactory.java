/* Stand-in for the host framework (client), written from this project's callers. */
package un.adtcommons.visual;

/** Gives the document's progress indicator; the in-process server answers at once, so showing it only sets its message. */
public class ClientProgressBarFactory {

    public static ProgressBar getInstance() {
        return new ProgressBar();
    }

    public static void displayProgressBar(ProgressBar bar, String message) {
        bar.message = message;
    }
}
