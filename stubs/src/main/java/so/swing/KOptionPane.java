/* Stand-in for the host framework (client), written from this project's callers. */
package so.swing;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JOptionPane;

/**
 * The host's dialogs. In the program they are JOptionPane dialogs; an answer a test has preset is taken instead,
 * and then no window is needed. Every message shown is kept in {@link #shown}.
 */
public class KOptionPane extends JOptionPane {

    private static final long serialVersionUID = 1L;

    /** Answers preset by a test, taken in order. */
    public static final Deque<Integer> answers = new ArrayDeque<>();
    /** The messages shown. */
    public static final List<String> shown = new ArrayList<>();

    private static boolean preset(Object message) {
        shown.add(String.valueOf(message));
        return !answers.isEmpty() || GraphicsEnvironment.isHeadless();
    }

    private static int answer() {
        return answers.isEmpty() ? CLOSED_OPTION : answers.poll();
    }

    public static int showConfirmDialog(Component parent, Object message, String title, int optionType, int messageType, Icon icon) {
        return preset(message) ? answer() : JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType, icon);
    }

    public static int showConfirmDialog(Component parent, Object message, String title, int optionType, int messageType) {
        return preset(message) ? answer() : JOptionPane.showConfirmDialog(parent, message, title, optionType, messageType);
    }

    public static int showConfirmDialog(Component parent, Object message, String title, int optionType) {
        return preset(message) ? answer() : JOptionPane.showConfirmDialog(parent, message, title, optionType);
    }

    public static void showMessageDialog(Component parent, Object message) {
        if (!preset(message)) {
            JOptionPane.showMessageDialog(parent, message);
        }
    }

    public static void showMessageDialog(Component parent, Object message, String title, int messageType) {
        if (!preset(message)) {
            JOptionPane.showMessageDialog(parent, message, title, messageType);
        }
    }

    public static void showMessageDialog(Component parent, Object message, String title, int messageType, Icon icon) {
        if (!preset(message)) {
            JOptionPane.showMessageDialog(parent, message, title, messageType, icon);
        }
    }

    /** A choice among the values: the value of the preset answer's index (none: null). */
    public static Object showInputDialog(Component parent, Object message, String title, int messageType, Icon icon,
            Object[] values, Object initial) {
        if (!preset(message)) {
            return JOptionPane.showInputDialog(parent, message, title, messageType, icon, values, initial);
        }
        int a = answer();
        return a < 0 ? null : values[a];
    }
}
