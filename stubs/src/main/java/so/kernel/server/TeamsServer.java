/* Stand-in for the host's application server, written from this project's callers: the Teams middle events. */
package so.kernel.server;

/** Teams: 3025, a stored team with this code (its keys) or none (type 3). */
public class TeamsServer implements Server.Module {

    static final String TEAMS = "un.asypca.teams.D_Teams";

    public void register(Server s) {
        s.on(TEAMS, 3025, s.exists(TEAMS));
    }
}
