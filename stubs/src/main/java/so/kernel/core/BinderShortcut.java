/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

/** Names a document's binder (its class) and the shortcut (operation) it was started with. */
public class BinderShortcut {

    private final String binderName;
    private final Object shortcutId;

    public BinderShortcut(String binderName, Object shortcutId) {
        this.binderName = binderName;
        this.shortcutId = shortcutId;
    }

    public String getBinderName() {
        return binderName;
    }

    public Object getShortcutId() {
        return shortcutId;
    }
}
