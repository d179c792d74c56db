/* Stand-in for the host framework (so.swing), written from this project's callers. */
package so.swing.filelist;

import java.io.File;
import java.util.Locale;

import javax.swing.filechooser.FileFilter;

/** The files a file list takes: those whose extension is one of the filter's (folders are shown in the chooser). */
public class KFileFilter extends FileFilter {

    private final String description;
    private final String[] extensions;

    public KFileFilter(String description, String... extensions) {
        this.description = description;
        this.extensions = extensions;
    }

    @Override
    public boolean accept(File f) {
        if (f.isDirectory()) {
            return true;
        }
        String n = f.getName().toLowerCase(Locale.ROOT);
        for (String e : extensions) {
            if (n.endsWith("." + e)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public String getDescription() {
        return description + " (*." + String.join(", *.", extensions) + ")";
    }
}
