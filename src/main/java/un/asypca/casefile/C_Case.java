package un.asypca.casefile;

/**
 * Constants of the audit case file.
 */
public interface C_Case {
}
