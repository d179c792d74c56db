/* Stand-in for the host framework (so.util), written from this project's callers. */
package so.util;

/** The host's debug log: the standard error stream. */
public final class DebugOutput {

    private DebugOutput() {
    }

    public static void error(String message) {
        System.err.println("ERROR: " + message);
    }
}
