/* Stand-in for the host framework (un.kernel.util), written from this project's callers. */
package un.kernel.util;

import java.util.Comparator;

/** The tokens of a compiled taxation rule. */
public class RuleSyntaxClasses {

    /** A variable of a rule: its code and its mode ("0" read by the rule, "1" written). */
    public static class RuleVariable {
        private final String code;
        private final String mode;

        public RuleVariable(String code, String mode) {
            this.code = code;
            this.mode = mode;
        }

        public String getMode() {
            return mode;
        }
    }

    /** Orders tokens by code; a String stands for a code. */
    public static class sortByCode implements Comparator<Object> {
        public int compare(Object a, Object b) {
            return code(a).compareTo(code(b));
        }

        private static String code(Object o) {
            return o instanceof RuleVariable ? ((RuleVariable) o).code : o.toString();
        }
    }
}
