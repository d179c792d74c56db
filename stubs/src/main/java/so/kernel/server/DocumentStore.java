/* Stand-in for the host's application server, written from this project's callers: the scanned-document store. */
package so.kernel.server;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The scanned-document store, in memory for the run. Each reference names a list of files, which never changes:
 * a list with a file more or less is stored under a new reference, so a document that is not stored keeps the old one.
 */
public final class DocumentStore {

    /** A stored file: its name, its bytes and its properties (columns of the file list). */
    public static final class StoredFile {
        public final String name;
        public final byte[] content;
        public final Map<String, Object> properties;

        public StoredFile(String name, byte[] content, Map<String, Object> properties) {
            this.name = name;
            this.content = content;
            this.properties = Collections.unmodifiableMap(new HashMap<>(properties));
        }
    }

    private final Map<BigInteger, List<StoredFile>> lists = new HashMap<>();
    private BigInteger last = BigInteger.ZERO;

    /** The store of the running server. */
    public static DocumentStore get() {
        return Server.get().documents;
    }

    /** Stores the files under a new reference. */
    public synchronized BigInteger store(List<StoredFile> files) {
        last = last.add(BigInteger.ONE);
        lists.put(last, Collections.unmodifiableList(new ArrayList<>(files)));
        return last;
    }

    /** The files the reference names (none for null or an unknown reference). */
    public synchronized List<StoredFile> files(BigInteger ref) {
        List<StoredFile> l = ref == null ? null : lists.get(ref);
        return l == null ? Collections.emptyList() : l;
    }
}
