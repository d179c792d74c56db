/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.events.client;

import so.kernel.client.VisualPage;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;

/** Fired when a page of the document window is shown. */
public class GUIPageGainFocusEvent extends KernelEvent {

    private final VisualPage page;

    public GUIPageGainFocusEvent(Document doc, VisualPage page) {
        super(doc, KernelEventConstants.GUI_PAGE_GAIN_FOCUS);
        this.page = page;
    }

    public VisualPage getPage() {
        return page;
    }
}
