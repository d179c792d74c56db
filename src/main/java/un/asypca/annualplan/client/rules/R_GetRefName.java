package un.asypca.annualplan.client.rules;

import so.kernel.core.DataField;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.annualplan.C_AnnualPlan;

/**
 * Fills the name beside a code from the reference table of the code
 * (audit type, referred unit).
 */
public class R_GetRefName extends Rule implements C_AnnualPlan {

    private String table;
    private String name;

    public R_GetRefName(String table, String name) {
        this.table = table;
        this.name = name;
    }

    protected void apply(KernelEvent e) {
        DataField d = e.getDataField();
        KDocument doc = (KDocument) d.getDocument();
        String code = d.getString("").trim();
        d.getParent().de(name).tryToSetContent(code.equals("") ? null : doc.htI18n(table, 0).nameOf(code));
    }
}
