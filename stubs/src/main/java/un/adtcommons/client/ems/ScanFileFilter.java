/* Stand-in for the host framework (un.adtcommons), written from this project's callers. */
package un.adtcommons.client.ems;

import so.swing.filelist.KFileFilter;

/** Scanned documents: PDF and image files. */
public class ScanFileFilter extends KFileFilter {

    public ScanFileFilter() {
        super("Scanned documents", "pdf", "tif", "tiff", "jpg", "jpeg", "png", "gif", "bmp");
    }
}
