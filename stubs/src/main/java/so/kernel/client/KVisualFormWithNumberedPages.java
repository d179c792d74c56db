/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;

/**
 * A form with one page per row of a numbered sub-dataset of the document. Its add event appends a row and its page;
 * its delete event removes the row that is the event's source (or, from the toolbar, the row of the visible page)
 * and its page. The subclass makes the pages (getVisualPage); each page's attached dataset is its row.
 */
public abstract class KVisualFormWithNumberedPages extends KVisualDynamicForm {

    private static final long serialVersionUID = 1L;

    private final String sdsName;
    private final int newEvent;
    private final int deleteEvent;

    public KVisualFormWithNumberedPages(String title, String sdsName, int newEvent, int deleteEvent, boolean flag) {
        setName(title);
        this.sdsName = sdsName;
        this.newEvent = newEvent;
        this.deleteEvent = deleteEvent;
    }

    public KVisualFormWithNumberedPages(String title, String sdsName, int newEvent, int deleteEvent) {
        this(title, sdsName, newEvent, deleteEvent, false);
    }

    /** A new page for the row of this rank (1-based). */
    public abstract KVisualPage getVisualPage(int pageNumber);

    private KNumberedSubDataSet rows() {
        return (KNumberedSubDataSet) getDocument().ds(sdsName);
    }

    @Override
    protected void initializePages() {
        for (int n = 1; n <= rows().countDocuments(); n++) {
            addNumberedPage(n);
        }
        getDocument().addRule(e -> {
            rows().addDocument();
            selectPage(addNumberedPage(rows().countDocuments()));
        }, newEvent);
        getDocument().addRule(this::delete, deleteEvent);
    }

    @Override
    public boolean isTabbedPaneAlwaysVisible() {
        return true;
    }

    private KVisualPage addNumberedPage(int n) {
        KVisualPage p = getVisualPage(n);
        p.setAttachedDataSet(rows().at(n));
        p.setName(String.valueOf(n));
        addPage(p);
        return p;
    }

    private void delete(KernelEvent e) {
        DataSet row = e.getSource() instanceof KNumberedSubDocument ? (DataSet) e.getSource()
                : getSelectedPage() == null ? null : getSelectedPage().getAttachedDataSet();
        for (VisualPage p : pages) {
            if (row != null && p.getAttachedDataSet() == row) {
                rows().deleteDocument(((KNumberedSubDocument) row).getRankOfDocument());
                pages.remove(p);
                for (int i = 0; i < pages.size(); i++) {
                    pages.get(i).setName(String.valueOf(i + 1));
                }
                layoutPages();
                return;
            }
        }
    }
}
