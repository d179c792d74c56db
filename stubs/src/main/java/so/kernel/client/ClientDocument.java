/* Stand-in for the host framework (client), written from this project's callers. */
package so.kernel.client;

/** The rule registration of a document (DC_X): the host calls its initRules methods by reflection. */
public class ClientDocument {
}
