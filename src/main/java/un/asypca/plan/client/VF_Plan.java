/*
 * Plan form holding a single VP_Plan page, named with a localised title.
 */
package un.asypca.plan.client;

import so.i18n.IntlObj;
import so.kernel.client.VisualForm;

public class VF_Plan extends VisualForm
{

  private static String lng(String s)
  {
    return IntlObj.createMessage("un.asypca", s);
  }

  public VF_Plan()
  {
    setName(lng("Annual Plan"));
  }

  protected void initializePages()
  {
    addPage(new VP_Plan());
  }

  /**
   * Returning false means the tab strip is not forced to show.
   */
  public boolean isTabbedPaneAlwaysVisible()
  {
	return false;
  }

}
