/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

public class SubDataSet extends DataSet {
}
