/* Stand-in for the host's application server, written from this project's callers: in process, in memory for the run. */
package so.kernel.server;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The host configuration (resource host.conf): the documents of the menu, their keys, their operations,
 * each operation's final actions (id=Human name:kind) and operation events (e:id=Human name).
 */
public final class HostConfig {

    /** A final action or an operation event of an operation. */
    public static final class Action {
        public final int id;
        public final String humanName;
        public final String kind;
        public final boolean event;

        Action(int id, String humanName, String kind, boolean event) {
            this.id = id;
            this.humanName = humanName;
            this.kind = kind;
            this.event = event;
        }
    }

    /** A document of the menu. */
    public static final class Doc {
        public final String className;
        public final String label;
        public final String[] keys;
        public final Map<String, List<Action>> operations = new LinkedHashMap<>();

        Doc(String className, String label, String[] keys) {
            this.className = className;
            this.label = label;
            this.keys = keys;
        }
    }

    private static HostConfig instance;

    public final Map<String, Doc> docs = new LinkedHashMap<>();
    public final Map<String, String> binders = new LinkedHashMap<>();
    public final List<String> modules = new ArrayList<>();

    public static synchronized HostConfig get() {
        if (instance == null) {
            instance = new HostConfig();
        }
        return instance;
    }

    private HostConfig() {
        try (BufferedReader r = new BufferedReader(new InputStreamReader(
                HostConfig.class.getResourceAsStream("/host.conf"), StandardCharsets.UTF_8))) {
            Doc doc = null;
            for (String line; (line = r.readLine()) != null;) {
                line = line.trim();
                if (line.isEmpty() || line.startsWith("#")) {
                    continue;
                }
                String[] t = line.split("\\|");
                if (t[0].equals("doc")) {
                    doc = new Doc(t[1], t[2], t[3].split(","));
                    docs.put(doc.className, doc);
                } else if (t[0].equals("server")) {
                    modules.add(t[1]);
                } else if (t[0].equals("binder")) {
                    binders.put(t[1], t[2]);
                } else if (t[0].equals("op")) {
                    List<Action> actions = new ArrayList<>();
                    for (int i = 2; i < t.length; i++) {
                        boolean event = t[i].startsWith("e:");
                        String a = event ? t[i].substring(2) : t[i];
                        int eq = a.indexOf('=');
                        String[] hk = a.substring(eq + 1).split(":");
                        actions.add(new Action(Integer.parseInt(a.substring(0, eq)), hk[0], hk.length > 1 ? hk[1] : "", event));
                    }
                    doc.operations.put(t[1], actions);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public Doc doc(String className) {
        Doc d = docs.get(binders.getOrDefault(className, className));
        if (d == null) {
            throw new IllegalArgumentException("No document " + className + " in host.conf");
        }
        return d;
    }

    public Action action(String className, String operation, int id) {
        for (Action a : doc(className).operations.getOrDefault(operation, List.of())) {
            if (a.id == id) {
                return a;
            }
        }
        return null;
    }
}
