package un.asypca.cashMgt.client.rules;

import so.kernel.core.DataField;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

/**
 * Fills the name beside a code from the reference table of the code
 * (customs office, means of payment).
 */
public class R_GetName extends Rule {

    private String table;

    public R_GetName(String table) {
        this.table = table;
    }

    protected void apply(KernelEvent e) {
        DataField d = e.getDataField();
        KDocument doc = (KDocument) d.getDocument();
        String code = d.getString("").trim();
        d.getParent().de("NAM").tryToSetContent(code.equals("") ? null : doc.htModel(table, 0).nameOf(code));
    }
}
