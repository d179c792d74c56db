/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

/** A document window that may be maximised. */
public interface Zoomable {
}
