package un.asypca.serial.annualplan;

/**
 * Marker interface of the annual plan numbering series document.
 * <p>
 * It declares nothing: some implementers also extend AWVisualTemplate, and a
 * constant here would clash with the ones they inherit from it.
 */
public interface C_AnnualSer {
}
