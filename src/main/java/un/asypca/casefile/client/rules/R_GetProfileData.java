/*
 * Rule built with a case document and its visual document; on each event it reads the begin and
 * end dates under PLA.DAT and returns at once when both are set.
 */
package un.asypca.casefile.client.rules;

import java.util.Date;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.casefile.C_Case;
import un.asypca.casefile.D_Case;
import un.asypca.casefile.client.VD_Case;

public class R_GetProfileData extends Rule implements C_Case {

	public R_GetProfileData(D_Case doc, VD_Case vd) {
		this.doc = doc;
		this.vd = vd;
	}
	
	protected void apply(KernelEvent e) {
		if(doc == null) return;
		
		// The content is cast to Date, so these fields must hold Date values or the cast throws
		// ClassCastException.
		Date begDat = (Date) doc.ds("PLA").ds("DAT").de("BEG").getContent();
		Date endDat = (Date) doc.ds("PLA").ds("DAT").de("END").getContent();
		
		if((begDat != null) && (endDat != null)) return;

		
	}
	
	private D_Case doc;
	private VD_Case vd;
}
