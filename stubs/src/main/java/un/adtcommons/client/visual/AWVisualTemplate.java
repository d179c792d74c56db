/* Stand-in for the host framework (client), written from this project's callers. */
package un.adtcommons.client.visual;

import java.awt.Component;
import java.awt.Dimension;

import so.kernel.client.elf.ElfVisualPage;

/** The page template of the customs modules: a page of a given size with a title stripe. */
public class AWVisualTemplate extends ElfVisualPage {

    private static final long serialVersionUID = 1L;

    public static final int PADDING = 5;
    public static final int BOTTOM_PADDING = 10;
    public static final int RIGHT_PADDING = 10;

    public AWVisualTemplate(String name, int w, int h) {
        setName(name);
        setPreferredSize(new Dimension(w, h));
    }

    public void addTitleStripeAndFlag(int x, int y, int w, int h, String title) {
        addTitleStripe(x, y, w, h, title);
    }

    /** The template's size, grown to hold every component laid out on the page. */
    @Override
    public Dimension getPreferredSize() {
        Dimension d = new Dimension(super.getPreferredSize());
        for (Component c : getComponents()) {
            d.width = Math.max(d.width, c.getX() + c.getWidth());
            d.height = Math.max(d.height, c.getY() + c.getHeight());
        }
        return d;
    }
}
