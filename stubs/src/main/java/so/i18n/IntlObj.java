/* Stand-in for the host framework (client), written from this project's callers. */
package so.i18n;

/** A message: its text is its own key (no translations here). */
public class IntlObj {

    private final String text;

    public IntlObj(String text) {
        this.text = text;
    }

    public static String createMessage(String bundle, String key) {
        return key;
    }

    @Override
    public String toString() {
        return text;
    }
}
