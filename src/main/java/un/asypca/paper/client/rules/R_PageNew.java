/*
 * Fires event 1026 on the work paper whenever the event data is a work paper. Any other data is
 * ignored.
 */
package un.asypca.paper.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.paper.D_WrkPaper;

public class R_PageNew extends Rule
{
  public void apply(KernelEvent e)
  {
    if(e.getData() instanceof D_WrkPaper)
    {
      D_WrkPaper wrk = (D_WrkPaper)e.getData();
      wrk.fire(new KernelEvent(1026));
    }
  }
}
