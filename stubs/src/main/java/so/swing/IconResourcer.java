/* Stand-in for the host framework (so.swing), written from this project's callers. */
package so.swing;

import java.awt.Image;
import java.awt.image.BufferedImage;
import java.net.URL;

import javax.swing.ImageIcon;

/** Icons from the classpath; a blank icon where the image is not there. */
public final class IconResourcer {

    private IconResourcer() {
    }

    public static ImageIcon getIcon(String path) {
        URL url = IconResourcer.class.getClassLoader().getResource(path);
        return url != null ? new ImageIcon(url) : new ImageIcon(new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB));
    }

    /** The icon of the path for the user's language (the path is already translated). */
    public static ImageIcon getLngIcon(String path) {
        return getIcon(path);
    }

    public static ImageIcon getScaledBaseIcon(ImageIcon icon, int width, int height) {
        return new ImageIcon(icon.getImage().getScaledInstance(width, height, Image.SCALE_SMOOTH));
    }
}
