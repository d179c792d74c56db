package un.asypca.annualplan.client.rules;

import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.Date;

import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.annualplan.C_AnnualPlan;

/**
 * Number of weeks of the planned audit period: the weeks begun from the
 * start date to the end date, both days counted. None while a date is
 * missing or the end is before the start.
 */
public class R_GetWeeks extends Rule implements C_AnnualPlan {

    protected void apply(KernelEvent e) {
        DataSet dat = e.getDataField().getParent();
        Object beg = dat.de("BEG").getContent();
        Object end = dat.de("END").getContent();
        Integer wks = null;
        if (beg instanceof Date && end instanceof Date) {
            long days = ChronoUnit.DAYS.between(day((Date) beg), day((Date) end)) + 1;
            if (days > 0) {
                wks = (int) ((days + 6) / 7);
            }
        }
        dat.de("WKS").tryToSetContent(wks);
    }

    private static java.time.LocalDate day(Date d) {
        return d.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
