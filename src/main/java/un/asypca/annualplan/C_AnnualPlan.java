package un.asypca.annualplan;

/**
 * Marker interface of the annual plan document.
 * <p>
 * It declares nothing: its implementers also extend AWVisualTemplate, and a
 * constant here would clash with the ones they inherit from it.
 */
public interface C_AnnualPlan {
}
