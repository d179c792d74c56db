/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core.client.rules;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;

import so.kernel.client.DesktopMain;
import so.kernel.client.VisualDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

/** Prints what the document window shows; with no printer here, writes the page image to a file (setting asypca.prints) and says where. */
public class KR_PrintWYSIWYG extends Rule {

    private final VisualDocument vd;

    public KR_PrintWYSIWYG(VisualDocument vd) {
        this.vd = vd;
    }

    @Override
    protected void apply(KernelEvent e) {
        Container c = vd.getContentPane();
        if (c.getWidth() == 0) {
            Dimension d = c.getPreferredSize();
            c.setSize(d);
            layout(c);
        }
        BufferedImage img = new BufferedImage(Math.max(1, c.getWidth()), Math.max(1, c.getHeight()), BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        c.printAll(g);
        g.dispose();
        File dir = new File(System.getProperty("asypca.prints", "prints"));
        dir.mkdirs();
        File f = new File(dir, vd.getDocument().getClass().getSimpleName() + "-" + System.currentTimeMillis() + ".png");
        try {
            ImageIO.write(img, "png", f);
        } catch (IOException ex) {
            throw new IllegalStateException(ex);
        }
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), "No printer here: the page image is written to " + f.getAbsolutePath());
    }

    private static void layout(Component c) {
        if (c instanceof Container) {
            ((Container) c).doLayout();
            for (Component k : ((Container) c).getComponents()) {
                layout(k);
            }
        }
    }
}
