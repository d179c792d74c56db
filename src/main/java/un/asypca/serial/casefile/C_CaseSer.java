package un.asypca.serial.casefile;

/**
 * Marker interface of the case file numbering series document.
 * <p>
 * It declares nothing: some implementers also extend AWVisualTemplate, and a
 * constant here would clash with the ones they inherit from it.
 */
public interface C_CaseSer {
}
