/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

import java.beans.PropertyVetoException;
import java.lang.reflect.Method;
import java.util.Map;
import java.util.WeakHashMap;

import so.kernel.core.BinderShortcut;
import so.kernel.core.DataSet;
import so.kernel.core.Document;
import so.kernel.core.KDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Operation;
import so.kernel.core.events.DoCloseEvent;
import so.kernel.core.events.StartOperationEvent;
import so.kernel.server.HostConfig;
import so.kernel.server.Server;

/** Opens documents: the host's open-document path, which the menu, Find and StartOperationEvent take. */
public class VisualBinderManager {

    private static final Map<Document, VisualDocument> OPEN = new WeakHashMap<>();

    static {
        Document.host = VisualBinderManager::hostEvent;
    }

    public static Object startUserTransactionVisualBinder(BinderShortcut shortcut, Operation operation) {
        return open(shortcut.getBinderName(), operation.getName(), null);
    }

    /**
     * Opens document class (or binder) cls in operation op, on the stored document selected in Find (or null):
     * D_X, DC_X.initRules(D), DOCUMENT_INIT (an operation that stores nothing shows the document read-only), VD_X, DC_X.initRules(D, VD), forms, pages, facets, rules, GUI_DOCUMENT_INIT.
     */
    public static VisualDocument open(String cls, String op, DataSet selected) {
        HostConfig.Doc conf = HostConfig.get().doc(cls);
        try {
            Class<?> dc = Class.forName(conf.className);
            String base = dc.getPackageName() + ".client.";
            String name = dc.getSimpleName().substring(2);
            KDocument d = (KDocument) dc.getDeclaredConstructor().newInstance();
            d.start(op, selected);
            Object rules = Class.forName(base + "DC_" + name).getDeclaredConstructor().newInstance();
            call(rules, d);
            d.fire(new KernelEvent(d, KernelEventConstants.DOCUMENT_INIT));
            if (conf.operations.getOrDefault(op, java.util.List.of()).stream().noneMatch(a -> a.kind.equals("store"))) {
                d.setEnabled(false);
            }
            VisualDocument vd = (VisualDocument) Class.forName(base + "VD_" + name).getDeclaredConstructor().newInstance();
            vd.doc = d;
            vd.operation = op;
            OPEN.put(d, vd);
            call(rules, d, vd);
            vd.initializeForms();
            for (VisualForm f : vd.forms) {
                f.initializePages();
                for (VisualPage p : f.pages) {
                    headless(p, p::initFacets);
                    headless(p, p::initRules);
                }
                f.layoutPages();
            }
            vd.initRules();
            vd.build(conf);
            d.fire(new KernelEvent(d, KernelEventConstants.GUI_DOCUMENT_INIT));
            vd.focusGained();
            if (DesktopMain.sharedInstance() != null) {
                DesktopMain.sharedInstance().show(vd);
            }
            return vd;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot open " + cls, e);
        }
    }

    /** Headless, a page whose layout was cut short binds and sets up the widgets it made only: the others are null. */
    private static void headless(VisualPage p, Runnable step) {
        try {
            step.run();
        } catch (NullPointerException e) {
            if (!p.layoutCut) {
                throw e;
            }
        }
    }

    private static void call(Object rules, Object... args) throws ReflectiveOperationException {
        for (Method m : rules.getClass().getDeclaredMethods()) {
            Class<?>[] p = m.getParameterTypes();
            if (m.getName().equals("initRules") && p.length == args.length && p[0].isInstance(args[0])
                    && (p.length == 1 || p[1].isInstance(args[1]))) {
                m.setAccessible(true);
                m.invoke(rules, args);
                return;
            }
        }
    }

    /** The window of an open document. */
    public static VisualDocument windowOf(Document d) {
        return OPEN.get(d);
    }

    static void hostEvent(KernelEvent e) {
        if (e instanceof DoCloseEvent) {
            VisualDocument vd = OPEN.remove((Document) e.getSource());
            if (vd != null) {
                try {
                    vd.setClosed(true);
                } catch (PropertyVetoException ex) {
                    return;
                }
                vd.dispose();
            }
        } else if (e instanceof StartOperationEvent) {
            StartOperationEvent s = (StartOperationEvent) e;
            String cls = HostConfig.get().doc(s.documentClassName).className;
            open(cls, s.operation, s.keys == null ? null : Server.get().find(cls, s.keys));
        }
    }
}
