/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

import java.awt.Color;
import java.awt.Font;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;

import so.kernel.client.elf.ElfFieldPool;
import so.kernel.core.DataField;
import so.kernel.core.ht.DefaultHistorizeModel;

/** A page with the layout helpers (labels, titled borders, stripes) and the facet helpers. */
public class KVisualPage extends VisualPage {

    private static final long serialVersionUID = 1L;

    private static final ElfFieldPool COMBO_POOL = new ElfFieldPool();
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

    /** Binds a widget to a field. */
    protected FieldFacet bind(JComponent c, DataField d, FieldFacet.Kind kind, String fmt, DefaultHistorizeModel model) {
        if (d.humanName == null && humanNames.containsKey(c)) {
            d.humanName = humanNames.get(c);
        }
        FieldFacet f = new FieldFacet(c, d, kind, fmt, () -> model == null ? new ArrayList<>() : model.rows(new Date()));
        addVisualFacet(f);
        return f;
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
        if (d.humanName == null && humanNames.containsKey(c)) {
            d.humanName = humanNames.get(c);
        }
        addVisualFacet(new ChoiceFacet(c, d, choices));
    }
}
