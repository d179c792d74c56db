/*
 * Looks up a declaration on the server from key fields entered on a work paper and copies that
 * declaration's header and one chosen item into the audit item data set of the page shown in the
 * item audit form. apply checks the event and the selected form, builds a request from five key
 * fields and sends it with applyMiddleEvent. It then checks the reply's FOUND flag and flow and
 * fills the header fields. setItem runs twice, for CUR and then NEW, and copies the chosen item
 * through getSupDataSet, getTaxDataSet and setTaxDataSet. The checkAll field is state shared by
 * the getTaxDataSet calls of one setItem pass, so the tax-line order matters.
 */
package un.asypca.paper.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDynamicForm;
import so.kernel.client.KVisualPage;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;

import un.asypca.paper.DS_AuditSadItm;
import un.asypca.paper.DS_AuditSup;
import un.asypca.paper.DS_AuditSupNew;
import un.asypca.paper.DS_AuditTax;
import un.asypca.paper.DS_AuditTaxNew;
import un.asypca.paper.D_WrkPaper;
import un.asypca.paper.client.VD_WrkPaper;
import un.asypca.paper.client.VF_PaperAuditSadItm;

public class R_GetDeclItem extends Rule {

    /**
     * View whose currently selected form and page decide which audit item data set receives the
     * copied values.
     */
    private VD_WrkPaper vd;
    boolean checkAll = false;

    public R_GetDeclItem(VD_WrkPaper vd) {
        this.vd = vd;
    }

