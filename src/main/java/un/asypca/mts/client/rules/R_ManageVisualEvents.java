/*
 * On page focus, decides which row operations the document shows for each of three pages. Event
 * ids come in groups of four per page, ordered like the add, delete, read and update ids handled
 * by R_ManageAPRData: 1325, 1328, 1331, 1334 for VP_Ap, each id plus one for VP_Ae, and plus two
 * for VP_Ac. In the New operation class all twelve are hidden. In Modify, the focused page's group
 * shows add and delete plus read or update, and the other groups are hidden.
 */
package un.asypca.mts.client.rules;

import so.kernel.client.VisualPage;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.client.GUIPageGainFocusEvent;

import un.asypca.mts.D_Pca;
import un.asypca.mts.client.VP_Ac;
import un.asypca.mts.client.VP_Ae;
import un.asypca.mts.client.VP_Ap;

public class R_ManageVisualEvents extends Rule {

	private D_Pca doc;

	public R_ManageVisualEvents(D_Pca doc) {
		this.doc = doc;
	}

	@Override
	protected void apply(KernelEvent e) {

		// Assumes the rule fires only on page-focus events; any other event type fails this cast.
		GUIPageGainFocusEvent focus_event = (GUIPageGainFocusEvent) e;
		Document doc_ = (Document) focus_event.getSource();
		VisualPage selected_page = focus_event.getPage();

		String current_oc = doc.getOperationClassName();

		// In New mode the flags go to the rule's own document, and the method returns before any
		// page check.
		if ("New".equals(current_oc)) {

			doc.setVisibleOperationEvent(1325, false);
			doc.setVisibleOperationEvent(1328, false);
			doc.setVisibleOperationEvent(1331, false);
			doc.setVisibleOperationEvent(1334, false);

			doc.setVisibleOperationEvent(1326, false);
			doc.setVisibleOperationEvent(1329, false);
			doc.setVisibleOperationEvent(1332, false);
			doc.setVisibleOperationEvent(1335, false);

			doc.setVisibleOperationEvent(1327, false);
			doc.setVisibleOperationEvent(1330, false);
			doc.setVisibleOperationEvent(1333, false);
			doc.setVisibleOperationEvent(1336, false);

			return;
		}

		if ("Modify".equals(current_oc) && selected_page instanceof VP_Ap) {

			doc_.setVisibleOperationEvent(1325, true);
			doc_.setVisibleOperationEvent(1328, true);

			// All three groups consult the same APRD RNK field: -1 shows read, and a loaded row
			// shows update.
			if (doc_.ds("APRD").de("RNK").getInt(-1) == -1) {
				doc_.setVisibleOperationEvent(1331, true);

			} else {
				doc_.setVisibleOperationEvent(1334, true);
			}

		} else {

			doc_.setVisibleOperationEvent(1325, false);
			doc_.setVisibleOperationEvent(1328, false);
			doc_.setVisibleOperationEvent(1331, false);
			doc_.setVisibleOperationEvent(1334, false);

		}

		if ("Modify".equals(current_oc) && selected_page instanceof VP_Ae) {

			doc_.setVisibleOperationEvent(1326, true);
			doc_.setVisibleOperationEvent(1329, true);

			if (doc_.ds("APRD").de("RNK").getInt(-1) == -1) {
				doc_.setVisibleOperationEvent(1332, true);

			} else {
				doc_.setVisibleOperationEvent(1335, true);
			}

		} else {

			doc_.setVisibleOperationEvent(1326, false);
			doc_.setVisibleOperationEvent(1329, false);
			doc_.setVisibleOperationEvent(1332, false);
			doc_.setVisibleOperationEvent(1335, false);

		}

		if ("Modify".equals(current_oc) && selected_page instanceof VP_Ac) {

			doc_.setVisibleOperationEvent(1327, true);
			doc_.setVisibleOperationEvent(1330, true);

			if (doc_.ds("APRD").de("RNK").getInt(-1) == -1) {
				doc_.setVisibleOperationEvent(1333, true);

			} else {
				doc_.setVisibleOperationEvent(1336, true);
			}

		} else {

			doc_.setVisibleOperationEvent(1327, false);
			doc_.setVisibleOperationEvent(1330, false);
			doc_.setVisibleOperationEvent(1333, false);
			doc_.setVisibleOperationEvent(1336, false);

		}
	}

}
