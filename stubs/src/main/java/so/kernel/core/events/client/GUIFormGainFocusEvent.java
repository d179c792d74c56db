/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.events.client;

import so.kernel.client.VisualForm;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/** Fired when a tab (form) of the document window is shown. */
public class GUIFormGainFocusEvent extends KernelEvent {

    private final VisualForm form;

    public GUIFormGainFocusEvent(Document doc, VisualForm form) {
        super(doc, KernelEventConstants.GUI_FORM_GAIN_FOCUS);
        this.form = form;
    }

    public VisualForm getForm() {
        return form;
    }
}