    @Override
    protected void apply(KernelEvent e) {
        DataField d = e.getDataField();
        // A disabled triggering field makes the rule do nothing, with no error set.
        if (!d.isEnabled()) {
            return;
        }

        D_WrkPaper doc = (D_WrkPaper) d.getDocument();
        if (doc == null) {
            return;
        }

        // The rule only acts while the item audit form is selected; its selected page is then
        // assumed to carry a DS_AuditSadItm as attached data set, or the cast fails.
        if (!(vd.getSelectedForm() instanceof VF_PaperAuditSadItm)) {
            return;
        }

        KVisualDynamicForm vf = (KVisualDynamicForm) vd.getSelectedForm();
        KVisualPage vp = (KVisualPage) vf.getSelectedPage();
        DS_AuditSadItm itm = (DS_AuditSadItm) vp.getAttachedDataSet();


        System.out.println(">>>>>>>>>>>> I am in R_GetDeclItem 1");


        // Groups the five lookup key fields, company code, office code and registration serial,
        // year and number, so that lookup errors are attached to all of them at once.
        MessageDestination md = getList(new MessageDestination[]{doc.ds("CMP").de("COD"),
                    doc.ds("TMP").ds("SAD").ds("CUO").de("COD"),
                    doc.ds("TMP").ds("SAD").ds("REG").de("SER"),
                    doc.ds("TMP").ds("SAD").ds("REG").de("YER"),
                    doc.ds("TMP").ds("SAD").ds("REG").de("NBR")
                });

        getList(new MessageDestination[]{doc.ds("CMP").de("COD"),
                    doc.ds("TMP").ds("SAD").ds("CUO").de("COD"),
                    doc.ds("TMP").ds("SAD").ds("REG").de("SER"),
                    doc.ds("TMP").ds("SAD").ds("REG").de("YER"),
                    doc.ds("TMP").ds("SAD").ds("REG").de("NBR"),
                    doc.ds("TMP").ds("SAD").ds("ITM").de("NBR")
                });

        // Separate destination so that item number errors mark only the item number field.
        MessageDestination mdItmNbr = getList(new MessageDestination[]{doc.ds("TMP").ds("SAD").ds("ITM").de("NBR")});


        // The request holds only the five keys, laid out differently from the work paper. The year
        // goes under DEC.REF, registration serial and number under IDE.REG, the office under
        // IDE.CUO and the company under CMP.CON.
        DataSet source = new DataSet();
        DataSet ide = source.seg("IDE");
        DataSet cuo = ide.seg("CUO");
        cuo.add("COD");
        DataSet reg = ide.seg("REG");
        reg.add("SER");
        reg.add("NBR");
        DataSet dec = source.seg("DEC");
        DataSet ref = dec.seg("REF");
        ref.add("YER");
        DataSet con = source.seg("CMP").seg("CON");
        con.add("COD");

        source.ds("CMP").ds("CON").de("COD").tryToSetContent(doc.ds("CMP").de("COD").getContent());
        source.ds("IDE").ds("CUO").de("COD").tryToSetContent(doc.ds("TMP").ds("SAD").ds("CUO").de("COD").getContent());
        source.ds("IDE").ds("REG").de("SER").tryToSetContent(doc.ds("TMP").ds("SAD").ds("REG").de("SER").getContent());
        source.ds("IDE").ds("REG").de("NBR").tryToSetContent(doc.ds("TMP").ds("SAD").ds("REG").de("NBR").getContent());
        source.ds("DEC").ds("REF").de("YER").tryToSetContent(doc.ds("TMP").ds("SAD").ds("REG").de("YER").getContent());

        // If any of the five keys is empty, the then-branch is empty: no server call is made, no
        // error is set and nothing in the item data set changes.
        if ((doc.ds("CMP").de("COD").getString("").equals("")) ||
                (doc.ds("TMP").ds("SAD").ds("CUO").de("COD").getString("").equals("")) ||
                (doc.ds("TMP").ds("SAD").ds("REG").de("SER").getString("").equals("")) ||
                (doc.ds("TMP").ds("SAD").ds("REG").de("NBR").getString("").equals("")) ||
                (doc.ds("TMP").ds("SAD").ds("REG").de("YER").getString("").equals(""))) {
        } else {
            // Synchronous request to the server with the key data set; the reply data set holds
            // the whole declaration read below.
            TransactionEvent te = doc.applyMiddleEvent(1230, source);
            // A server exception or a missing reply is reported on the triggering field itself
            // rather than on the key fields.
            if ((te.getException() != null) || (te.getResult() == null)) {
                setError(d, lng("System error: Server exception in rule import un.asypca.paper.client.rules.R_GetDeclItem"), e);
                return;
            }

            // A reply without a FOUND element is treated as malformed and marks the key fields.
            if (te.getResult().de("FOUND") == null) {
                setError(md, lng("There is a problem in this rule R_GetDeclItem"), KernelEventConstants.DATA_VERIFY);
                return;
            }

            // Only the exact text "False" rejects the reference. A null FOUND content, or any
            // other text, lets processing continue.
            if ((te.getResult().de("FOUND").getContent() != null) &&
                    (te.getResult().de("FOUND").getContent().equals("False"))) {
                setError(md, lng("This declaration reference is invalid"), KernelEventConstants.DATA_VERIFY);
                return;
            }

            DataSet decl = te.getResult();

            // The first declaration fixes the work paper's flow: a blank flow is copied from the
            // reply. After that, each later lookup must match it after trimming, or it is rejected
            // before any item field is written.
            if (doc.ds("PTY").de("FLW").getString("").trim().equals("")) {
                doc.ds("PTY").de("FLW").tryToSetContent(decl.ds("PTY").de("FLW").getContent());
            } else if (!doc.ds("PTY").de("FLW").getString("").trim().equals(decl.ds("PTY").de("FLW").getString("").trim())) {
                setError(md, lng("The declaration flow must be the same"), KernelEventConstants.DATA_VERIFY);
                return;
            }
            
            // Header values are written before the item number is checked, so a missing or
            // out-of-range item number still leaves these header fields and a newly set flow in
            // place.
            itm.ds("CUO").de("COD").tryToSetContent(decl.ds("IDE").ds("CUO").de("COD").getContent());
            itm.ds("CUO").de("NAM").tryToSetContent(decl.ds("IDE").ds("CUO").de("NAM").getContent());
            itm.ds("TYP").de("SAD").tryToSetContent(decl.ds("IDE").ds("TYP").de("SAD").getContent());
            itm.ds("TYP").de("PRC").tryToSetContent(decl.ds("IDE").ds("TYP").de("PRC").getContent());
            itm.ds("DEC").de("COD").tryToSetContent(decl.ds("DEC").de("COD").getContent());
            itm.ds("DEC").de("NAM").tryToSetContent(decl.ds("DEC").de("NAM").getContent());
            itm.ds("CMP").de("COD").tryToSetContent(decl.ds("CMP").ds("CON").de("COD").getContent());
            itm.ds("CMP").de("NAM").tryToSetContent(decl.ds("CMP").ds("CON").de("NAM").getContent());
            itm.ds("REG").de("SER").tryToSetContent(decl.ds("IDE").ds("REG").de("SER").getContent());
            itm.ds("REG").de("NBR").tryToSetContent(decl.ds("IDE").ds("REG").de("NBR").getContent());
            itm.ds("REG").de("DAT").tryToSetContent(decl.ds("IDE").ds("REG").de("DAT").getContent());
            itm.ds("AST").de("SER").tryToSetContent(decl.ds("IDE").ds("AST").de("SER").getContent());
            itm.ds("AST").de("NBR").tryToSetContent(decl.ds("IDE").ds("AST").de("NBR").getContent());
            itm.ds("AST").de("DAT").tryToSetContent(decl.ds("IDE").ds("AST").de("DAT").getContent());
            itm.ds("RCP").de("SER").tryToSetContent(decl.ds("IDE").ds("RCP").de("SER").getContent());
            itm.ds("RCP").de("NBR").tryToSetContent(decl.ds("IDE").ds("RCP").de("NBR").getContent());
            itm.ds("RCP").de("DAT").tryToSetContent(decl.ds("IDE").ds("RCP").de("DAT").getContent());
            itm.ds("CTY").de("FLT").tryToSetContent(decl.ds("GEN").ds("CTY").de("FLT").getContent());
            itm.ds("CTY").de("TRD").tryToSetContent(decl.ds("GEN").ds("CTY").de("TRD").getContent());
            itm.ds("CTY").ds("EPT").de("COD").tryToSetContent(decl.ds("GEN").ds("CTY").ds("EPT").de("COD").getContent());
            itm.ds("CTY").ds("EPT").de("NAM").tryToSetContent(decl.ds("GEN").ds("CTY").ds("EPT").de("NAM").getContent());

            if (doc.ds("TMP").ds("SAD").ds("ITM").de("NBR").getString("").equals("")) {
                setError(mdItmNbr, lng("Item number input is required"), KernelEventConstants.DATA_VERIFY);
                return;
            }

            // The number is read only after the empty check above; its parsing depends on
            // getContentInteger.
            int itmNbr = doc.ds("TMP").ds("SAD").ds("ITM").de("NBR").getContentInteger();
            // Items of the declaration are numbered from 1, which the range check below relies on.
            KNumberedSubDataSet item = (KNumberedSubDataSet) decl.ds("ITM");

            // Accepts 1 through the declaration's item count. With 3 items, 1 to 3 pass while 0
            // and 4 are rejected, and the CUR and NEW blocks stay untouched.
            if ((itmNbr < 1) || (itmNbr > item.countDocuments())) {
                setError(mdItmNbr, lng("Invalid sad item number"), KernelEventConstants.DATA_VERIFY);
                return;
            }
            itm.ds("SAD").ds("ITM").de("NBR").tryToSetContent(itmNbr);

            // Both blocks are filled from the same declaration item, so right after a lookup the
            // CUR and NEW values are identical.
            setItem("CUR",itm,item,itmNbr);
            setItem("NEW",itm,item,itmNbr);
            // Returning here means the closing debug line runs only when a key field was empty.
            return;
        }
        System.out.println(">>>>>>>>>>>> I am in R_GetDeclItem 2 out");
    }

