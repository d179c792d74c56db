/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.swing.JButton;
import javax.swing.JInternalFrame;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JToolBar;

import so.kernel.core.Document;
import so.kernel.core.Operation;
import so.kernel.core.events.NotifyEvent;
import so.kernel.core.events.client.GUIFormGainFocusEvent;
import so.kernel.core.events.client.GUIPageGainFocusEvent;
import so.kernel.server.HostConfig;

/** A document window: the forms as tabs, a toolbar of the operation's actions, a line of errors. */
public class VisualDocument extends JInternalFrame {

    private static final long serialVersionUID = 1L;

    Document doc;
    String operation;
    boolean built;
    final List<VisualForm> forms = new ArrayList<>();
    private final Set<VisualForm> hidden = new HashSet<>();
    private final JTabbedPane tabs = new JTabbedPane();
    private final JToolBar bar = new JToolBar();
    /** The errors of the document. */
    public final JLabel status = new JLabel(" ");
    private final Map<HostConfig.Action, JButton> buttons = new LinkedHashMap<>();

    public VisualDocument() {
        super("", true, true, true, true);
    }

    public Document getDocument() {
        return doc;
    }

    public void addForm(VisualForm f) {
        f.vd = this;
        forms.add(f);
    }

    protected void initializeForms() {
    }

    protected void initRules() {
    }

    protected void notificationFromServer(NotifyEvent e) {
    }

    protected void justOpened() {
    }

    public VisualForm getSelectedForm() {
        int i = tabs.getSelectedIndex();
        return i < 0 ? (forms.isEmpty() ? null : forms.get(0)) : (VisualForm) tabs.getComponentAt(i);
    }

    public void setFormVisible(VisualForm f, boolean b) {
        if (b) {
            hidden.remove(f);
        } else {
            hidden.add(f);
        }
        if (built) {
            layoutForms();
        }
    }

    public VisualForm getForm(String name) {
        for (VisualForm f : forms) {
            if (name.equals(f.getName())) {
                return f;
            }
        }
        return null;
    }

    public VisualForm getVisualFormAt(int i) {
        return forms.get(i);
    }

    public int getVisualFormCount() {
        return forms.size();
    }

    /** Shows the forms and the operation's toolbar (the host, once the pages are built). */
    void build(HostConfig.Doc conf) {
        getContentPane().setLayout(new BorderLayout());
        bar.setFloatable(false);
        for (HostConfig.Action a : conf.operations.getOrDefault(operation, List.of())) {
            JButton b = new JButton(a.humanName);
            b.addActionListener(e -> action(a.id));
            buttons.put(a, b);
            bar.add(b);
        }
        getContentPane().add(bar, BorderLayout.NORTH);
        getContentPane().add(tabs, BorderLayout.CENTER);
        status.setForeground(Color.RED);
        getContentPane().add(status, BorderLayout.SOUTH);
        built = true;
        layoutForms();
        tabs.addChangeListener(e -> focusGained());
        doc.listeners.add(this::refresh);
        refresh();
        setTitle(getTitle() + " - " + operation);
        pack();
    }

    void focusGained() {
        VisualForm f = getSelectedForm();
        if (f != null && built) {
            doc.fire(new GUIFormGainFocusEvent(doc, f));
            if (f.getSelectedPage() != null) {
                doc.fire(new GUIPageGainFocusEvent(doc, f.getSelectedPage()));
            }
        }
    }

    private void layoutForms() {
        VisualForm selected = tabs.getSelectedIndex() < 0 ? null : getSelectedForm();
        tabs.removeAll();
        for (VisualForm f : forms) {
            if (!hidden.contains(f)) {
                tabs.addTab(f.getName(), f);
            }
        }
        if (selected != null && !hidden.contains(selected)) {
            tabs.setSelectedComponent(selected);
        }
    }

    private void refresh() {
        for (Map.Entry<HostConfig.Action, JButton> e : buttons.entrySet()) {
            e.getValue().setVisible(doc.isOperationEventShown(e.getKey().id));
        }
        String s = String.join("  /  ", new java.util.LinkedHashSet<>(doc.getErrorMessages()));
        status.setText(s.isEmpty() ? " " : s);
    }

    /** Selects a form (a tab). */
    public void selectForm(VisualForm f) {
        tabs.setSelectedComponent(f);
    }

    /** Does a toolbar action: a final action, or an operation event fired on the document. False when it stops. */
    public boolean action(int id) {
        for (HostConfig.Action a : buttons.keySet()) {
            if (a.id == id) {
                if (a.event) {
                    doc.fireOperationEvent(id);
                    return true;
                }
                return doc.doFinalAction(new Operation(id, a.humanName, a.humanName));
            }
        }
        throw new IllegalArgumentException("No action " + id + " in " + operation);
    }
}
