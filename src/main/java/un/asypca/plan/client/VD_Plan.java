/*
 * Provides the plan window: it sets a localised title, adds the plan form followed by the notes
 * form, and maximises itself each time it is made visible.
 */
package un.asypca.plan.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDocument;

public class VD_Plan extends KVisualDocument {

  private static String lng(String s)
  {
    return IntlObj.createMessage("un.asypca", s);
  }

  public VD_Plan()
  {
    setTitle(lng("Annual PCA Plan"));
  }

  protected void initializeForms()
  {
    addForm(new VF_Plan());
    addForm(new VF_Note());
  }

  /* (non-Javadoc)
 * @see java.awt.Component#setVisible(boolean)
 */
@Override
public void setVisible(boolean b) {
	super.setVisible(b);		
	if (b) {
		try {
			// Any failure to maximise is swallowed, so the window still opens at its normal size.
			this.setMaximum(b); 
		} catch (Throwable e) {
				
		}
	}
}
}
