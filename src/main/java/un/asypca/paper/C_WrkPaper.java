package un.asypca.paper;

/**
 * Constants of the working paper.
 */
public interface C_WrkPaper {
}
