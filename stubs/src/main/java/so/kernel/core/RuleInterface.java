/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

public interface RuleInterface {
    void execute(KernelEvent e);
}
