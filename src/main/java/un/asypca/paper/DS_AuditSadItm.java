package un.asypca.paper;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDocument;

/**
 * Audited item of a customs declaration (S.A.D.): the declaration references and
 * parties, and the item's declared values (CUR) beside its re-assessed values (NEW).
 */
public class DS_AuditSadItm extends KNumberedSubDocument {

    /**
     * Builds the fields of the item.
     */
    public DS_AuditSadItm() {
        add("IND");

        // Declaration: office, type, registration, assessment, receipt
        seg("CUO").add("COD");
        seg("CUO").add("NAM");
        seg("TYP").add("SAD");
        seg("TYP").add("PRC");
        DataSet reg = seg("REG");
        reg.add("SER");
        reg.add("NBR");
        reg.add("DAT").setDateType();
        DataSet ast = seg("AST");
        ast.add("SER");
        ast.add("NBR");
        ast.add("DAT").setDateType();
        ast.add("SIT");
        DataSet rcp = seg("RCP");
        rcp.add("SER");
        rcp.add("NBR");
        rcp.add("DAT").setDateType();

        // Declarant, consignee and countries
        seg("DEC").add("COD");
        seg("DEC").add("NAM");
        seg("CMP").add("COD");
        seg("CMP").add("NAM");
        DataSet cty = seg("CTY");
        cty.add("FLT");
        cty.add("TRD");
        cty.seg("EPT").add("COD");
        cty.seg("EPT").add("NAM");

        // Item number in the declaration, and amount to be paid for the item
        seg("SAD").seg("ITM").add("NBR");
        seg("FIN").seg("AMT").add("TBP");

        // Declared and re-assessed values
        values(seg("CUR"), new DS_AuditSup(), new DS_AuditTax());
        values(seg("NEW"), new DS_AuditSupNew(), new DS_AuditTaxNew());
    }

    /**
     * Builds the values of the item: packages, tariff, goods, valuation and taxes.
     */
    private static void values(DataSet val, KNumberedSubDocument sup, KNumberedSubDocument tax) {
        DataSet pck = val.seg("PCK");
        pck.add("NBR");
        pck.seg("TYP").add("COD");
        pck.seg("TYP").add("NAM");

        DataSet tar = val.seg("TAR");
        DataSet hsc = tar.seg("HSC");
        hsc.add("NB1");
        hsc.add("NB2");
        hsc.add("NB3");
        hsc.add("NB4");
        hsc.add("NB5");
        tar.add("PRF");
        tar.seg("PRC").add("EXT");
        tar.seg("PRC").add("NAT");
        tar.add("PRI");
        tar.numberedItm("SUP", sup);

        DataSet gds = val.seg("GDS");
        gds.seg("ORG").add("CTY");
        gds.add("DSC");
        gds.add("DS3");

        DataSet vit = val.seg("VIT");
        vit.seg("WGT").add("GRS");
        vit.seg("WGT").add("NET");
        vit.add("STV");
        vit.add("CIF");
        vit.add("CST");
        // Invoice, external and internal freight, insurance, other costs, deductions
        for (String cost : new String[] {"INV", "EFR", "IFR", "INS", "OTC", "DED"}) {
            DataSet c = vit.seg(cost);
            c.seg("AMT").add("FCX");
            c.seg("AMT").add("NMU");
            c.seg("CUR").add("COD");
            c.seg("CUR").add("RAT");
        }

        DataSet taxes = val.seg("TAX");
        taxes.add("AMT");
        taxes.add("MOP");
        taxes.numberedItm("LIN", tax);
    }
}
