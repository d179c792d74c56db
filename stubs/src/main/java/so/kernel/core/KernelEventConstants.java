/* Stand-in for the host framework (so.kernel.core), written from this project's callers. */
package so.kernel.core;

public class KernelEventConstants {
    public static final int DOCUMENT_INIT = 40;
    public static final int GUI_DOCUMENT_INIT = 41;
    public static final int DATA_CHANGED = 17;
    public static final int DATA_VERIFY = 18;
    public static final int DOCUMENT_VERIFY = 49;
    public static final int DOCUMENT_ALWAYS_VERIFY = 50;
    public static final int FINAL_ACTION_REQUESTED = 60;
    public static final int OPERATION_DONE = 61;
    public static final int GUI_FORM_GAIN_FOCUS = 260;
    public static final int GUI_PAGE_GAIN_FOCUS = 280;
}
