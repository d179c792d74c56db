/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

import java.awt.Color;
import java.awt.Component;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.function.Supplier;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.DocumentFilter;
import javax.swing.text.JTextComponent;

import so.kernel.core.DataField;
import so.kernel.core.Document;
import so.kernel.core.VisualFacet;
import so.kernel.client.elf.ElfField;

/**
 * Binds a field widget to a DataField: what the user types goes to the field with tryToSetContent, the field's
 * content, enabled state and errors are shown in the widget.
 */
public class FieldFacet implements VisualFacet<Object> {

    /** How the widget edits the field. */
    public enum Kind { TEXT, NUMERIC, DATE, MEMO, CHOICE }

    public final DataField field;
    public final JComponent editor;
    private final JComponent widget;
    private final Kind kind;
    private final Supplier<List<String[]>> choices;
    private final Border border;
    /** The pattern of a date field: a time for the format "Time". */
    private final String datePattern;
    private boolean updating;

    public FieldFacet(JComponent widget, DataField field, Kind kind, String fmt, Supplier<List<String[]>> choices) {
        this.field = field;
        this.kind = kind;
        this.choices = choices;
        this.datePattern = "Time".equals(fmt) ? "HH:mm" : "dd/MM/yyyy";
        this.editor = editorOf(widget, kind);
        this.border = editor.getBorder();
        this.widget = widget;
        if (editor instanceof JTextComponent && kind == Kind.TEXT && fmt != null) {
            ((AbstractDocument) ((JTextComponent) editor).getDocument()).setDocumentFilter(new Picture(fmt));
        }
        if (editor instanceof JTextField) {
            ((JTextField) editor).addActionListener(e -> commit());
        }
        Component focus = editor instanceof JComboBox ? ((JComboBox<?>) editor).getEditor().getEditorComponent()
                : editor instanceof JScrollPane ? ((JScrollPane) editor).getViewport().getView() : editor;
        focus.addFocusListener(new FocusAdapter() {
            @Override
            public void focusLost(FocusEvent e) {
                commit();
            }
        });
        if (editor instanceof JComboBox) {
            JComboBox<Object> box = combo();
            box.setEditable(true);
            box.addActionListener(e -> commit());
            box.addPopupMenuListener(new PopupMenuListener() {
                public void popupMenuWillBecomeVisible(PopupMenuEvent e) {
                    reload();
                }

                public void popupMenuWillBecomeInvisible(PopupMenuEvent e) {
                }

                public void popupMenuCanceled(PopupMenuEvent e) {
                }
            });
            box.setRenderer(new DefaultListCellRenderer() {
                private static final long serialVersionUID = 1L;

                @Override
                public Component getListCellRendererComponent(JList<?> l, Object v, int i, boolean s, boolean f) {
                    return super.getListCellRendererComponent(l, label(v), i, s, f);
                }
            });
            reload();
        }
        field.listeners.add(this::update);
        update();
    }

    private static JComponent editorOf(JComponent widget, Kind kind) {
        if (widget instanceof ElfField) {
            ElfField elf = (ElfField) widget;
            JComponent e = kind == Kind.MEMO ? new JScrollPane(new JTextArea())
                    : kind == Kind.CHOICE ? new JComboBox<Object>() : new JTextField();
            elf.setEditor(e);
            return e;
        }
        if (widget instanceof JPanel && widget.getComponentCount() > 0) {
            return (JComponent) widget.getComponent(0);
        }
        return widget;
    }

    @SuppressWarnings("unchecked")
    private JComboBox<Object> combo() {
        return (JComboBox<Object>) editor;
    }

    /** The table rows offered by a list field. */
    public List<String[]> getChoices() {
        return choices.get();
    }

    private void reload() {
        JComboBox<Object> box = combo();
        updating = true;
        box.removeAllItems();
        box.addItem("");
        for (String[] r : choices.get()) {
            box.addItem(r[0]);
        }
        box.setSelectedItem(field.getString(""));
        updating = false;
    }

    private Object label(Object code) {
        for (String[] r : choices.get()) {
            if (r[0].equals(code) && r.length > 1) {
                return r[0] + " - " + r[1];
            }
        }
        return code;
    }

