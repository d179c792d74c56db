/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client.elf;

import javax.swing.JComboBox;

/** Gives the pages their field widgets. */
public class ElfFieldPool {

    public ElfField getElfField() {
        return new ElfField();
    }

    public ElfField getKTextField() {
        return new ElfField();
    }

    public JComboBox<Object> getKComboBox() {
        JComboBox<Object> c = new JComboBox<>();
        c.setEditable(true);
        return c;
    }
}
