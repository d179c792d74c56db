/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

import so.kernel.core.events.ServerEvent;
import so.kernel.server.Server;

/** The connection to the server, for server events sent outside a transaction. */
public class ConnectionToServer {

    private static final ConnectionToServer CONNECTION = new ConnectionToServer();

    public static ConnectionToServer getConnection() {
        return CONNECTION;
    }

    public ServerEvent applyEvent(String binderName, Object shortcutId, ServerEvent se) throws Exception {
        return Server.get().serverEvent(binderName, se);
    }
}