    /**
     * Copies item itmNbr into the block named by data, CUR or NEW. Goods, tariff and weight fields
     * come first, then up to three supplementary units and eight tax lines, then the tax totals
     * and the valuation currency and amount pairs. The name also decides which concrete data set
     * types the helpers cast target rows to.
     */
    private void setItem(String data,DS_AuditSadItm itm,KNumberedSubDataSet item, int itmNbr){
        KNumberedSubDocument sub_itm = item.at(itmNbr);
        itm.ds(data).ds("PCK").de("NBR").tryToSetContent(sub_itm.ds("PCK").de("NBR").getContent());
        itm.ds(data).ds("PCK").ds("TYP").de("COD").tryToSetContent(sub_itm.ds("PCK").ds("TYP").de("COD").getContent());
        itm.ds(data).ds("PCK").ds("TYP").de("NAM").tryToSetContent(sub_itm.ds("PCK").ds("TYP").de("NAM").getContent());
        itm.ds(data).ds("TAR").ds("HSC").de("NB1").tryToSetContent(sub_itm.ds("TAR").ds("HSC").de("NB1").getContent());
        itm.ds(data).ds("TAR").ds("HSC").de("NB2").tryToSetContent(sub_itm.ds("TAR").ds("HSC").de("NB2").getContent());
        itm.ds(data).ds("TAR").ds("HSC").de("NB3").tryToSetContent(sub_itm.ds("TAR").ds("HSC").de("NB3").getContent());
        itm.ds(data).ds("TAR").ds("HSC").de("NB4").tryToSetContent(sub_itm.ds("TAR").ds("HSC").de("NB4").getContent());
        itm.ds(data).ds("TAR").ds("HSC").de("NB5").tryToSetContent(sub_itm.ds("TAR").ds("HSC").de("NB5").getContent());
        itm.ds(data).ds("TAR").de("PRF").tryToSetContent(sub_itm.ds("TAR").de("PRF").getContent());
        itm.ds(data).ds("TAR").ds("PRC").de("EXT").tryToSetContent(sub_itm.ds("TAR").ds("PRC").de("EXT").getContent());
        itm.ds(data).ds("TAR").ds("PRC").de("NAT").tryToSetContent(sub_itm.ds("TAR").ds("PRC").de("NAT").getContent());
        itm.ds(data).ds("GDS").ds("ORG").de("CTY").tryToSetContent(sub_itm.ds("GDS").ds("ORG").de("CTY").getContent());
        itm.ds(data).ds("VIT").ds("WGT").de("GRS").tryToSetContent(sub_itm.ds("VIT").ds("WGT").de("GRS").getContent());
        itm.ds(data).ds("VIT").ds("WGT").de("NET").tryToSetContent(sub_itm.ds("VIT").ds("WGT").de("NET").getContent());
        itm.ds(data).ds("GDS").de("DSC").tryToSetContent(sub_itm.ds("GDS").de("DSC").getContent());
        itm.ds(data).ds("GDS").de("DS3").tryToSetContent(sub_itm.ds("GDS").de("DS3").getContent());

        KNumberedSubDataSet sds_sup_itm = (KNumberedSubDataSet) sub_itm.ds("TAR").ds("SUP");
        KNumberedSubDataSet sds_sup = (KNumberedSubDataSet) itm.ds(data).ds("TAR").ds("SUP");

        // Exactly three supplementary unit slots are handled. The target slot is fetched first.
        // Code and quantity are copied only when the source code exists and is non-empty;
        // otherwise the slot keeps whatever it held before.
        DataSet sup = getSupDataSet(data, itm.ds(data).ds("TAR"), 1);
        if ((sds_sup_itm.at(1).de("COD") != null) && !sds_sup_itm.at(1).de("COD").getString("").equals("")) {
            sup.de("COD").tryToSetContent(sds_sup_itm.at(1).de("COD").getContent());
            sup.de("QTY").tryToSetContent(sds_sup_itm.at(1).de("QTY").getContent());
        }

        sup = getSupDataSet(data, itm.ds(data).ds("TAR"), 2);
        if ((sds_sup_itm.at(2).de("COD") != null) && !sds_sup_itm.at(2).de("COD").getString("").equals("")) {
            sup.de("COD").tryToSetContent(sds_sup_itm.at(2).de("COD").getContent());
            sup.de("QTY").tryToSetContent(sds_sup_itm.at(2).de("QTY").getContent());
        }

        sup = getSupDataSet(data, itm.ds(data).ds("TAR"), 3);
        if ((sds_sup_itm.at(3).de("COD") != null) && !sds_sup_itm.at(3).de("COD").getString("").equals("")) {
            sup.de("COD").tryToSetContent(sds_sup_itm.at(3).de("COD").getContent());
            sup.de("QTY").tryToSetContent(sds_sup_itm.at(3).de("QTY").getContent());
        }

        itm.ds(data).ds("TAR").de("PRI").tryToSetContent(sub_itm.ds("TAR").de("PRI").getContent());
        itm.ds(data).ds("VIT").de("CST").tryToSetContent(sub_itm.ds("VIT").de("CST").getContent());
        itm.ds(data).ds("VIT").de("CIF").tryToSetContent(sub_itm.ds("VIT").de("CIF").getContent());
        itm.ds(data).ds("VIT").de("STV").tryToSetContent(sub_itm.ds("VIT").de("STV").getContent());

        int rnk;

        // Tax lines are handled at fixed ranks 1 to 8. Each target line is obtained before the
        // source code is checked, so in fallback mode missing target lines are appended even when
        // the matching source line is empty.
        DataSet tax = itm.ds(data).ds("TAX");
        // Reset so that rank 1 of this pass decides again whether the direct read works for the
        // target tax lines.
        checkAll = false;
        rnk = 1;
        DataSet lin = getTaxDataSet(data, tax, rnk);
        KNumberedSubDataSet sds_itm_tax_lin = (KNumberedSubDataSet) sub_itm.ds("TAX").ds("LIN");
        // Only source lines with a non-empty code are copied; a target line whose source is empty
        // keeps its earlier values.
        if ((sds_itm_tax_lin.at(rnk).de("COD") != null) && !sds_itm_tax_lin.at(rnk).de("COD").getString("").equals("")) {
            setTaxDataSet(sds_itm_tax_lin.at(rnk),lin);
        }

        rnk++;
        lin = getTaxDataSet(data, tax, rnk);
        sds_itm_tax_lin = (KNumberedSubDataSet) sub_itm.ds("TAX").ds("LIN");
        if ((sds_itm_tax_lin.at(rnk).de("COD") != null) && !sds_itm_tax_lin.at(rnk).de("COD").getString("").equals("")) {
            setTaxDataSet(sds_itm_tax_lin.at(rnk),lin);
        }

        rnk++;
        lin = getTaxDataSet(data, tax, rnk);
        sds_itm_tax_lin = (KNumberedSubDataSet) sub_itm.ds("TAX").ds("LIN");
        if ((sds_itm_tax_lin.at(rnk).de("COD") != null) && !sds_itm_tax_lin.at(rnk).de("COD").getString("").equals("")) {
            setTaxDataSet(sds_itm_tax_lin.at(rnk),lin);
        }

        rnk++;
        lin = getTaxDataSet(data, tax, rnk);
        sds_itm_tax_lin = (KNumberedSubDataSet) sub_itm.ds("TAX").ds("LIN");
        if ((sds_itm_tax_lin.at(rnk).de("COD") != null) && !sds_itm_tax_lin.at(rnk).de("COD").getString("").equals("")) {
            setTaxDataSet(sds_itm_tax_lin.at(rnk),lin);
        }

        rnk++;
        lin = getTaxDataSet(data, tax, rnk);
        sds_itm_tax_lin = (KNumberedSubDataSet) sub_itm.ds("TAX").ds("LIN");
        if ((sds_itm_tax_lin.at(rnk).de("COD") != null) && !sds_itm_tax_lin.at(rnk).de("COD").getString("").equals("")) {
            setTaxDataSet(sds_itm_tax_lin.at(rnk),lin);
        }

        rnk++;
        lin = getTaxDataSet(data, tax, rnk);
        sds_itm_tax_lin = (KNumberedSubDataSet) sub_itm.ds("TAX").ds("LIN");
        if ((sds_itm_tax_lin.at(rnk).de("COD") != null) && !sds_itm_tax_lin.at(rnk).de("COD").getString("").equals("")) {
            setTaxDataSet(sds_itm_tax_lin.at(rnk),lin);
        }

        rnk++;
        lin = getTaxDataSet(data, tax, rnk);
        sds_itm_tax_lin = (KNumberedSubDataSet) sub_itm.ds("TAX").ds("LIN");
        if ((sds_itm_tax_lin.at(rnk).de("COD") != null) && !sds_itm_tax_lin.at(rnk).de("COD").getString("").equals("")) {
            setTaxDataSet(sds_itm_tax_lin.at(rnk),lin);
        }

        rnk++;
        lin = getTaxDataSet(data, tax, rnk);
        sds_itm_tax_lin = (KNumberedSubDataSet) sub_itm.ds("TAX").ds("LIN");
        if ((sds_itm_tax_lin.at(rnk).de("COD") != null) && !sds_itm_tax_lin.at(rnk).de("COD").getString("").equals("")) {
            setTaxDataSet(sds_itm_tax_lin.at(rnk),lin);
        }

        // Item tax total and its payment method are copied after the individual lines.
        itm.ds(data).ds("TAX").de("AMT").tryToSetContent(sub_itm.ds("TAX").de("AMT").getContent());
        itm.ds(data).ds("TAX").de("MOP").tryToSetContent(sub_itm.ds("TAX").de("MOP").getContent());

        // Each of the seven valuation currency and amount pairs is followed by
        // changeOriginalContent(), which no other copied field in this method receives.
        itm.ds(data).ds("VIT").ds("INV").ds("CUR").de("COD").tryToSetContent(sub_itm.ds("VIT").ds("INV").ds("CUR").de("COD").getContent());
        itm.ds(data).ds("VIT").ds("INV").ds("CUR").de("COD").changeOriginalContent();
        itm.ds(data).ds("VIT").ds("INV").ds("AMT").de("FCX").tryToSetContent(sub_itm.ds("VIT").ds("INV").ds("AMT").de("FCX").getContent());
        itm.ds(data).ds("VIT").ds("INV").ds("AMT").de("FCX").changeOriginalContent();
        itm.ds(data).ds("VIT").ds("EFR").ds("CUR").de("COD").tryToSetContent(sub_itm.ds("VIT").ds("EFR").ds("CUR").de("COD").getContent());
        itm.ds(data).ds("VIT").ds("EFR").ds("CUR").de("COD").changeOriginalContent();
        itm.ds(data).ds("VIT").ds("EFR").ds("AMT").de("FCX").tryToSetContent(sub_itm.ds("VIT").ds("EFR").ds("AMT").de("FCX").getContent());
        itm.ds(data).ds("VIT").ds("EFR").ds("AMT").de("FCX").changeOriginalContent();
        itm.ds(data).ds("VIT").ds("IFR").ds("CUR").de("COD").tryToSetContent(sub_itm.ds("VIT").ds("IFR").ds("CUR").de("COD").getContent());
        itm.ds(data).ds("VIT").ds("IFR").ds("CUR").de("COD").changeOriginalContent();
        itm.ds(data).ds("VIT").ds("IFR").ds("AMT").de("FCX").tryToSetContent(sub_itm.ds("VIT").ds("IFR").ds("AMT").de("FCX").getContent());
        itm.ds(data).ds("VIT").ds("IFR").ds("AMT").de("FCX").changeOriginalContent();
        itm.ds(data).ds("VIT").ds("INS").ds("CUR").de("COD").tryToSetContent(sub_itm.ds("VIT").ds("INS").ds("CUR").de("COD").getContent());
        itm.ds(data).ds("VIT").ds("INS").ds("CUR").de("COD").changeOriginalContent();
        itm.ds(data).ds("VIT").ds("INS").ds("AMT").de("FCX").tryToSetContent(sub_itm.ds("VIT").ds("INS").ds("AMT").de("FCX").getContent());
        itm.ds(data).ds("VIT").ds("INS").ds("AMT").de("FCX").changeOriginalContent();
        itm.ds(data).ds("VIT").ds("OTC").ds("CUR").de("COD").tryToSetContent(sub_itm.ds("VIT").ds("OTC").ds("CUR").de("COD").getContent());
        itm.ds(data).ds("VIT").ds("OTC").ds("CUR").de("COD").changeOriginalContent();
        itm.ds(data).ds("VIT").ds("OTC").ds("AMT").de("FCX").tryToSetContent(sub_itm.ds("VIT").ds("OTC").ds("AMT").de("FCX").getContent());
        itm.ds(data).ds("VIT").ds("OTC").ds("AMT").de("FCX").changeOriginalContent();
        itm.ds(data).ds("VIT").ds("DED").ds("CUR").de("COD").tryToSetContent(sub_itm.ds("VIT").ds("DED").ds("CUR").de("COD").getContent());
        itm.ds(data).ds("VIT").ds("DED").ds("CUR").de("COD").changeOriginalContent();
        itm.ds(data).ds("VIT").ds("DED").ds("AMT").de("FCX").tryToSetContent(sub_itm.ds("VIT").ds("DED").ds("AMT").de("FCX").getContent());
        itm.ds(data).ds("VIT").ds("DED").ds("AMT").de("FCX").changeOriginalContent();
        

    }

