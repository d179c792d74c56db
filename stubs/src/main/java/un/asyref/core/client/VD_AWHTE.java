/* Stand-in for the host framework (client), written from this project's callers. */
package un.asyref.core.client;

import java.awt.BorderLayout;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import so.kernel.client.KVisualDocument;
import so.kernel.client.VisualForm;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;
import so.kernel.server.Registry;
import so.kernel.server.Server;

/**
 * The historised-table editor window: the page editing one row (getVisualPage) above the rows of the reference
 * table the document names (its TABLE constant), shown with the columns defineClientEditor declares and the
 * validity dates. A row whose end of validity is not after its start is refused.
 */
public abstract class VD_AWHTE extends KVisualDocument {

    private static final long serialVersionUID = 1L;

    private final List<String[]> columns = new ArrayList<>();
    private String startPattern = "dd/MM/yyyy";
    private String endPattern = "dd/MM/yyyy";
    /** The rows of the reference table. */
    public final JTable rows = new JTable();

    /** Declares the columns (addColumnText) and the patterns of the validity dates. */
    public abstract void defineClientEditor();

    /** The page editing one row. */
    protected abstract VP_AWHTE getVisualPage();

    /** A column of the table: the document's field (XXX_COD, XXX_NAM) shows the table's column (COD, NAM). */
    public void addColumnText(String column, String label, String fmt) {
        columns.add(new String[] {column.substring(column.indexOf('_') + 1), label});
    }

    public void setStartTimePattern(String pattern) {
        startPattern = pattern;
    }

    public void setEndTimePattern(String pattern) {
        endPattern = pattern;
    }

    private String table() {
        try {
            return (String) getDocument().getClass().getField("TABLE").get(null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /** One form: the row's page, and below it the table's rows. */
    @Override
    protected void initializeForms() {
        defineClientEditor();
        setTitle(table());
        VisualForm form = new VisualForm() {
            private static final long serialVersionUID = 1L;

            @Override
            protected void initializePages() {
                addPage(getVisualPage());
            }

            @Override
            protected void layoutPages() {
                super.layoutPages();
                add(new JScrollPane(rows), BorderLayout.SOUTH);
            }
        };
        form.setName(table());
        addForm(form);
        rows.setDefaultEditor(Object.class, null);
        reload();
    }

    /** The check of the dates before a final action; the rows shown again once the server has written one. */
    @Override
    protected void initRules() {
        Document doc = getDocument();
        DataSet form = doc.ds("Form");
        doc.addRule(new Rule() {
            @Override
            protected void apply(KernelEvent e) {
                Object from = form.de("VALID_FROM").getContent();
                Object to = form.de("VALID_TO").getContent();
                if (from instanceof Date && to instanceof Date && !((Date) to).after((Date) from)) {
                    setError(form.de("VALID_TO"), "Valid To must be after Valid From");
                }
            }
        }, KernelEventConstants.DOCUMENT_VERIFY);
        doc.addRule(e -> {
            if (doc.getStartedOperation().getName().equals("New")) {
                doc.stored(null); // the New window takes the next row: its next Store adds one
            }
            reload();
        }, KernelEventConstants.OPERATION_DONE);
    }

    private void reload() {
        Registry.Table t = Server.get().registry.table(table());
        DefaultTableModel model = new DefaultTableModel();
        for (String[] c : columns) {
            model.addColumn(c[1]);
        }
        model.addColumn("Valid From");
        model.addColumn("Valid To");
        for (String[] r : t.rows) {
            List<String> row = new ArrayList<>();
            for (String[] c : columns) {
                row.add(r[t.col(c[0])]);
            }
            row.add(format(r[t.col("VALID_FROM")], startPattern));
            row.add(format(r[t.col("VALID_TO")], endPattern));
            model.addRow(row.toArray());
        }
        rows.setModel(model);
    }

    private static String format(String date, String pattern) {
        try {
            return date.isEmpty() ? "" : new SimpleDateFormat(pattern).format(new SimpleDateFormat("dd/MM/yyyy").parse(date));
        } catch (ParseException e) {
            return date;
        }
    }
}
