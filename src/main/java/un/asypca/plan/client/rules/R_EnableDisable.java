/*
 * Sets which plan elements can be edited according to the current operation class, and hides
 * operation 1430 on every run. The date and reference stay editable only for "New". In modes other
 * than "New" or "Modify", the whole document is locked except the description of the last note.
 */
package un.asypca.plan.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.plan.D_Plan;

public class R_EnableDisable extends Rule {
	
	// ********************************************************************************************************
	// Fields
	// ********************************************************************************************************

	private D_Plan doc;
	
	
	// ********************************************************************************************************
	// Constructor
	// ********************************************************************************************************

	public R_EnableDisable(D_Plan doc) {
		
		this.doc = doc;
		
	}
	
	// ********************************************************************************************************
	// apply
	// ********************************************************************************************************

	@Override
	protected void apply(KernelEvent e) {

			String operationClass = this.doc.getOperationClassName();
	
			this.doc.setVisibleOperationEvent(1430 ,false);
	
			// The plan date and reference can be changed only while the plan is being created.
			if(!operationClass.equals("New")) {
				
				this.doc.de("WDE").setEnabled(false);
				this.doc.ds("PLA").de("REF").setEnabled(false);
			
			}
			
			// We disable all fields of the document when we aren't in New or Modify mode.
			if(!operationClass.equals("New") && !operationClass.equals("Modify")) {
	
				// Disabling the whole document first and then re-enabling one element leaves only
				// that note description editable.
				this.doc.setEnabled(false);
	
				// Keep the description of the last note editable.
				DataSet ds_note_current;
				var ds_note = (KNumberedSubDataSet) this.doc.ds("NOT");
				// Position countDocuments addresses the last existing note. R_InitializationNote
				// uses one position past it for a new note.
				ds_note_current = ds_note.at(ds_note.countDocuments());			
				ds_note_current.de("DSC").setEnabled(true);
				
			}
			
			
	}

}
