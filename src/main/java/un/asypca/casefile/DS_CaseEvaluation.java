package un.asypca.casefile;

import so.kernel.core.KNumberedSubDocument;

/**
 * Line of the case evaluation: an evaluation factor, its explanation, the bases
 * of assessment and the conclusion.
 */
public class DS_CaseEvaluation extends KNumberedSubDocument {

    /**
     * Builds the fields of the line.
     */
    public DS_CaseEvaluation() {
        add("EVA");
        add("EXP");
        add("ASS");
        add("CON");
    }
}
