/*
 * Rule built on a team document and applied to an OperationDoneEvent; it returns at once unless
 * the final action has ID 258.
 */
package un.asypca.teams.client.rules;

import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.kernel.core.events.OperationDoneEvent;

import un.asypca.teams.C_Teams;
import un.asypca.teams.D_Teams;

/**
 * Result of a modification.
 */
public class VR_Done extends Rule implements C_Teams {
    D_Teams doc;

    public VR_Done(D_Teams doc) {
        super();
        this.doc = doc;
    }

    public void apply(KernelEvent e) {
        // Any other event type makes this cast throw.
        OperationDoneEvent event = (OperationDoneEvent) e;
        if (event.getFinalAction().getID() != 258) return;
    }
}
