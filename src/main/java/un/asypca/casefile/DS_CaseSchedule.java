package un.asypca.casefile;

import so.kernel.core.KNumberedSubDocument;

/**
 * Line of the audit schedule: a procedure, the auditor in charge, the time
 * allotted and taken, the completion date and the findings.
 */
public class DS_CaseSchedule extends KNumberedSubDocument {

    /**
     * Builds the fields of the line.
     */
    public DS_CaseSchedule() {
        seg("SCH").add("COD");
        seg("SCH").add("DSC");
        add("USR");
        add("INF");
        seg("TIM").add("ALT");
        seg("TIM").add("TKN");
        add("DAT").setDateType();
        add("RMK");
        add("EML");
    }
}
