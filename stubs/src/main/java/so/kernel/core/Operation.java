/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

/** An operation of a document (New, View, ...) or one of its final actions (257 store, ...). */
public class Operation {

    private final int id;
    private final String name;
    private final String humanName;

    public Operation(int id, String name, String humanName) {
        this.id = id;
        this.name = name;
        this.humanName = humanName;
    }

    public int getID() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getHumanName() {
        return humanName;
    }
}
