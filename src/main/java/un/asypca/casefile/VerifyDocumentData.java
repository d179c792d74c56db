package un.asypca.casefile;

import java.util.LinkedHashMap;
import java.util.Map;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.DataVerifier;
import so.kernel.core.KNumberedSubDataSet;

/**
 * Verifies the data of the case file before it is sent: its keys (company and
 * annual plan), and in every line of the evaluation, contacts, schedule and
 * action sheet the fields the pages require when a line is added.
 */
public class VerifyDocumentData implements DataVerifier, C_Case {

    /** The keys of the case: path and name. */
    private static final String[][] KEYS = {
        {"CMP.COD", "Company code"}, {"PLA.IDE.YEA", "Annual plan"}, {"PLA.IDE.SER", "Annual plan"}, {"PLA.IDE.NBR", "Annual plan"}
    };

    /** The lists of lines, then the fields a line needs ("A|B": one of them) and their names. */
    private static final String[][][] LINES = {
        {{"EVF"}, {"EVA", "Evaluation factor"}, {"EXP", "Explanation"}, {"ASS", "Bases for assessment"}, {"CON", "Conclusion"}},
        {{"CNT"}, {"NAM", "Contact name"}, {"ADD", "Contact address"}, {"TEL|MBL", "Contact telephone"}, {"EML", "Contact email"}},
        {{"SCH"}, {"SCH.COD", "Schedule procedure"}, {"SCH.DSC", "Schedule procedure"}, {"USR", "Auditor"},
            {"INF", "Schedule details"}, {"TIM.ALT", "Schedule time alloted"}},
        {{"ACT"}, {"DAT", "Date"}, {"TIM", "Time"}, {"DSC", "Action"}}
    };

    public Map<DataField, String> verify(DataSet doc) {
        Map<DataField, String> errors = new LinkedHashMap<DataField, String>();
        for (String[] key : KEYS) {
            require(doc, key, errors);
        }
        for (String[][] lines : LINES) {
            KNumberedSubDataSet sds = (KNumberedSubDataSet) doc.ds(lines[0][0]);
            for (int i = 1; i <= sds.countDocuments(); i++) {
                for (int j = 1; j < lines.length; j++) {
                    require(sds.at(i), lines[j], errors);
                }
            }
        }
        return errors;
    }

    /** Adds the error "Name, Input required" when none of the field's paths holds a value. */
    private void require(DataSet data, String[] field, Map<DataField, String> errors) {
        String[] paths = field[0].split("\\|");
        for (String path : paths) {
            if (!((DataField) data.getData(path)).getString("").trim().equals("")) {
                return;
            }
        }
        errors.put((DataField) data.getData(paths[0]), lng(field[1] + ", Input required"));
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asypca", property);
    }
}
