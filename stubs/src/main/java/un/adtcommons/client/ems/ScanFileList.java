/* Stand-in for the host framework (un.adtcommons), written from this project's callers. */
package un.adtcommons.client.ems;

import so.swing.filelist.KFileList;

/** The list of a document's scanned documents. */
public class ScanFileList extends KFileList {

    private static final long serialVersionUID = 1L;
}
