/* Stand-in for the host framework (so.ems), written from this project's callers. */
package so.ems.client.facet;

import java.io.File;
import java.io.IOException;
import java.math.BigInteger;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.table.TableColumn;

import so.ems.convertor.BigInt2BytesConvertor;
import so.kernel.client.VisualPage;
import so.kernel.core.DataField;
import so.kernel.core.VisualFacet;
import so.kernel.server.DocumentStore;
import so.kernel.server.DocumentStore.StoredFile;
import so.swing.KOptionPane;
import so.swing.filelist.KFileFilter;
import so.swing.filelist.KFileList;

/**
 * Binds a file list to the field that holds the reference of its files in the document store (as the convertor's
 * bytes). Adding or removing a file stores the new list under a new reference and puts that in the field; the list
 * shows the files the field's reference names, so a stored document opened again shows its files.
 */
public class VisualFacetEMS implements VisualFacet<KFileList>, KFileList.Handler {

    private final VisualPage page;
    private final DataField field;
    private final KFileList list;
    private final BigInt2BytesConvertor convertor;
    private final KFileFilter filter;
    private final boolean readOnly;
    private final DefaultPropertyModel model;

    /** readOnly: the list only shows the files; multiSelection: the chooser takes several files at once. */
    public VisualFacetEMS(VisualPage page, DataField field, KFileList list, BigInt2BytesConvertor convertor,
            KFileFilter filter, boolean readOnly, boolean multiSelection, DefaultPropertyModel model,
            KFileList.Buttons... buttons) {
        this.page = page;
        this.field = field;
        this.list = list;
        this.convertor = convertor;
        this.filter = filter;
        this.readOnly = readOnly;
        this.model = model;
        model.setter = this::setProperty;
        list.bind(this, model, filter, multiSelection, buttons);
        for (int i = 0; i < model.columns.size(); i++) {
            TableColumn c = list.getTable().getColumnModel().getColumn(i);
            c.setCellRenderer(model.columns.get(i).renderer());
            c.setCellEditor(model.columns.get(i).editor());
        }
        field.listeners.add(this::update);
    }

    /** Shows the files the field's reference names. */
    public void update() {
        boolean editable = field.isEnabled() && !readOnly;
        model.editable = editable;
        model.setFiles(getFiles());
        list.setEditable(editable);
    }

    /** The files the field's reference names. */
    public List<StoredFile> getFiles() {
        return DocumentStore.get().files(convertor.toBigInt(field.getContent()));
    }

    /** Stores the file with the others and puts the new reference in the field; a file the filter refuses is not taken. */
    public void add(File f) {
        if (!filter.accept(f) || f.isDirectory()) {
            KOptionPane.showMessageDialog(page, "\"" + f.getName() + "\" is not one of the " + filter.getDescription());
            return;
        }
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(f.toPath());
        } catch (IOException e) {
            KOptionPane.showMessageDialog(page, "Unable to read " + f + ": " + e.getMessage());
            return;
        }
        List<StoredFile> l = new ArrayList<>(getFiles());
        l.add(new StoredFile(f.getName(), bytes, new HashMap<>()));
        keep(l);
    }

    public void remove(int row) {
        List<StoredFile> l = new ArrayList<>(getFiles());
        l.remove(row);
        keep(l);
    }

    public String nameOf(int row) {
        return getFiles().get(row).name;
    }

    public byte[] contentOf(int row) {
        return getFiles().get(row).content;
    }

    private void setProperty(int row, String property, Object value) {
        List<StoredFile> l = new ArrayList<>(getFiles());
        StoredFile old = l.get(row);
        Map<String, Object> p = new HashMap<>(old.properties);
        p.put(property, value);
        l.set(row, new StoredFile(old.name, old.content, p));
        keep(l);
    }

    private void keep(List<StoredFile> l) {
        BigInteger ref = l.isEmpty() ? null : DocumentStore.get().store(l);
        field.tryToSetContent(convertor.toBytes(ref));
        update();
    }
}