    // If the first line cannot be read directly, this and the following lines are taken
    // from the raw data set or appended when missing.
    private DataSet getTaxDataSet(String name, DataSet data, int rnk) {
        // Example with an empty target list: at(1) throws, 1 exceeds the count of 0, so one line
        // is appended and fetched, and checkAll becomes true. Rank 2 then exceeds the new count of
        // 1 and appends again. A rank within the count is read by zero-based position instead, so
        // rank 3 maps to index 2 under the first sub data set.
        DataSet taxlin = null;
        KNumberedSubDataSet sds_tax = (KNumberedSubDataSet) data.ds("LIN");
        // The two branches differ only in the cast: the NEW block is expected to hold
        // DS_AuditTaxNew lines, and any other name DS_AuditTax lines.
        if (name.equals("NEW")) {
            DS_AuditTaxNew lin = null;
            if (rnk == 1) {
                try {
                    // Only rank 1 is guarded by try/catch; its failure switches the rest of the
                    // pass to the fallback path.
                    lin = (DS_AuditTaxNew) sds_tax.at(rnk);
                } catch (Exception e) {
                    if (rnk > sds_tax.countDocuments()) {
                        sds_tax.addDocument();
                        lin = (DS_AuditTaxNew) sds_tax.getDocument(rnk);
                    } else {
                        lin = (DS_AuditTaxNew) sds_tax.getDataSetAt(0).getDataSetAt(rnk-1);
                    }
                    checkAll = true;
                }
            } else {
                if (checkAll) {
                    if (rnk > sds_tax.countDocuments()) {
                        sds_tax.addDocument();
                        lin = (DS_AuditTaxNew) sds_tax.getDocument(rnk);
                    } else {
                        lin = (DS_AuditTaxNew) sds_tax.getDataSetAt(0).getDataSetAt(rnk-1);
                    }
                } else {
                    // Without the fallback flag, ranks 2 to 8 use at directly with no guard, so a
                    // failure there propagates out of the rule.
                    lin = (DS_AuditTaxNew) sds_tax.at(rnk);
                }
            }
            taxlin = lin;
        } else {
            DS_AuditTax lin = null;
            if (rnk == 1) {
                try {
                    lin = (DS_AuditTax) sds_tax.at(rnk);
                } catch (Exception e) {
                    if (rnk > sds_tax.countDocuments()) {
                        sds_tax.addDocument();
                        lin = (DS_AuditTax) sds_tax.getDocument(rnk);
                    } else {
                        lin = (DS_AuditTax) sds_tax.getDataSetAt(0).getDataSetAt(rnk-1);
                    }
                    checkAll = true;
                }
            } else {
                if (checkAll) {
                    if (rnk > sds_tax.countDocuments()) {
                        sds_tax.addDocument();
                        lin = (DS_AuditTax) sds_tax.getDocument(rnk);
                    } else {
                        lin = (DS_AuditTax) sds_tax.getDataSetAt(0).getDataSetAt(rnk-1);
                    }
                } else {
                    lin = (DS_AuditTax) sds_tax.at(rnk);
                }
            }
            taxlin = lin;
        }
        return taxlin;
    }

