package un.asypca.teams;

/**
 * Constants of Teams.
 */
public interface C_Teams {
}
