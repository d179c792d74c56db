package un.asypca.paper;

import so.kernel.core.KNumberedSubDocument;

/**
 * Line of the working paper action sheet: the date and time of an action, the
 * auditor who took it, the audit procedure, its description and remarks.
 */
public class DS_ActionSheet extends KNumberedSubDocument {

    /**
     * Builds the fields of the line.
     */
    public DS_ActionSheet() {
        add("DAT").setDateType();
        add("TIM").setDateType();
        seg("AAU").add("USR");
        seg("AAU").add("NAM");
        add("SCH");
        add("DSC");
        add("RMK");
        add("EML");
    }
}
