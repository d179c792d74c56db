/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

/** Where a rule's error message goes: a field, or a list of fields. */
public interface MessageDestination {
}
