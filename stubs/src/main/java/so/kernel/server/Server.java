/* Stand-in for the host's application server, written from this project's callers: in process, in memory for the run. */
package so.kernel.server;

import java.io.IOException;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import so.kernel.client.DesktopMain;
import so.kernel.core.Data;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KDocument;
import so.kernel.core.Operation;
import so.kernel.core.TransactionEvent;
import so.kernel.core.events.CommitedServerEvent;
import so.kernel.core.events.SendMailEvent;
import so.kernel.core.events.ServerEvent;

/**
 * The server: stored documents by class and keys, the middle events (a handler by document class and code),
 * the final actions, the registries and the mail outbox. Modules named by "server|class" in host.conf add handlers.
 */
public final class Server {

    /** Computes the answer of a middle event, a server event or a final action from what was sent and what is stored. */
    public interface Handler {
        DataSet handle(KDocument doc, DataSet params) throws Exception;
    }

    /** A document module of the server: registers its handlers. */
    public interface Module {
        void register(Server s);
    }

    private static Server instance;

    public final Registry registry = new Registry();
    public final DocumentStore documents = new DocumentStore();
    private final Map<String, List<DataSet>> stored = new HashMap<>();
    private final Map<String, Handler> handlers = new HashMap<>();
    private int mails;

    public static synchronized Server get() {
        if (instance == null) {
            instance = new Server();
            for (String m : HostConfig.get().modules) {
                try {
                    ((Module) Class.forName(m).getDeclaredConstructor().newInstance()).register(instance);
                } catch (ReflectiveOperationException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return instance;
    }

    /** A new, empty server (a new run). */
    public static synchronized void reset() {
        instance = null;
    }

    public void on(String docClass, int code, Handler h) {
        handlers.put(docClass + "#" + code, h);
    }

    public TransactionEvent middleEvent(Document doc, int code, DataSet params) {
        Handler h = handlers.get(doc.getClass().getName() + "#" + code);
        try {
            if (h == null) {
                throw new Exception("No middle event " + code + " for " + doc.getClass().getName());
            }
            return new TransactionEvent(h.handle((KDocument) doc, params), null);
        } catch (Exception e) {
            return new TransactionEvent(null, e);
        }
    }

    public ServerEvent serverEvent(String binder, ServerEvent se) throws Exception {
        Handler h = handlers.get(HostConfig.get().doc(binder).className + "#" + se.getID());
        if (h == null) {
            throw new Exception("No server event " + se.getID() + " for " + binder);
        }
        return new ServerEvent(h.handle(null, se.getDataSet()), se.getID());
    }

    /** The stored documents of a class. */
    public List<DataSet> stored(String docClass) {
        return stored.computeIfAbsent(docClass, k -> new ArrayList<>());
    }

    /** The stored document of a class whose keys are those of the given data, or null. */
    public DataSet find(String docClass, DataSet keysOf) {
        String k = keyOf(docClass, keysOf);
        for (DataSet d : stored(docClass)) {
            if (keyOf(docClass, d).equals(k)) {
                return d;
            }
        }
        return null;
    }

    /** The stored documents whose field at the path holds the value. */
    public List<DataSet> where(String docClass, String path, String value) {
        List<DataSet> l = new ArrayList<>();
        for (DataSet d : stored(docClass)) {
            Data f = d.getData(path);
            if (f instanceof DataField && ((DataField) f).getString("").trim().equals(value)) {
                l.add(d);
            }
        }
        return l;
    }

    /**
     * Numbers a document from this year's numbering series (a stored D_AnnualSer, D_CaseSer or D_PaperSer): YEA the
     * year, SER the serial character, NBR the current number plus one (the initial number when none was given yet),
     * stored back in SER.CUR, and DAT today.
     */
    public void number(String seriesClass, DataSet ide) throws Exception {
        String year = String.valueOf(LocalDate.now().getYear());
        DataSet keys = new DataSet();
        keys.add("YER").tryToSetContent(year);
        DataSet series = find(seriesClass, keys);
        if (series == null) {
            throw new Exception("No numbering series for the year " + year);
        }
        DataField cur = series.ds("SER").de("CUR");
        cur.tryToSetContent(cur.isEmpty() ? series.ds("SER").de("INI").getInt(1) : cur.getInt() + 1);
        ide.add("YEA").tryToSetContent(year);
        ide.add("SER").tryToSetContent(series.de("CHR").getContent());
        ide.add("NBR").tryToSetContent(cur.getContent());
        ide.add("DAT").tryToSetContent(today());
    }

    /** Today, at midnight. */
    public static Date today() {
        return Date.from(LocalDate.now().atStartOfDay(ZoneId.systemDefault()).toInstant());
    }

    /** The server's date, DAT. */
    public static final Handler SERVER_DATE = (doc, p) -> {
        DataSet r = new DataSet();
        r.add("DAT").tryToSetContent(new Date());
        return r;
    };

    /** A note's stamp: the server's date DAT, the signed-in user's id USR and name NAM. */
    public static final Handler NOTE_STAMP = (doc, p) -> {
        DataSet r = SERVER_DATE.handle(doc, p);
        r.add("USR").tryToSetContent(DesktopMain.getUserId());
        r.add("NAM").tryToSetContent(DesktopMain.user()[1]);
        return r;
    };

    /** The name (Username) of the user of the registry whose login is the content sent. */
    public static final Handler USER_NAME = (doc, p) -> {
        String[] user = get().registry.table("USERS").find("Loginname", String.valueOf(p.getContent()));
        DataSet r = new DataSet();
        r.add("Username").tryToSetContent(user == null ? null : user[1]);
        return r;
    };

    /** Each final action named also sets the document's status, the field at the path, to the name of the state it leads to. */
    public void status(String docClass, String path, Object... actionsAndStates) {
        for (int i = 0; i < actionsAndStates.length; i += 2) {
            Handler h = handlers.get(docClass + "#" + actionsAndStates[i]);
            String state = (String) actionsAndStates[i + 1];
            on(docClass, (Integer) actionsAndStates[i], (doc, p) -> {
                DataSet r = h == null ? new DataSet() : h.handle(doc, p);
                ((DataField) doc.getData(path)).tryToSetContent(state);
                return r;
            });
        }
    }

    public String keyOf(String docClass, DataSet d) {
        StringBuilder b = new StringBuilder();
        for (String path : HostConfig.get().doc(docClass).keys) {
            Data f = d.getData(path);
            b.append(f instanceof DataField ? ((DataField) f).getString("").trim() : "").append('|');
        }
        return b.toString();
    }

    /** The stored document a server event names: the field named by its class holds its key (see Document.named). */
    public DataSet named(String docClass, DataSet sent) throws Exception {
        DataField f = sent.de(docClass);
        for (DataSet d : stored(docClass)) {
            if (f != null && keyOf(docClass, d).equals(f.getContent())) {
                return d;
            }
        }
        throw new Exception("No stored " + docClass + " named by the event");
    }

    /** The code of the handler that completes a stored document of its class when the server hands it out. */
    public static final int HAND_OUT = -1;

    /** A stored document as the server hands it out (Find, StartOperationEvent): a copy its hand-out handler completes, if any. */
    public DataSet handOut(String docClass, DataSet stored) {
        Handler h = handlers.get(docClass + "#" + HAND_OUT);
        try {
            return h == null ? stored : h.handle(null, stored.snapshot());
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** Does a final action on the document: its handler (numbering...), then store or delete as host.conf says. */
    public ServerEvent finalAction(Document doc, Operation action) throws Exception {
        String cls = doc.getClass().getName();
        KDocument kd = (KDocument) doc;
        HostConfig.Action a = HostConfig.get().action(cls, kd.getOperationClassName(), action.getID());
        String kind = a == null ? "store" : a.kind;
        DataSet selected = ((Document) doc).finderSelected();
        List<DataSet> list = stored(cls);
        if (kind.equals("delete")) {
            list.remove(find(cls, selected != null ? selected : doc));
            return new CommitedServerEvent(new DataSet(), action.getID());
        }
        Handler h = handlers.get(cls + "#" + action.getID());
        DataSet res = h == null ? new DataSet() : h.handle(kd, doc);
        if (kind.equals("none")) {
            return new CommitedServerEvent(res, action.getID());
        }
        DataSet existing = find(cls, doc);
        DataSet original = selected != null ? find(cls, selected) : null;
        if (existing != null && existing != original) {
            throw new Exception("Document keys are not unique");
        }
        list.remove(original);
        list.add(doc.snapshot());
        doc.stored(list.get(list.size() - 1));
        return new CommitedServerEvent(res, action.getID());
    }

    /** Writes the mail to the outbox folder (setting asypca.outbox). */
    public void sendMail(SendMailEvent e) {
        Path dir = Paths.get(System.getProperty("asypca.outbox", "outbox"));
        try {
            Files.createDirectories(dir);
            Path f = dir.resolve("mail-" + System.currentTimeMillis() + "-" + (++mails) + ".txt");
            try (Writer w = Files.newBufferedWriter(f, StandardCharsets.UTF_8)) {
                w.write("To: " + String.join(", ", e.to) + "\nSubject: " + e.subject + "\n\n" + e.content + "\n");
                for (KDocument d : e.attachments) {
                    w.write("\n--- " + d.getClass().getSimpleName() + "\n" + dump(d, ""));
                }
            }
            System.out.println("Mail written to " + f.toAbsolutePath());
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
    }

    /** The data of a dataset as indented text lines. */
    public static String dump(DataSet ds, String indent) {
        StringBuilder b = new StringBuilder();
        for (Data d : ds.getChildren()) {
            if (d instanceof DataField) {
                b.append(indent).append(d.getName()).append(": ").append(((DataField) d).getString("")).append('\n');
            } else if (d instanceof DataSet) {
                b.append(indent).append(d.getName() == null ? "-" : d.getName()).append('\n').append(dump((DataSet) d, indent + "  "));
            }
        }
        return b.toString();
    }

    /** A look-up handler: the keys of the stored document with the keys sent, or type 3 when there is none. */
    public Handler exists(String docClass) {
        return (doc, p) -> {
            DataSet d = find(docClass, p);
            return item(d == null ? so.kernel.core.rules.DocumentRead_Item.NOT_FOUND : 0, d);
        };
    }

    /** A result holding a look-up's answer as its content. */
    public static DataSet item(int type, DataSet keys) {
        DataSet r = new DataSet();
        r.tryToSetContent(new so.kernel.core.rules.DocumentRead_Item(type, keys));
        return r;
    }

}
