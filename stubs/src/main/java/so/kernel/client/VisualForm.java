/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;

import so.kernel.core.Document;
import so.kernel.core.events.client.GUIPageGainFocusEvent;

/** A tab of a document window, holding its pages. */
public class VisualForm extends JPanel {

    private static final long serialVersionUID = 1L;

    VisualDocument vd;
    final List<VisualPage> pages = new ArrayList<>();
    private JTabbedPane tabs;

    public VisualForm() {
        super(new BorderLayout());
    }

    public void addPage(VisualPage p) {
        p.form = this;
        pages.add(p);
        if (vd != null && vd.built) {
            p.initFacets();
            p.initRules();
            layoutPages();
        }
    }

    protected void initializePages() {
    }

    public boolean isTabbedPaneAlwaysVisible() {
        return false;
    }

    public Document getDocument() {
        return vd == null ? null : vd.getDocument();
    }

    public VisualPage getSelectedPage() {
        if (pages.isEmpty()) {
            return null;
        }
        return tabs == null ? pages.get(0) : pages.get(Math.max(0, tabs.getSelectedIndex()));
    }

    public VisualPage getVisualPageAt(int i) {
        return pages.get(i);
    }

    /** Shows the page itself, or a tab a page when there are several. */
    protected void layoutPages() {
        removeAll();
        if (pages.size() > 1 || isTabbedPaneAlwaysVisible()) {
            tabs = new JTabbedPane();
            for (VisualPage p : pages) {
                tabs.addTab(p.getName() == null ? String.valueOf(tabs.getTabCount() + 1) : p.getName(), new JScrollPane(p));
            }
            tabs.addChangeListener(e -> {
                if (getSelectedPage() != null) {
                    getDocument().fire(new GUIPageGainFocusEvent(getDocument(), getSelectedPage()));
                }
            });
            add(tabs);
        } else {
            tabs = null;
            if (!pages.isEmpty()) {
                add(new JScrollPane(pages.get(0)));
            }
        }
        revalidate();
        repaint();
    }

    /** Removes a page. */
    public void removePage(VisualPage p) {
        pages.remove(p);
        layoutPages();
    }

    /** Selects a page. */
    public void selectPage(VisualPage p) {
        if (tabs != null) {
            tabs.setSelectedIndex(pages.indexOf(p));
        }
    }
}
