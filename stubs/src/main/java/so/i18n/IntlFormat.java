/* Stand-in for the host framework (client), written from this project's callers. */
package so.i18n;

import java.text.MessageFormat;

/** Messages with arguments: the key is the pattern (no translations here). */
public class IntlFormat {

    public static IntlObj createIntlMessageObject(String bundle, String key, Object[] args) {
        return new IntlObj(MessageFormat.format(key, args));
    }
}
