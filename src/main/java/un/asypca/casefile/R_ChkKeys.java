package un.asypca.casefile;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

/**
 * On New, asks the server for the annual plan named by PLA.IDE.YEA/SER/NBR and
 * for a case of the company CMP.COD in it: the plan must exist and the case
 * keys must be new. The plan's date and reference, and its line for the
 * company (audit team, type, unit and period), are copied into the case.
 */
public class R_ChkKeys extends Rule implements C_Case {

    /**
     * Acts only on New. Nothing is asked of the server until all three plan keys are filled.
     */
    public void apply(KernelEvent e) {
        D_Case doc = (D_Case) e.getDataField().getDocument();
        if (!doc.getOperationClassName().equals("New")) return;
        DataSet pla = doc.ds("PLA").ds("IDE");
        // Each key is read as text with an empty default, so a null key counts as empty.
        if (pla.de("YEA").getString("").equals("") || pla.de("SER").getString("").equals("")
                || pla.de("NBR").getString("").equals("")) return;
        DataSet source = new DataSet();
        DataSet srcPla = source.seg("PLA").seg("IDE");
        srcPla.add("YEA").tryToSetContent(pla.de("YEA").getContentString());
        srcPla.add("SER").tryToSetContent(pla.de("SER").getContentString());
        srcPla.add("NBR").tryToSetContent(pla.de("NBR").getContentString());
        source.seg("CMP").add("COD").tryToSetContent(doc.ds("CMP").de("COD").getContentString());
        // Only the three plan keys and the company code are sent. The answer carries the plan and,
        // in ITM, its line for the company.
        TransactionEvent te = doc.applyMiddleEvent(3025, source);
        DataSet dest = te.getResult();
        if (dest == null) return;
        DocumentRead_Item item = (DocumentRead_Item) dest.getContent();
        if (item == null) return;
        // Plan errors are flagged on all three key fields together.
        MessageDestination md = getList(new MessageDestination[] {pla.de("YEA"), pla.de("SER"), pla.de("NBR")});
        if (item.getType() == DocumentRead_Item.NOT_FOUND) {
            setError(md, lng("Annual plan not found"), KernelEventConstants.DATA_VERIFY);
            return;
        }
        // A data set in the read item means a case with these keys exists, so the company code is
        // flagged as well.
        if (item.getDataSet() != null) {
            setError(getList(new MessageDestination[] {md, doc.ds("CMP").de("COD")}), lng("Document keys are not unique"),
                    KernelEventConstants.DATA_VERIFY);
            return;
        }
        pla.de("DAT").tryToSetContent(dest.de("DAT").getContent());
        pla.de("REF").tryToSetContent(dest.de("REF").getContent());
        DataSet itm = dest.ds("ITM");
        // With no line for the company, only the plan date and reference are copied.
        if (itm == null) return;
        doc.ds("PLA").ds("DAT").de("BEG").tryToSetContent(itm.ds("PLA").ds("DAT").de("BEG").getContent());
        doc.ds("PLA").ds("DAT").de("END").tryToSetContent(itm.ds("PLA").ds("DAT").de("END").getContent());
        doc.ds("PLA").ds("DAT").de("WKS").tryToSetContent(itm.ds("PLA").ds("DAT").de("WKS").getContent());
        setCode(doc.ds("ADT").ds("TYP").de("COD"), itm.de("TYP"), doc.ds("ADT").ds("TYP").de("DSC"), "AUDIT_TYPE");
        setCode(doc.ds("ADT").ds("UNT").de("COD"), itm.de("UNT"), doc.ds("ADT").ds("UNT").de("NAM"), "UNIT_REFERENCE");
        doc.ds("ADT").ds("TMC").de("COD").tryToSetContent(itm.ds("TMC").de("COD").getContent());
    }

    /** A code of the plan line and its name from the reference table. */
    private void setCode(DataField cod, DataField from, DataField nam, String table) {
        // A code that is blank after trimming clears both the code and its name. Otherwise the
        // name is read from the given reference table.
        String code = from.getString("").trim();
        cod.tryToSetContent(code.equals("") ? null : code);
        nam.tryToSetContent(code.equals("") ? null : ((D_Case) cod.getDocument()).htI18n(table, 0).nameOf(code));
    }

    private static String lng(String property) {
        return IntlObj.createMessage("un.asypca", property);
    }
}