    private String text() {
        if (editor instanceof JComboBox) {
            Object o = combo().isPopupVisible() ? combo().getSelectedItem() : combo().getEditor().getItem();
            return o == null ? "" : o.toString().trim();
        }
        JTextComponent t = (JTextComponent) (editor instanceof JScrollPane ? ((JScrollPane) editor).getViewport().getView() : editor);
        return t.getText();
    }

    private void show(String s) {
        if (editor instanceof JComboBox) {
            combo().setSelectedItem(s);
        } else {
            JTextComponent t = (JTextComponent) (editor instanceof JScrollPane ? ((JScrollPane) editor).getViewport().getView() : editor);
            if (!t.getText().equals(s)) {
                AbstractDocument d = (AbstractDocument) t.getDocument();
                DocumentFilter picture = d.getDocumentFilter();
                d.setDocumentFilter(null);
                t.setText(s);
                d.setDocumentFilter(picture);
            }
        }
    }

    /** Moves what the user typed into the field. */
    public void commit() {
        if (updating) {
            return;
        }
        String s = text();
        Object v;
        try {
            v = parse(s);
        } catch (ParseException | NumberFormatException e) {
            update();
            return;
        }
        if (!Objects.equals(v, field.getContent()) && !(v == null && field.isEmpty())) {
            field.tryToSetContent(v);
        }
        update();
    }

    private Object parse(String s) throws ParseException {
        if (s.trim().isEmpty()) {
            return null;
        }
        switch (kind) {
            case NUMERIC:
                return new BigDecimal(s.trim().replace(",", ""));
            case DATE:
                SimpleDateFormat f = new SimpleDateFormat(datePattern);
                f.setLenient(false);
                return f.parse(s.trim());
            default:
                return s;
        }
    }

    /** Shows the field's content, enabled state and error. */
    public void update() {
        updating = true;
        try {
            Object c = field.getContent();
            show(c instanceof Date && kind == Kind.DATE ? new SimpleDateFormat(datePattern).format((Date) c)
                    : c == null || c instanceof so.kernel.core.DataSet ? "" : field.getString(""));
            editor.setEnabled(field.isEnabled() && (!(widget instanceof ElfField) || widget.isEnabled()));
            Document doc = field.getDocument();
            String error = doc == null ? null : doc.errorOn(field);
            editor.setBorder(error == null ? border : BorderFactory.createLineBorder(Color.RED, 2));
            editor.setToolTipText(error == null ? field.getHumanName() : error);
        } finally {
            updating = false;
        }
    }

    /** The picture of a text format: U upper case, N digits, A letters and digits, X anything, then the length. */
    static final class Picture extends DocumentFilter {
        private final boolean upper;
        private final String kind;
        private final String extra;
        private final int length;

        Picture(String fmt) {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("^(U?)([NAX])(\\[[^\\]]*\\])?(\\d+)$").matcher(fmt);
            boolean ok = m.matches();
            upper = ok && !m.group(1).isEmpty();
            kind = ok ? m.group(2) : "X";
            extra = ok && m.group(3) != null ? m.group(3).substring(1, m.group(3).length() - 1) : "";
            length = ok ? Integer.parseInt(m.group(4)) : Integer.MAX_VALUE;
        }

        private String filter(String s) {
            StringBuilder b = new StringBuilder();
            for (char ch : (upper ? s.toUpperCase() : s).toCharArray()) {
                boolean ok = kind.equals("X") || extra.indexOf(ch) >= 0 || Character.isDigit(ch)
                        || ((kind.equals("A") || upper && kind.equals("N")) && (Character.isLetter(ch) || ch == ' '));
                if (ok) {
                    b.append(ch);
                }
            }
            return b.toString();
        }

        @Override
        public void replace(FilterBypass fb, int off, int len, String s, AttributeSet a) throws BadLocationException {
            String t = s == null ? "" : filter(s);
            int room = length - (fb.getDocument().getLength() - len);
            fb.replace(off, len, t.length() > room ? t.substring(0, Math.max(0, room)) : t, a);
        }

        @Override
        public void insertString(FilterBypass fb, int off, String s, AttributeSet a) throws BadLocationException {
            replace(fb, off, 0, s, a);
        }
    }
}
