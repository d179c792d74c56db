/*
 * Toggles operation 1044 as the user moves between forms. On each form-focus event it disables
 * that operation when the focused form is an auditor form and enables it for any other form; other
 * events are ignored.
 */
package un.asypca.auditors.client.rules;

import so.kernel.client.VisualForm;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.client.GUIFormGainFocusEvent;

import un.asypca.auditors.C_Auditors;
import un.asypca.auditors.client.VF_Auditors;

public class R_ManageVisualEvents extends Rule implements C_Auditors {

    /**
     * Returns a new instance on each call rather than one shared object.
     */
    public static final R_ManageVisualEvents sharedInstance() {
        return new R_ManageVisualEvents();
    }

    public void apply(KernelEvent e) {

        if (e instanceof GUIFormGainFocusEvent) {
            GUIFormGainFocusEvent ev = (GUIFormGainFocusEvent) e;
            Document doc = (Document) ev.getSource();
            VisualForm vf = ev.getForm();
            // Disable operation 1044 in the auditor forms, enable it elsewhere
            if (vf instanceof VF_Auditors) {
                doc.setEnabledOperationEvent(1044, false);
            } else {
                doc.setEnabledOperationEvent(1044, true);
            }
        }
    }
}
