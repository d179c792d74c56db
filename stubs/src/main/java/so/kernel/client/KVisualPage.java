/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

import java.awt.Color;
import java.awt.Font;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import so.kernel.client.elf.ElfFieldPool;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.KernelEvent;
import so.kernel.core.RuleInterface;
import so.kernel.core.ht.DefaultHistorizeModel;

/** A page with the layout helpers (labels, titled borders, stripes) and the facet helpers. */
public class KVisualPage extends VisualPage {

    private static final long serialVersionUID = 1L;

    private static final ElfFieldPool COMBO_POOL = new ElfFieldPool();
    private static final Map<String, List<String[]>> HISTORY = new HashMap<>();
    private final Map<JComponent, String> humanNames = new HashMap<>();

    public static ElfFieldPool getComboBoxPool() {
        return COMBO_POOL;
    }

    public void add(int x, int y, int w, int h, String label) {
        JLabel l = new JLabel(label);
        l.setBounds(x, y, w, h);
        add(l, 0);
    }

    public void add(int x, int y, int w, int h, JComponent c, String humanName) {
        humanNames.put(c, humanName);
        c.setToolTipText(humanName);
        add(x, y, w, h, c);
    }

    public void add(int x, int y, int w, int h, JComponent c) {
        c.setBounds(x, y, w, h);
        add(c, 0);
    }

    public void addTitleStripe(int x, int y, int w, int h, String title) {
        JLabel l = new JLabel(" " + title);
        l.setOpaque(true);
        l.setBackground(new Color(60, 90, 140));
        l.setForeground(Color.WHITE);
        l.setFont(l.getFont().deriveFont(Font.BOLD));
        add(x, y, w, h, l);
    }

    public JPanel getTitledBorder(int x, int y, int w, int h, String title) {
        JPanel p = new JPanel(null);
        p.setOpaque(false);
        p.setBorder(BorderFactory.createTitledBorder(title));
        p.setBounds(x, y, w, h);
        add(p);
        setComponentZOrder(p, getComponentCount() - 1);
        return p;
    }

    public void addTitledBorder(int x, int y, int w, int h, String title) {
        getTitledBorder(x, y, w, h, title);
    }

    public Font getDefaultJLabelFont() {
        return UIManager.getFont("Label.font");
    }

    public boolean isHumanDateEnable() {
        return true;
    }

    /** Binds a widget to a field; a list field offers the model's rows valid today. */
    protected FieldFacet bind(JComponent c, DataField d, FieldFacet.Kind kind, String fmt, DefaultHistorizeModel model) {
        return bindRows(c, d, kind, fmt, () -> model == null ? new ArrayList<>() : model.rows(new Date()));
    }

    /** Binds a widget to a field, the field named as the widget's label; a list field offers the rows given. */
    private FieldFacet bindRows(JComponent c, DataField d, FieldFacet.Kind kind, String fmt, Supplier<List<String[]>> rows) {
        named(c, d);
        FieldFacet f = new FieldFacet(c, d, kind, fmt, rows);
        addVisualFacet(f);
        return f;
    }

    private void named(JComponent c, DataField d) {
        if (d.humanName == null && humanNames.containsKey(c)) {
            d.humanName = humanNames.get(c);
        }
    }

    public void addFacetText(JComponent c, DataField d, String fmt) {
        bind(c, d, FieldFacet.Kind.TEXT, fmt, null);
    }

    public void addFacetNumeric(JComponent c, DataField d, String fmt) {
        bind(c, d, FieldFacet.Kind.NUMERIC, fmt, null);
    }

    public void addFacetNumericPositive(JComponent c, DataField d, String fmt) {
        bind(c, d, FieldFacet.Kind.NUMERIC, fmt, null);
    }

    public void addFacetDate(JComponent c, DataField d, String fmt) {
        bind(c, d, FieldFacet.Kind.DATE, fmt, null);
    }

    public void addFacetDateWithHumanDate(JComponent c, DataField d, String fmt) {
        bind(c, d, FieldFacet.Kind.DATE, fmt, null);
    }

    public void addFacetMemo(JComponent c, DataField d, String fmt) {
        bind(c, d, FieldFacet.Kind.MEMO, fmt, null);
    }

    public void addFacetMemo(JComponent c, DataField d) {
        bind(c, d, FieldFacet.Kind.MEMO, null, null);
    }

    /** A code field whose choices are the reference table's rows valid today. */
    public void addFacetHistorize(JComponent c, DataField d, DefaultHistorizeModel m, String lookupFormat) {
        bind(c, d, FieldFacet.Kind.CHOICE, lookupFormat, m);
    }

    /** A code field whose choices are the rows of a restricted model (RestrictComboBoxModelMultipleDataFactory). */
    public void addFacetHistorizeRestrictedMultipleData(JComponent c, DataField d, DefaultHistorizeModel restricted, String lookupFormat, Object unused) {
        bind(c, d, FieldFacet.Kind.CHOICE, lookupFormat, restricted);
    }

    /** A fixed list: the field holds the index of the entry chosen. */
    public void addFacetChoice(JComponent c, DataField d, String[] choices) {
        named(c, d);
        addVisualFacet(new ChoiceFacet(c, d, choices));
    }

    /** A look-up offering the codes that begin with the restricting field's value (all while it is empty). */
    public void addFacetHistorizeRestricted(JComponent c, DataField d, DefaultHistorizeModel m, String fmt, DataField restrict) {
        bindRows(c, d, FieldFacet.Kind.CHOICE, fmt, () -> {
            List<String[]> rows = new ArrayList<>();
            for (String[] r : m.rows(new Date())) {
                if (r[0].startsWith(restrict.getString("").trim())) {
                    rows.add(r);
                }
            }
            return rows;
        });
    }

    /** A text field that offers the values it has held under the history key (in this run). */
    public void addFacetTextHistory(JComponent c, DataField d, String fmt, String historyKey) {
        List<String[]> history = HISTORY.computeIfAbsent(historyKey, k -> new ArrayList<>());
        d.listeners.add(() -> {
            String s = d.getString("").trim();
            if (!s.isEmpty() && history.stream().noneMatch(r -> r[0].equals(s))) {
                history.add(new String[] {s});
            }
        });
        bindRows(c, d, FieldFacet.Kind.CHOICE, fmt, () -> history);
    }

    /** Registers the rule on the data for the event, which the data's widgets on this page raise when double-clicked. */
    public void addRule(Data d, RuleInterface r, int eventId) {
        d.addRule(r, eventId);
        for (so.kernel.core.VisualFacet<?> v : facets) {
            if (v instanceof FieldFacet && ((FieldFacet) v).field == d) {
                ((FieldFacet) v).editor.addMouseListener(new MouseAdapter() {
                    @Override
                    public void mouseClicked(MouseEvent e) {
                        if (e.getClickCount() == 2) {
                            ((DataField) d).fire(new KernelEvent(d, eventId));
                        }
                    }
                });
            }
        }
    }
}
