/*
 * Routes two event ids to the case info page selected in the document's current form: 1025 adds a
 * new line, and 1031 updates the line for the selected table row.
 */
package un.asypca.casefile.client.rules;

import so.kernel.client.VisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.casefile.client.VP_CaseInfo;

public class R_Cnt_Manager extends Rule
{
  private VisualDocument vDoc = null;

  public R_Cnt_Manager(VisualDocument vDoc)
  {
    this.vDoc = vDoc;
  }

  protected void apply(KernelEvent e)
  {
    int eventId = e.getID();

    VisualForm vForm = vDoc.getSelectedForm();
    // Any other selected page type would fail this cast.
    VP_CaseInfo vp_caseInfo = (VP_CaseInfo) vForm.getSelectedPage();

    if(eventId == 1025) // new line
    {
    	vp_caseInfo.newLine();
    }
    else if(eventId == 1031) // update selected line
    {
    	// The selected row index is passed plus one, so row 0 is sent as 1.
    	vp_caseInfo.updateLine(vp_caseInfo.getTableListItem(vp_caseInfo).getSelectedRow()+1);
    }
  }
}
