package un.asypca.auditors;

/**
 * Marker interface of the auditor document.
 * <p>
 * It declares nothing: some implementers also extend AWVisualTemplate, and a
 * constant here would clash with the ones they inherit from it.
 */
public interface C_Auditors {
}
