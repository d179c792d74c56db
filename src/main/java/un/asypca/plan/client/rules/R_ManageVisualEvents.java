/*
 * Sets which of the four line-management operations are visible when a page gains focus: on the
 * plan page in New or Modify mode, add and delete are shown, plus read or update depending on RNK;
 * otherwise all four are hidden.
 */
package un.asypca.plan.client.rules;

import so.kernel.client.VisualPage;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.client.GUIPageGainFocusEvent;

import un.asypca.plan.D_Plan;
import un.asypca.plan.client.VP_Plan;

public class R_ManageVisualEvents extends Rule{

	private D_Plan doc;
	
	public R_ManageVisualEvents(D_Plan doc){
		this.doc = doc;
	}
	
	@Override
	protected void apply(KernelEvent e) {
		
		GUIPageGainFocusEvent focus_event = (GUIPageGainFocusEvent) e;
		// The local doc is the event's source and receives the visibility changes; the field of
		// the same name only supplies the operation class name.
		Document doc = (Document) focus_event.getSource();
		VisualPage selected_page = focus_event.getPage();
		String current_oc = this.doc.getOperationClassName();
		
		if (("New".equals(current_oc)||"Modify".equals(current_oc)) && selected_page instanceof VP_Plan){
			doc.setVisibleOperationEvent(1427,true);
			doc.setVisibleOperationEvent(1428,true);
			if(doc.ds("LIND").de("RNK").getInt(-1)==-1){
				doc.setVisibleOperationEvent(1429,true);
			}
			else{
				doc.setVisibleOperationEvent(1430,true);
			}
		}
		else{
			doc.setVisibleOperationEvent(1427,false);
			doc.setVisibleOperationEvent(1428,false);
			doc.setVisibleOperationEvent(1429,false);
			doc.setVisibleOperationEvent(1430,false);
		}
	}

}
