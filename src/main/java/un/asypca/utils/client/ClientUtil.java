package un.asypca.utils.client;

import so.kernel.core.DataField;

/**
 * Helpers shared by the client rules.
 */
public class ClientUtil {

    /**
     * True when the field holds nothing or only blanks.
     */
    public static boolean isEmpty(DataField df) {
        return df.getContent() == null || df.getString("").trim().equals("");
    }
}
