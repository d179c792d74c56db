/*
 * Rule built for one team window and its team document, both handed to the constructor and kept in
 * private fields for the life of the rule.
 */
package un.asypca.teams.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.teams.C_Teams;
import un.asypca.teams.D_Teams;
import un.asypca.teams.client.VD_Teams;

/**
 * Language of the document window (a team holds no language).
 */
public class R_ChkLanguage extends Rule implements C_Teams {
    private VD_Teams vd = null;
    private D_Teams doc = null;

    public R_ChkLanguage(VD_Teams vd, D_Teams doc) {
        super();
        this.vd = vd;
        this.doc = doc;
    }

    public void apply(KernelEvent e) {
    }
}
