/*
 * Marks the team document's COD field with a localized data-verify error when its text holds
 * anything but ASCII letters and digits.
 */
package un.asypca.teams.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.asypca.teams.C_Teams;
import un.asypca.teams.D_Teams;

/**
 * Code check: a team code is made of letters and digits only.
 */
public class R_ChkCode extends Rule implements C_Teams {
    private transient D_Teams doc;

    public R_ChkCode(D_Teams doc) {
        this.doc = doc;
    }

    public void apply(KernelEvent e) {
        String cod = doc.de("COD").getString("");
        // An empty code passes, since * allows zero characters; "AB-1" fails on its hyphen.
        if (!cod.matches("[A-Za-z0-9]*")) {
            setError(doc.de("COD"), lng("Invalid code: letters and digits only"), KernelEventConstants.DATA_VERIFY);
        }
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asypca", property);
    }
}
