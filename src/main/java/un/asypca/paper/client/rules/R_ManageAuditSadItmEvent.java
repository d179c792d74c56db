/*
 * Enables operation events 1025 and 1027 whenever the audit item form gains focus, and disables
 * both for every other form. The document's enabled set is therefore updated on each focus change.
 */
package un.asypca.paper.client.rules;

import so.kernel.client.VisualForm;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.client.GUIFormGainFocusEvent;

import un.asypca.paper.client.VF_PaperAuditSadItm;

public class R_ManageAuditSadItmEvent extends Rule
{
  public void apply(KernelEvent e)
  {
    // The cast requires that this rule is registered only for form gain-focus events; any other
    // event type throws.
    GUIFormGainFocusEvent ev = (GUIFormGainFocusEvent) e;
    Document doc = (Document) ev.getSource();
    VisualForm vf = ev.getForm();

    // Item operations are only available on the audit item form
    if(vf instanceof VF_PaperAuditSadItm)
    {
      doc.setEnabledOperationEvent(1025,true);
      doc.setEnabledOperationEvent(1027,true);
    }
    else
    {
      doc.setEnabledOperationEvent(1025,false);
      doc.setEnabledOperationEvent(1027,false);
    }
  }
}
