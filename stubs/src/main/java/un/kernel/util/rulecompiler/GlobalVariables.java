/* Stand-in for the host framework (un.kernel.util.rulecompiler), written from this project's callers. */
package un.kernel.util.rulecompiler;

/** The variables that taxation rules share across the items of a document; the stand-in's rules use none. */
public class GlobalVariables {
}