    /**
     * Returns supplementary unit slot sup_nbr from the block's SUP list, cast by block name as in
     * getTaxDataSet. Unlike tax lines, a missing slot is never appended.
     */
    private DataSet getSupDataSet(String name, DataSet data, int sup_nbr) {
        DataSet sup = null;
        KNumberedSubDataSet sds_sup = (KNumberedSubDataSet) data.ds("SUP");
        if (name.equals("NEW")) {
            DS_AuditSupNew ds_sup = (DS_AuditSupNew) sds_sup.at(sup_nbr);
            sup = ds_sup;
        } else {
            DS_AuditSup ds_sup = (DS_AuditSup) sds_sup.at(sup_nbr);
            sup = ds_sup;
        }
        return sup;
    }
    
    /**
     * Copies the five values of one tax line, code, base, rate, amount and payment method, with no
     * check of its own; callers check the source code first.
     */
    private void setTaxDataSet(KNumberedSubDocument sds_itm_tax_lin, DataSet lin){

            lin.de("COD").tryToSetContent(sds_itm_tax_lin.de("COD").getContent());
            lin.de("BSE").tryToSetContent(sds_itm_tax_lin.de("BSE").getContent());
            lin.de("RAT").tryToSetContent(sds_itm_tax_lin.de("RAT").getContent());
            lin.de("AMT").tryToSetContent(sds_itm_tax_lin.de("AMT").getContent());
            lin.de("MOP").tryToSetContent(sds_itm_tax_lin.de("MOP").getContent());
        
    }

    /**
     * All user messages pass through here so that they are built from the un.asypca message group
     * rather than shown as raw text.
     */
    private static String lng(String property) {
        return IntlObj.createMessage("un.asypca", property);
    }
}
