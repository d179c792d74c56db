/*
 * Handles action-sheet events on a work paper. `apply` reads the event ID, takes the selected page
 * of the currently selected form as an action-sheet page, and resolves the work-paper document
 * from the event source. Event 1226 adds a line and event 1229 updates the selected line. Private
 * helpers validate, clear and copy the action fields DAT, TIM, NAM, USR, DSC, RMK and RNK between
 * data sets. `getVP` finds the action-sheet page across all forms of the visual document.
 */
package un.asypca.paper.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asypca.paper.C_WrkPaper;
import un.asypca.paper.D_WrkPaper;
import un.asypca.paper.client.VD_WrkPaper;
import un.asypca.paper.client.VF_PaperActionSheet;
import un.asypca.paper.client.VP_PaperActionSheet;

public class R_ManageActionSheet extends Rule implements C_WrkPaper
{

  /////////////////////////////////////////////////////////////////////////////////////////////

  private VD_WrkPaper vd;

  /////////////////////////////////////////////////////////////////////////////////////////////

  public R_ManageActionSheet(VD_WrkPaper vd)
  {
    // `apply` asks this visual document for its selected form on every event, so it must already
    // hold the form that raised the event.
    this.vd = vd;
  }

  /////////////////////////////////////////////////////////////////////////////////////////////

  public void apply(KernelEvent e)
  {
    int evID;
    VisualForm vf;
    VP_PaperActionSheet vp;
    D_WrkPaper doc;
    DataSet field;

    evID = e.getID();
    vf   = vd.getSelectedForm();
    // The cast assumes the selected page is an action-sheet page; any other page type throws
    // ClassCastException before the switch is reached.
    vp   = (VP_PaperActionSheet)vf.getSelectedPage();
    field  = ((DataSet)e.getSource());
    // The source is either the work paper itself or a data set nested inside it, in which case its
    // owning document is used.
    doc  = (D_WrkPaper.class.isInstance(field)) ? (D_WrkPaper) field : (D_WrkPaper)field.getDocument();

    //  Check for event ID
    switch(evID)
    {
      case 1226:
          //Add action item
          vp.newLine();
          break;

      case 1229:
          //Update selected action item
          vp.updateLine(vp.getTableListItem(vp).getSelectedRow() + 1);
          break;

      // Any other event ID leaves the sheet unchanged.
      default:
          break;
    }
  }


  /////////////////////////////////////////////////////////////////////////////////////////////

  private boolean checkFields(DataSet tmp)
  {
    // Fields are checked in the order DAT, TIM, name/user, DSC, and only the first missing one is
    // reported. An absent value counts as empty because `getString` falls back to "". RMK and RNK
    // are never checked.
    if("".equals(tmp.de("DAT").getString("")))
    {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Action date is mandatory"), lng("ERROR"), KOptionPane.ERROR_MESSAGE);
      return false;
    }

    if("".equals(tmp.de("TIM").getString("")))
    {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Action time is mandatory"), lng("ERROR"), KOptionPane.ERROR_MESSAGE);
      return false;
    }

    // Both the full name and the user name are required, so either one being empty fails this
    // check.
    if("".equals(tmp.de("NAM").getString("")) || "".equals(tmp.de("USR").getString("")) )
    {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Username is mandatory"), lng("ERROR"), KOptionPane.ERROR_MESSAGE);
      return false;
    }

    if("".equals(tmp.de("DSC").getString("")))
    {
      KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Action description is mandatory"), lng("ERROR"), KOptionPane.ERROR_MESSAGE);
      return false;
    }

    return true;
  }

  /////////////////////////////////////////////////////////////////////////////////////////////

  private void clearFields(DataSet tmp)
  {
    // Clears all seven action fields, including the rank RNK.
    tmp.de("DAT").tryToSetContentNull();
    tmp.de("TIM").tryToSetContentNull();
    tmp.de("NAM").tryToSetContentNull();
    tmp.de("USR").tryToSetContentNull();
    tmp.de("DSC").tryToSetContentNull();
    tmp.de("RMK").tryToSetContentNull();
    tmp.de("RNK").tryToSetContentNull();
  }

  /////////////////////////////////////////////////////////////////////////////////////////////

  private VP_PaperActionSheet getVP()
  {
     // Returns the first page of the first action-sheet form found in form order, or null when the
     // visual document has no such form.
     for(int i=0;i<vd.getVisualFormCount();i++)
     {
       if (VF_PaperActionSheet.class.isInstance(vd.getVisualFormAt(i)))
       return ((VP_PaperActionSheet)vd.getVisualFormAt(i).getVisualPageAt(0));
     }
     return null;
  }

  /////////////////////////////////////////////////////////////////////////////////////////////

  private void upd(DataSet tmp,DataSet att)
  {
    // Copies six fields from the temporary set into the target. RNK is not copied, so the target
    // keeps its own rank.
    att.de("DAT").tryToSetContent(tmp.de("DAT").getContent());
    att.de("TIM").tryToSetContent(tmp.de("TIM").getContent());
    att.de("NAM").tryToSetContent(tmp.de("NAM").getContent());
    att.de("USR").tryToSetContent(tmp.de("USR").getContent());
    att.de("DSC").tryToSetContent(tmp.de("DSC").getContent());
    att.de("RMK").tryToSetContent(tmp.de("RMK").getContent());
  }

  /////////////////////////////////////////////////////////////////////////////////////////////


  private void updTempFields(DataSet field ,DataSet tmp)
  {
    // Unlike `upd`, this copy also carries RNK, so the temporary set gets the rank of the source
    // line.
    tmp.de("DAT").tryToSetContent(field.de("DAT").getContent());
    tmp.de("TIM").tryToSetContent(field.de("TIM").getContent());
    tmp.de("NAM").tryToSetContent(field.de("NAM").getContent());
    tmp.de("USR").tryToSetContent(field.de("USR").getContent());
    tmp.de("DSC").tryToSetContent(field.de("DSC").getContent());
    tmp.de("RMK").tryToSetContent(field.de("RMK").getContent());
    tmp.de("RNK").tryToSetContent(field.de("RNK").getContent());
  }

  /////////////////////////////////////////////////////////////////////////////////////////////

  public static String lng(String s)
  {
    // Looks up the message text under the "un.asypca" key.
    return IntlObj.createMessage("un.asypca", s);
  }

}
