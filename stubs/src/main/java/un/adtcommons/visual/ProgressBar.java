/* Stand-in for the host framework (client), written from this project's callers. */
package un.adtcommons.visual;

/** The "processing" indicator shown while the server does a final action; it keeps the message it shows. */
public class ProgressBar {

    /** The message shown, or null. */
    public String message;
}
