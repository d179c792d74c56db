package un.asypca.mts.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asypca.mts.DS_Aau;
import un.asypca.mts.D_Pca;

/**
 * Retrieves the read-only data of a new sheet from what the user keyed (plan
 * year and reference, company, audit type): the company's details, the group
 * of the company's line in the annual plan, its lead and assistant auditors,
 * and the audit type name.
 */
public class R_RetrieveData extends Rule {

    private static String[] ARR_DATA_MAP = {"CMP.NAM", "CMP.ADD", "CMP.TEL", "CMP.EMA", "GRP.COD", "GRP.NAM",
        "SAU.CRD", "SAU.NAM", "SAU.USR", "ADT.NAM"};

    private D_Pca doc;

    public R_RetrieveData(D_Pca doc) {
        this.doc = doc;
    }

    protected void apply(KernelEvent e) {
        DataSet source = new DataSet();
        source.add("YEA").tryToSetContent(doc.ds("PLA").de("YEA").getContent());
        source.add("REF").tryToSetContent(doc.ds("PLA").de("REF").getContent());
        source.add("COD").tryToSetContent(doc.ds("CMP").de("COD").getContent());
        source.add("ADT").tryToSetContent(doc.ds("ADT").de("COD").getContent());

        TransactionEvent te = doc.applyMiddleEvent(1338, source);

        // No plan line or company for these keys
        if (te.getException() != null) {
            MessageDestination md = getList(new MessageDestination[] {
                doc.ds("PLA").de("YEA"), doc.ds("PLA").de("REF"), doc.ds("CMP").de("COD")});
            setError(md, te.getException().getMessage(), e);
            return;
        }
        DataSet result = te.getResult();

        for (String mapped_data : ARR_DATA_MAP) {
            doc.getData(mapped_data).tryToSetContent(result.getData(mapped_data).getContent());
        }

        // Assistant auditors of the team
        KNumberedSubDataSet aau = (KNumberedSubDataSet) doc.ds("AAU");
        while (aau.countDocuments() > 0) {
            aau.deleteDocument(aau.countDocuments());
        }
        for (String[] auditor : (String[][]) result.de("AAU").getContent()) {
            DS_Aau new_aau = (DS_Aau) aau.createDocument();
            new_aau.de("CRD").tryToSetContent(auditor[0]);
            new_aau.de("NAM").tryToSetContent(auditor[1]);
            new_aau.de("USR").tryToSetContent(auditor[2]);
            aau.addDocument(new_aau);
        }
    }
}
