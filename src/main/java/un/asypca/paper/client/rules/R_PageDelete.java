/*
 * Asks the user to confirm deleting the audit item shown on the selected page, then fires event
 * 1028 on the work paper with that item as its source. The rule acts only when the event data is
 * the very document attached to the visual document given to the constructor. Other data is
 * ignored.
 */
package un.asypca.paper.client.rules;

import java.text.MessageFormat;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KVisualDynamicForm;
import so.kernel.client.KVisualPage;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;
import so.util.DebugOutput;

import un.asypca.paper.DS_AuditSadItm;
import un.asypca.paper.D_WrkPaper;
import un.asypca.paper.client.VD_WrkPaper;

public class R_PageDelete extends Rule
{
  private VD_WrkPaper  vd;

  // -----------------------------------------------------------------------------------------

  public R_PageDelete(VD_WrkPaper vd)
  {
    this.vd = vd;
  }

  // -----------------------------------------------------------------------------------------

  public void apply(KernelEvent e)
  {
    if(e.getData() instanceof D_WrkPaper)
    {
      D_WrkPaper doc = (D_WrkPaper)e.getData();
      // A rule bound to a different work paper logs an error and does nothing, so pages of another
      // document cannot be deleted.
      if(doc!=vd.getDocument())
      {
        DebugOutput.error("The rule has been added to a doc that is not attached to given skin");
        return;
      }

      KVisualDynamicForm vf = (KVisualDynamicForm)vd.getSelectedForm();
      KVisualPage vp = (KVisualPage)vf.getSelectedPage();
      // The cast assumes the selected page is bound to an audit item. A page with no data set ends
      // the rule without asking anything.
      DS_AuditSadItm itm = (DS_AuditSadItm)vp.getAttachedDataSet();
      if(itm == null)
        return;

      int itmNbr = itm.getRankOfDocument();

      // The placeholder {0} receives the item's rank in its document, e.g. rank 3 gives "Do you
      // want to delete item #3?".
      MessageFormat formater = new MessageFormat(lng("Do you want to delete item #{0}?"));

      int answer = KOptionPane.showConfirmDialog(
        DesktopMain.sharedInstance(),
        formater.format(new Object[] {new Integer(itmNbr)} ),
        lng("Confirmation"),
        KOptionPane.YES_NO_OPTION,
        KOptionPane.QUESTION_MESSAGE, null);

      // Only an explicit Yes proceeds; No or closing the dialog keeps the item.
      if(answer==KOptionPane.YES_OPTION)
        doDelete(doc, itm);
    }
  }

  // -----------------------------------------------------------------------------------------

  private void doDelete(D_WrkPaper doc, DS_AuditSadItm itm)
  {
    // This method does not remove the item itself; the removal is left to whatever rules the
    // document runs for event 1028.
    doc.fire(new KernelEvent(itm, 1028));
  }

  // -----------------------------------------------------------------------------------------

  public static String lng(String s)
  {
    // Messages here are looked up under the "asypca" key.
    return IntlObj.createMessage("asypca", s);
  }
}
