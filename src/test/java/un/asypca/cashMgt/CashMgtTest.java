package un.asypca.cashMgt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;

import so.kernel.client.FieldFacet;
import so.kernel.client.VisualDocument;
import so.kernel.core.DataSet;
import so.kernel.core.VisualFacet;
import un.asypca.Host;

public class CashMgtTest {

    private static final String CASH = D_cashMgt.class.getName();

    @Before
    public void setUp() throws Exception {
        Host.reset();
    }

    /** The codes the customs-office list of a new receipt offers. */
    private static List<String> offices() {
        VisualDocument vd = Host.open(CASH, "New", null);
        List<String> l = new ArrayList<>();
        for (VisualFacet<?> v : vd.getVisualFormAt(0).getVisualPageAt(0).facets) {
            if (v instanceof FieldFacet && ((FieldFacet) v).field == vd.getDocument().ds("IDE").de("COD")) {
                for (String[] r : ((FieldFacet) v).getChoices()) {
                    l.add(r[0]);
                }
            }
        }
        return l;
    }

    @Test
    public void newOffersOnlyTheUsersOffices() {
        assertEquals(List.of("CUO01", "CUO02"), offices());
        System.setProperty("asypca.user", "asmith");
        assertEquals(List.of("CUO03"), offices());
    }

    @Test
    public void receiptForAnUnknownCaseIsRefused() {
        VisualDocument vd = Host.open(CASH, "New", null);
        DataSet cse = vd.getDocument().ds("CSE");
        Host.type(vd, cse.de("YEA"), "2024");
        Host.type(vd, cse.de("SER"), "C");
        Host.type(vd, cse.de("NBR"), "99");
        assertEquals(List.of("Case file not found"), vd.getDocument().getErrorMessages());
        assertFalse(vd.action(257));
    }
}
