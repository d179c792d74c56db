/*
 * Refreshes the customs units on the auditor page while any operation other than View is running.
 * It reads the started operation's name from the document. When the selected form and page are the
 * auditor types, it calls updateCustomsUnits on that page.
 */
package un.asypca.auditors.client.rules;

import so.kernel.client.VisualForm;
import so.kernel.client.VisualPage;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.auditors.C_Auditors;
import un.asypca.auditors.client.VD_Auditors;
import un.asypca.auditors.client.VF_Auditors;
import un.asypca.auditors.client.VP_Auditors;

public class R_LoadCustomsUnits extends Rule implements C_Auditors {

    private VD_Auditors vd = null;

    public R_LoadCustomsUnits(VD_Auditors vd) {
        super();
        this.vd = vd;
    }

    public void apply(KernelEvent e) {

        Document doc = vd.getDocument();

        VisualForm vf = vd.getSelectedForm();

        // No started operation, or one without a name, means there is nothing to refresh.
        if (doc.getStartedOperation() == null || doc.getStartedOperation().getName() == null) {
            return;
        } else {
            String op = doc.getStartedOperation().getName();
            if ("View".equals(op) || op == null) {
                return;
            }
            if (vf instanceof VF_Auditors) {
                VisualPage vp = vf.getSelectedPage();
                if (vp instanceof VP_Auditors) {
                    ((VP_Auditors) vp).updateCustomsUnits();
                }
            }

        }
    }
}
