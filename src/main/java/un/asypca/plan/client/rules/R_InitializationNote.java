/*
 * Makes the description of a new note entry editable by addressing the note subset one position
 * past its current count.
 */
package un.asypca.plan.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.plan.D_Plan;

public class R_InitializationNote extends Rule {
	
	// ********************************************************************************************************
	// Fields
	// ********************************************************************************************************

	private D_Plan doc;
	
	
	// ********************************************************************************************************
	// Constructor
	// ********************************************************************************************************

	public R_InitializationNote(D_Plan doc) {
		
		this.doc = doc;
		
	}
	
	// ********************************************************************************************************
	// apply
	// ********************************************************************************************************

	@Override
	protected void apply(KernelEvent e) {

		var ds_note = (KNumberedSubDataSet) this.doc.ds("NOT");
		// With three notes present, this addresses position 4, one after the last note that
		// R_EnableDisable reads at countDocuments.
		DataSet note_new = ds_note.at(ds_note.countDocuments() + 1);
		note_new.de("DSC").setEnabled(true);

	}


}
