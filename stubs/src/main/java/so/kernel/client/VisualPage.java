/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.VisualFacet;

/** A screen of a document window, laid out at absolute places; its facets bind widgets to the document. */
public class VisualPage extends JPanel {

    private static final long serialVersionUID = 1L;

    VisualForm form;
    DataSet attached;
    /** Set when a headless run stopped the layout at what needs a screen. */
    boolean layoutCut;
    /** The facets bound on this page. */
    public final List<VisualFacet<?>> facets = new ArrayList<>();

    public VisualPage() {
        super(null);
    }

    public Document getDocument() {
        return form == null ? null : form.getDocument();
    }

    public DataSet ds(String n) {
        return getDocument().ds(n);
    }

    public DataField de(String n) {
        return getDocument().de(n);
    }

    public DataField findDataField(String path) {
        return (DataField) getDocument().getData(path);
    }

    /** The row of a numbered page, or null. */
    public DataSet getAttachedDataSet() {
        return attached;
    }

    public void setAttachedDataSet(DataSet ds) {
        attached = ds;
    }

    /** Lays the page out; in a headless run (the tests) it stops at the first thing that needs a screen (AWT menus, drag and drop). */
    public void initVisualControlsI18n() {
        try {
            initVisualControls();
        } catch (java.awt.HeadlessException e) {
            layoutCut = true;
        }
    }

    public void initVisualControls() {
    }

    public void initFacets() {
    }

    public void initRules() {
    }

    public void initVisualPage() {
        removeAll();
    }

    public void intermediateReinit() {
        initVisualControlsI18n();
    }

    public void removeAllFacets() {
        facets.clear();
    }

    /** Lays the page out again and binds its facets again. */
    public void reinit() {
        removeAll();
        intermediateReinit();
        initFacets();
        revalidate();
    }

    public SpaceIndex getSpaceIndex() {
        return new SpaceIndex();
    }

    public void addVisualFacet(VisualFacet<?> f) {
        facets.add(f);
        f.update();
    }
}
