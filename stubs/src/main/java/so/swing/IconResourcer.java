/* Stand-in for the host framework (client), written from this project's callers. */
package so.swing;

import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/** The host's icons, read from the class path; a plain blank icon when the image is not there. */
public class IconResourcer {

    private IconResourcer() {
    }

    public static ImageIcon getIcon(String path) {
        URL u = IconResourcer.class.getClassLoader().getResource(path);
        return u != null ? new ImageIcon(u) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }
}
