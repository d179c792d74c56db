package un.asypca.paper.client;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.math.BigDecimal;
import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ComboBoxModel;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableModel;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.client.KLookupModel;
import so.kernel.client.swing.model.HistorizeComboBoxTableViewModel;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KDocument;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.client.facets.DecimalDocument;
import so.kernel.core.ht.DefaultHistorizeModel;
import so.swing.IconResourcer;
import so.swing.KButton;
import so.swing.KComboBox;
import so.swing.KOptionPane;

import un.asypca.paper.DS_AuditSadItm;
import un.asypca.paper.DS_AuditTaxNew;
import un.asypca.sharedUtils.ServerDate;
import un.asytax.taxation.TaxationParserInterface;
import un.globalConfig.util.GlobalConfigUtilities;
import un.kernel.client.FormatDictionary;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;
import un.kernel.util.RuleSyntaxClasses;

/**
 * This class resolves rule variables for the audit paper. Codes are read and written through
 * DOMMapper fields, with a fixed set of computed codes and an in-memory symbol table for codes
 * that have no field.
 */
public class AuditPaper_TaxationParserInterface extends TaxationParserInterface {

    private final KDocument doc;
    private final DataSet itm;
    private DataSet res1;
    String NEW = "NEW";
    private final ServerDate s_date = new ServerDate();
    private final String location;

    private HashMap<Integer, Object> symtab = new HashMap<>();

    /**
     * With this constructor res1 stays null, so askTax leaves item taxes unchanged and returns 0.
     */
    public AuditPaper_TaxationParserInterface(ArrayList tokenList, KDocument doc, DataSet itm, int ruleRnk, ArefHTCompatible commonVerifier, String location) {
        super(tokenList, doc, itm, ruleRnk, commonVerifier, location);
        this.doc = doc;
        this.itm = itm;
        this.location = location;
        
    }
    
    /**
     * res1 holds the tax lines used to pre-fill the manual item tax dialog. res2 is only passed to
     * the superclass.
     */
    public AuditPaper_TaxationParserInterface(ArrayList tokenList, KDocument doc, DataSet itm, int ruleRnk, DataSet res1, DataSet res2, ArefHTCompatible commonVerifier, String location){
        super(tokenList, doc, itm, ruleRnk, res1, res2, commonVerifier, location);
        this.doc = doc;
        this.itm = itm;
        this.res1 = res1;
        this.location = location;
        
    }

    /*
     * Return value of a given variable as a string - varID is variable code
     */
    @Override
    public String getVarSValue(int varID) {
        DataField data;
        //if itm is null use doc 
        if (itm == null) {
            data = DOMMapper.getDataField(varID, doc, 1);
        } else {
            // The item's RNK selects which item's fields DOMMapper resolves.
            data = DOMMapper.getDataField(varID, doc, itm.de("RNK").getInt());
        }
        if (data == null) {
            // These codes read from itm in the switch below, so without an item they must return
            // empty here, before the switch can dereference a null itm.
            if (itm == null && (varID == 402 || varID >= 705 && varID <= 710)) return ""; // item codes: no item
            switch (varID) {
                case 655: //*--- SAD sequence number for zone A
                case 656: // *--- SAD sequence number for second zone A
                case 657: //*--- SAD sequence number for third zone A
                case 658: // *--- SAD sequence number for fourth zone A
                case 659: // *--- SAD sequence number for fifth zone A
                case 711: //place of import / discharge
                    return "";
                case 402: //first plus second part of the declared HS code
                    // The two code parts are trimmed and joined, so NB1 "870323" and NB2 "19" give
                    // "87032319".
                    return itm.ds(NEW).ds("TAR").ds("HSC").de("NB1").getString("").trim() + itm.ds(NEW).ds("TAR").ds("HSC").de("NB2").getString("").trim();
                case 705: //first six codes
                    // A code shorter than the prefix gives "", not a partial prefix. For example,
                    // NB1 "8703" gives "" for 705 but "87" for 706.
                    if (itm.ds(NEW).ds("TAR").ds("HSC").de("NB1").getString("").trim().length() >= 6) {
                        return itm.ds(NEW).ds("TAR").ds("HSC").de("NB1").getString("").trim().substring(0, 6);
                    } else {
                        return "";
                    }
                case 706: //first two declared codes
                    if (itm.ds(NEW).ds("TAR").ds("HSC").de("NB1").getString("").trim().length() >= 2) {
                        return itm.ds(NEW).ds("TAR").ds("HSC").de("NB1").getString("").trim().substring(0, 2);
                    } else {
                        return "";
                    }
                case 707: //first four codes
                    if (itm.ds(NEW).ds("TAR").ds("HSC").de("NB1").getString("").trim().length() >= 4) {
                        return itm.ds(NEW).ds("TAR").ds("HSC").de("NB1").getString("").trim().substring(0, 4);
                    } else {
                        return "";
                    }
                case 708: //first declared qualifier
                    // Codes 708 to 710 return single characters of NAT. For example, "ABC" gives
                    // "A", "B" and "C", and a shorter NAT gives "" for the missing positions.
                    if (itm.ds(NEW).ds("TAR").ds("PRC").de("NAT").getString("").trim().length() >= 1) {
                        return itm.ds(NEW).ds("TAR").ds("PRC").de("NAT").getString("").trim().substring(0, 1);
                    } else {
                        return "";
                    }
                case 709: //second declared qualifier
                    if (itm.ds(NEW).ds("TAR").ds("PRC").de("NAT").getString("").trim().length() >= 2) {
                        return itm.ds(NEW).ds("TAR").ds("PRC").de("NAT").getString("").trim().substring(1, 2);
                    } else {
                        return "";
                    }
                case 710: //third declared qualifier
                    if (itm.ds(NEW).ds("TAR").ds("PRC").de("NAT").getString("").trim().length() >= 3) {
                        return itm.ds(NEW).ds("TAR").ds("PRC").de("NAT").getString("").trim().substring(2, 3);
                    } else {
                        return "";
                    }
                default: //get from symbol table
                    // The symbol table is shared with setVarDValue. It only holds values for codes
                    // that have no document field.
                    String result = (String) symtab.get(new Integer(varID));
                    if (result == null) {
                        result = "";
                    }
                    return result;
            }
        } else {
            //return value
            return data.getString("").trim();
        }
    }

    /**
     * set string value of a given variable
     *
     * @return 0 if set, 1 for an input variable, 2 if the code is not a variable
     */
    @Override
    public int setVarSValue(int varID, String value) {
        //check if the variable is an input variable
        String varKey = String.valueOf(varID);
        ArrayList tokenListFather = super.getTokenList();
        //get the token related to the variable
        int idx = Collections.binarySearch(tokenListFather, varKey, new RuleSyntaxClasses.sortByCode());
        if (idx >= 0) {
            Object token = tokenListFather.get(idx);
            if (token instanceof RuleSyntaxClasses.RuleVariable) {
                //cast to a variable object
                RuleSyntaxClasses.RuleVariable var = (RuleSyntaxClasses.RuleVariable) token;
                //return if the variable is an input variable
                if (var.getMode().equals("0")) {
                    return 1;
                }
            } else {
                //variable code entered in the rule is not an input/ouput variable - raise an error
                return 2;
            }
        }

        DataField data;
        //if itm is null use doc 
        if (itm == null) {
            data = DOMMapper.getDataField(varID, doc, 0);
        } else {
            data = DOMMapper.getDataField(varID, doc, itm.de("RNK").getInt());
        }

        if (data == null) {
            switch (varID) {
                case 655: //*--- SAD sequence number for zone A
                case 656: // *--- SAD sequence number for second zone A
                case 657: //*--- SAD sequence number for third zone A
                case 658: // *--- SAD sequence number for fourth zone A
                // Writes to the zone A sequence numbers are ignored, yet 0 is still returned as if
                // the value had been set.
                case 659: // *--- SAD sequence number for fifth zone A
                    //do not set value
                    break;
                default:
                    // Values for codes with no field are kept only in memory, for later reads by
                    // the getters.
                    symtab.put(new Integer(varID), value);
            }
        } else {
            //set string value
            data.setString(value);
        }
        return 0;
    }

    /*
     * Return value of a given variable as a number - varID is variable code
     */
    @Override
    public Double getVarDValue(int varID) {
        // A new formatter is made on every call, so no SimpleDateFormat instance is shared between
        // calls.
        DateFormat formatter = new SimpleDateFormat("yyyyMMdd");
        double result = 0.0;
        DataField data;
        //if itm is null use doc 
        if (itm == null) {
            data = DOMMapper.getDataField(varID, doc, 0);
        } else {
            data = DOMMapper.getDataField(varID, doc, itm.de("RNK").getInt());
        }

        if (data == null) {
            switch (varID) {
                case 610: //total paper partial tax amount
                {
                    //if itm is null - not working
                    if (itm == null) {
                        result = 0.0;
                    } else {
                        //intialise acumulator
                        java.math.BigDecimal total = new java.math.BigDecimal("0");
                        // Tax lines are numbered from 1, so the loop runs from 1 to countDocuments
                        // inclusive.
                        KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) itm.ds(NEW).ds("TAX").ds("LIN");
                        for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
                            //get itm tax
                            DS_AuditTaxNew tax = (DS_AuditTaxNew) itm_tax_sds.at(i);
                            //accummulate
                            total = total.add(new java.math.BigDecimal(tax.de("AMT").getString("0").trim()));
                        }
                        //return value
                        result = total.doubleValue();
                    }
                    break;
                }
                case 611: //statistical value
                    if (itm == null) {
                        result = 0.0;
                    } else {
                        result = itm.ds(NEW).ds("VIT").de("STV").getDouble(0.0);
                    }
                    break;
                case 612: // accunmulated stv
                {
                    if (itm == null) {
                        result = 0.0;
                    } else {
                        //intialise acumulator
                        java.math.BigDecimal total = new java.math.BigDecimal("0");
                        // This sums the statistical value over every item of the document, not
                        // just the current one.
                        KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) doc.ds("ITM");
                        for (int i = 1; i <= itm_sds.countDocuments(); i++) {
                            // The loop variable shadows the field, so inside the loop itm is the
                            // i-th item of the document. The field is only used as the guard
                            // above.
                            DS_AuditSadItm itm = (DS_AuditSadItm) itm_sds.at(i);
                            // Each STV text must parse as a plain decimal, because BigDecimal
                            // rejects grouped text such as "1,000". An empty value counts as "0".
                            // Summing in BigDecimal avoids adding up double rounding errors across
                            // items.
                            total = total.add(new java.math.BigDecimal(itm.ds(NEW).ds("VIT").de("STV").getString("0").trim()));
                        }
                        //return value
                        result = total.doubleValue();
                    }
                    break;
                }
                case 627: // supplementary unit quantity
                    result = 0.0;
                    break;
                case 625: //current date (server date)
                    s_date.initServerDate(doc, null);
                    // The server date is formatted as eight digits, year then month then day,
                    // before julianDate converts it. Cases 625 and 626 give the same value.
                    result = this.julianDate(formatter.format(s_date));
                    break;
                case 626: //current date (server date)
                    s_date.initServerDate(doc, null);
                    result = this.julianDate(formatter.format(s_date));
                    break;
                case 628: // net paper amount - items only - gross - no deductions
                {                        
                    //if itm is null - not working
                    if (itm == null) {
                        result = 0.0;
                    } else {
                        //intialise acumulator
                        java.math.BigDecimal total = new java.math.BigDecimal("0");
                        KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) itm.ds(NEW).ds("TAX").ds("LIN");
                        for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
                            //get itm tax
                            DS_AuditTaxNew tax = (DS_AuditTaxNew) itm_tax_sds.at(i);
                            //accummulate
                            if (tax.de("MOP").getString("").trim().equals("0")) {
                                total = total.add(new java.math.BigDecimal(tax.de("AMT").getString("0").trim()));
                            }
                        }
                        //return value
                        result = total.doubleValue();
                    }
                    break;
                }
                case 629: // header deductions
                {
                    //if itm is null - not working
                    if (itm == null) {
                        result = 0.0;
                    } else {
                        //intialise acumulator
                        java.math.BigDecimal total = new java.math.BigDecimal("0");
                        // This reads the header taxes of doc, not the item's taxes.
                        KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) doc.ds("TAX").ds("LIN");
                        for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
                            //get itm tax
                            DS_AuditTaxNew tax = (DS_AuditTaxNew) itm_tax_sds.at(i);
                            //accummulate
                            if (!tax.de("MOP").getString("").trim().equals("0")) {
                                total = total.add(new java.math.BigDecimal(tax.de("AMT").getString("0").trim()));
                            }
                        }
                        //return value
                        result = total.doubleValue();
                    }
                    break;
                }
                case 800:
                    result = 0.0;
                    break;
                // The fixed codes 801 to 814 return -1 to -14 and 815 returns -50. Among these are
                // the values doTax and updTax return (-1, -2, -7, -8, -9), so rules can compare
                // against them.
                case 801:
                    result = -1.0;
                    break;
                case 802:
                    result = -2.0;
                    break;
                case 803:
                    result = -3.0;
                    break;
                case 804:
                    result = -4.0;
                    break;
                case 805:
                    result = -5.0;
                    break;
                case 806:
                    result = -6.0;
                    break;
                case 807:
                    result = -7.0;
                    break;
                case 808:
                    result = -8.0;
                    break;
                case 809:
                    result = -9.0;
                    break;
                case 810:
                    result = -10.0;
                    break;
                case 811:
                    result = -11.0;
                    break;
                case 812:
                    result = -12.0;
                    break;
                case 813:
                    result = -13.0;
                    break;
                case 814:
                    result = -14.0;
                    break;
                case 815:
                    result = -50.0;
                    break;
                default:
                    result = -100.0;
            }
        } else {
            // An empty field reads as 0.0.
            result = data.getDouble(0.0);
        }
        // The -100.0 from the default case is a marker for "not a fixed code". The data == null
        // test keeps a real field holding -100 from being mistaken for it. The symbol-table lookup
        // returns null for a code that was never set.
        if (data == null && result == -100.0) {
            return (Double) symtab.get(new Integer(varID));
        } else {
            return new Double(result);
        }
    }

    /**
     * set number value of a given variable
     *
     * @return 0 if set, 1 for an input variable, 2 if the code is not a variable
     */
    @Override
    public int setVarDValue(int varID, Number value) {

        //check if the variable is an input variable
        String varKey = String.valueOf(varID);
        ArrayList tokenListFather = super.getTokenList();
        //get the token related to the variable
        int idx = Collections.binarySearch(tokenListFather, varKey, new RuleSyntaxClasses.sortByCode());
        if (idx >= 0) {
            Object token = tokenListFather.get(idx);
            if (token instanceof RuleSyntaxClasses.RuleVariable) {
                //cast to a variable object
                RuleSyntaxClasses.RuleVariable var = (RuleSyntaxClasses.RuleVariable) token;
                //return if the variable is an input variable
                if (var.getMode().equals("0")) {
                    return 1;
                }
            } else {
                //variable code entered in the rule is not an input/ouput variable - raise an error
                return 2;
            }
        }
        // This setter stores only into the symbol table. For a code that DOMMapper maps to a
        // field, getVarDValue returns the field value, not this one.
        symtab.put(new Integer(varID), value.doubleValue());
        return 0;
    }

    /**
     * add new document or item tax (returns an error code if the tax already
     * exists or numeric variables are set to negative values)
     */
    public Double doTax(String taxCode, String mop, Double base, Double rate, Double amount) {
        boolean exists = false;

        // The checks run in this order, so when several values are negative, base is reported
        // first (-8), then rate (-7), then amount (-9). A null argument fails on unboxing.
        if (base < 0.0) {
            return -8.0;
        }
        if (rate < 0.0) {
            return -7.0;
        }
        if (amount < 0.0) {
            return -9.0;
        }

        FormatDictionary fd = FormatDictionary.getInstance();
        fd.getNumericFormat("NMU");
        fd.getNumericFormat("Taxes");

        if (itm == null) {
            //add document tax
            if (doc.ds("GTX") == null) // if doc has no global taxes
            {
                return -1.0;        // return an error message
            } else {
                KNumberedSubDataSet glo_tax_sds = (KNumberedSubDataSet) doc.ds("GTX").ds("GLT");
                //check that tax does not exist
                for (int i = 1; i <= glo_tax_sds.countDocuments(); i++) {
                    KNumberedSubDocument glo_tax = glo_tax_sds.at(i);
                    // The codes are compared after trimming both sides. An empty taxCode matches
                    // any blank slot, so it is reported as already existing (-2).
                    if (glo_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
                        exists = true;
                        break;
                    }
                }
                if (exists) {       // if tax already exists
                    return -2.0;    // return an error message
                } else {
                    //get an empty position for document tax
                    for (int i = 1; i <= glo_tax_sds.countDocuments(); i++) {
                        KNumberedSubDocument glo_tax = glo_tax_sds.at(i);
                        if (glo_tax.de("COD").getString("").trim().equals("")) {
                            //set doc tax
                            glo_tax.de("COD").tryToSetContent(taxCode);
                            // new BigDecimal(double) keeps the double's full binary expansion. Any
                            // rounding to the NMU format is left to getBigDecimal.
                            glo_tax.de("BSE").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(base), "NMU"));
                            glo_tax.de("RAT").tryToSetContent(rate);
                            glo_tax.de("AMT").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(amount), "NMU"));
                            glo_tax.de("MOP").tryToSetContent(mop);
                            //return confirmation message
                            return 0.0;
                        }
                    }//end loop for empty positions

                    //no empty position found - append a new document tax
                    KNumberedSubDocument glo_tax = glo_tax_sds.at(glo_tax_sds.countDocuments() + 1);
                    //set doc tax
                    glo_tax.de("COD").tryToSetContent(taxCode);
                    glo_tax.de("BSE").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(base), "NMU"));
                    glo_tax.de("RAT").tryToSetContent(rate);
                    glo_tax.de("AMT").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(amount), "NMU"));
                    glo_tax.de("MOP").tryToSetContent(mop);
                    //return confirmation message
                    return 0.0;
                }
            }

        } else {
            //check if itm tax exists
            KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) itm.ds(NEW).ds("TAX").ds("LIN");
            for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
                KNumberedSubDocument itm_tax = itm_tax_sds.at(i);
                if (itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
                    exists = true;
                    break;
                }
            }

            if (exists) {       // if tax already exists
                return -2.0;    // return an error message
            }

            // The loop runs one past the last row, so the final pass reaches a new row when every
            // existing slot is taken.
            for (int i = 1; i <= itm_tax_sds.countDocuments() + 1; i++) {
                KNumberedSubDocument itm_tax = itm_tax_sds.at(i);
                //get an empty position for item tax (or a new one)
                if (itm_tax.de("COD").getString("").trim().equals("")) {
                    //set itm tax
                    itm_tax.de("COD").tryToSetContent(taxCode);
                    itm_tax.de("BSE").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(base), "NMU"));
                    itm_tax.de("RAT").tryToSetContent(rate);
                    itm_tax.de("AMT").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(amount), "NMU"));
                    itm_tax.de("MOP").tryToSetContent(mop);
                    //return confirmation message
                    return 0.0;
                }
            }
            return 0.0;
        }

    }

    /**
     * update document or item tax (returns an error code if the tax does not
     * exist or numeric variables are set to negative values)
     */
    public Double updTax(String taxCode, String mop, Double base, Double rate, Double amount) {
        boolean exists = false;

        if (base < 0.0) {
            return -8.0;
        }
        if (rate < 0.0) {
            return -7.0;
        }
        if (amount < 0.0) {
            return -9.0;
        }

        FormatDictionary fd = FormatDictionary.getInstance();
        fd.getNumericFormat("NMU");
        fd.getNumericFormat("Taxes");

        //update document tax
        if (itm == null) {
            if (doc.ds("GTX") == null) // if doc has no global taxes
            {
                return -1.0;        // return an error message
            } else {
                KNumberedSubDataSet glo_tax_sds = (KNumberedSubDataSet) doc.ds("GTX").ds("GLT");
                //find the tax and update it
                for (int i = 1; i <= glo_tax_sds.countDocuments(); i++) {
                    KNumberedSubDocument glo_tax = glo_tax_sds.at(i);
                    // Only the first row with a matching code is updated. COD itself is never
                    // changed.
                    if (glo_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
                        exists = true;
                        //update doc tax
                        glo_tax.de("BSE").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(base), "NMU"));
                        glo_tax.de("RAT").tryToSetContent(rate);
                        glo_tax.de("AMT").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(amount), "NMU"));
                        glo_tax.de("MOP").tryToSetContent(mop);
                        break;
                    }
                }
                // -1 is returned both when the document has no global taxes and when the code is
                // not found, so callers cannot tell the two apart.
                if (!exists) {       // if tax does not exist
                    return -1.0;    // return an error message
                } else {
                    return 0.0;
                }
            }

        } else {
            //check if itm tax exists
            KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) itm.ds(NEW).ds("TAX").ds("LIN");

            for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
                KNumberedSubDocument  itm_tax = itm_tax_sds.at(i);
                if (itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
                    exists = true;
                    //update itm tax
                    itm_tax.de("BSE").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(base), "NMU"));
                    itm_tax.de("RAT").tryToSetContent(rate);
                    itm_tax.de("AMT").tryToSetContent(GlobalConfigUtilities.getBigDecimal(new BigDecimal(amount), "NMU"));
                    itm_tax.de("MOP").tryToSetContent(mop);
                    break;
                }
            }
            if (!exists) {       // if tax does not exist
                return -1.0;    // return an error message
            } else {
                return 0.0;
            }
        }
    }

    /**
     * Ask for document tax - if the tax is already present then display
     * existing information and permit to update the tax - if tax code&amp;base
     * value&amp;rate&amp;amount <> "-1" then update with provided data without
     * asking the user
     */
    public Double askTax(String taxCode, String mop, Double base, Double rate, Double amount) {
        boolean exists = false;
        KNumberedSubDocument itm_tax = null;

        // Code "000" opens the manual global tax grid. Every other code goes through item-tax
        // handling.
        if (taxCode.trim().equals("000")) { // tax code '000' - manage manual global taxes

            //if doc does not exist return error code
            if (doc == null) {
                //return an error message
                return -1.0;
            }            // if doc has no global taxes
            if (doc.ds("GTX") == null) {
                //return an error message
                return -1.0;
            } else {
                KNumberedSubDataSet glo_tax_sds = (KNumberedSubDataSet) doc.ds("GTX").ds("GLT");
                KNumberedSubDataSet tmp_glo_tax_sds = (KNumberedSubDataSet) doc.ds("TMP").ds("GTX").ds("GLT");
                int counter = 0;
                //get the number of elements to add to the tempo model
                for (int i = 1; i <= tmp_glo_tax_sds.countDocuments(); i++) {
                    KNumberedSubDocument tax = tmp_glo_tax_sds.at(i);
                    if (!"".equals(tax.de("COD").getString("").trim())) {
                        if ("*".equals(tax.de("MOP").getString("").trim())) {
                            counter++;
                        }
                    }
                }
                //build data array
                Object[][] data = new Object[counter][4];
                counter = 0;
                for (int i = 1; i <= tmp_glo_tax_sds.countDocuments(); i++) {
                    KNumberedSubDocument tax = tmp_glo_tax_sds.at(i);
                    if (!"".equals(tax.de("COD").getString("").trim())) {
                        if ("*".equals(tax.de("MOP").getString("").trim())) {
                            //update data set in doc with new value
                            doTax(tax.de("COD").getString("").trim(), "*", tax.de("BSE").getDouble(0.0), tax.de("RAT").getDouble(0.0), tax.de("AMT").getDouble(0.0));
                            //add the record to the model
                            data[counter][0] = tax.de("COD").getString("").trim();
                            data[counter][1] = tax.de("BSE").getString("").trim();
                            data[counter][2] = tax.de("RAT").getString("").trim();
                            data[counter][3] = tax.de("AMT").getString("").trim();
                            counter++;
                        }
                    }
                }
                //add headers
                Object[] columnNames = {lng("Tax code"), lng("Base amount"), lng("Rate"), lng("Amount")};
                //add table model
                TableModel tableModel = new TableModel(data, columnNames);
                //add table
                JTable table = new JTable();
                table.setModel(tableModel);
                table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
                table.setPreferredScrollableViewportSize(new Dimension(350, 200));
                //add components to panel
                GridBagLayout gridbag = new GridBagLayout();
                JPanel viewPanel = new JPanel(gridbag);
                GridBagConstraints c = new GridBagConstraints();
                c.insets = new Insets(10, 10, 10, 10);
                c.anchor = GridBagConstraints.CENTER;

                //add table to panel
                c.gridwidth = 2;
                c.gridx = 0;
                c.gridy = 0;
                final JScrollPane scrollPane = new JScrollPane(table);
                gridbag.setConstraints(scrollPane, c);
                viewPanel.add(scrollPane);

                //add Btn_Add button to panel
                final JButton Btn_Add = new KButton(lng("Add")) {

                    @Override
                    public void actionPerformed() {
                        KComboBox comboBox = new KComboBox();
                        comboBox.setBackground(Color.white);
                        KLookupModel lookupModel = null;
                        DefaultHistorizeModel historized = null;
                        DataField dataf = null;
                        //- get tax code lookup
                        FormatDictionary fd = FormatDictionary.getInstance();
                        lookupModel = fd.getLookupFormat("TAX_CODNAM");
                        historized = doc.getHistorizeSnapshotModel("UN_TAX_TAB", 0);
                        int maxLen = lookupModel.getFieldLength();

                        setComboBoxModel(comboBox, dataf, historized, lookupModel, maxLen);

                        //build base amount field
                        JTextField textField1 = new JTextField(20);

                        fd = FormatDictionary.getInstance();
                        textField1.setDocument(new DecimalDocument(fd.getNumericFormat("Taxes")));

                        //build rate field
                        JTextField textField2 = new JTextField(20);
                        fd = FormatDictionary.getInstance();
                        textField2.setDocument(new DecimalDocument(fd.getNumericFormat("Taxes")));

                        //build add panel
                        GridBagLayout gridbag = new GridBagLayout();
                        JPanel addPanel = new JPanel(gridbag);
                        GridBagConstraints c = new GridBagConstraints();
                        c.insets = new Insets(10, 10, 10, 10);
                        c.anchor = GridBagConstraints.WEST;

                        //add tax code label
                        c.gridx = 0;
                        c.gridy = 0;
                        JLabel label1 = new JLabel(lng("Tax code"), SwingConstants.LEFT);
                        gridbag.setConstraints(label1, c);
                        //add tax code combo box
                        c.gridx = 1;
                        c.gridy = 0;
                        gridbag.setConstraints(comboBox, c);

                        //add base amount label
                        c.gridx = 0;
                        c.gridy = 1;
                        JLabel label2 = new JLabel(lng("Base amount"), SwingConstants.LEFT);
                        gridbag.setConstraints(label2, c);
                        //add base amount text field
                        c.gridx = 1;
                        c.gridy = 1;
                        gridbag.setConstraints(textField1, c);

                        //add rate label
                        c.gridx = 0;
                        c.gridy = 2;
                        JLabel label3 = new JLabel(lng("Rate"), SwingConstants.LEFT);
                        gridbag.setConstraints(label3, c);
                        //add rate text field
                        c.gridx = 1;
                        c.gridy = 2;
                        gridbag.setConstraints(textField2, c);

                        //add fields to panels
                        addPanel.add(comboBox);
                        addPanel.add(textField1);
                        addPanel.add(textField2);
                        addPanel.add(label1);
                        addPanel.add(label2);
                        addPanel.add(label3);

                        //display add panel
                        int chosenOption = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), addPanel, lng("Add tax"), KOptionPane.OK_CANCEL_OPTION);

                        // Every OK is validated here. A blank field or a missing selection shows
                        // an error and adds nothing.
                        if (chosenOption == KOptionPane.YES_OPTION) {
                            //- check that data has been provided
                            if (comboBox.getSelectedItem() == null || textField1.getText().trim().equals("") || textField2.getText().trim().equals("")) {
                                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Invalid entry"));
                                return;
                            }
                            // Negative text is rejected here with a message. Otherwise doTax would
                            // quietly return -8 or -7 and no row would appear.
                            if (textField1.getText().startsWith("-") || textField2.getText().startsWith("-")) {
                                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Invalid entry"));
                                return;
                            }

                            //compute tax amount from base and rate
                            BigDecimal baseAmt = new java.math.BigDecimal(removeCommas(textField1.getText().trim()));
                            BigDecimal rate = new java.math.BigDecimal(removeCommas(textField2.getText().trim()));
                            BigDecimal tmp = baseAmt.multiply(rate);

                            //pass result to nmu formatter
                            BigDecimal amt = tmp.divide(new java.math.BigDecimal("100"), tmp.scale() + 2, BigDecimal.ROUND_UNNECESSARY);
                            fd = FormatDictionary.getInstance();
                            DecimalFormat nmuFmt = fd.getNumericFormat("NMU");
                            // The NMU-formatted amount is what gets shown and stored. Its commas
                            // are removed again before it is converted to a Double.
                            String formattedAmt = nmuFmt.format(amt);

                            Double result = doTax(((String) comboBox.getSelectedItem()), "*", new Double(removeCommas(textField1.getText().trim())), new Double(removeCommas(textField2.getText().trim())), new Double(removeCommas(formattedAmt)));
                            // The grid row is added only when doTax succeeded, so the grid matches
                            // the document. Only the duplicate case is reported; the other error
                            // codes are dropped.
                            if (result == 0.0) {
                                //add the record to the model
                                Object[] rowToAdd = {((String) comboBox.getSelectedItem()), textField1.getText().trim(), textField2.getText().trim(), formattedAmt};
                                tableModel.addRow(rowToAdd);
                            } else {
                                if (result == -2.0) {
                                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Tax already exists"));
                                }
                            }
                        }
                    }
                };
                //set icon
                Btn_Add.setIcon(IconResourcer.getIcon("img/Btn_New_Normal.gif"));
                Btn_Add.setRolloverIcon(IconResourcer.getIcon("img/Btn_New_Normal.gif"));
                Btn_Add.setPressedIcon(IconResourcer.getIcon("img/Btn_New_Normal.gif"));
                //add Btn_Add button
                c.gridwidth = 1;
                c.gridx = 0;
                c.gridy = 1;
                gridbag.setConstraints(Btn_Add, c);
                //add button to panel
                viewPanel.add(Btn_Add);

                //add Btn_Del button to panel
                final JButton Btn_Del = new KButton(lng("Delete")) {

                    @Override
                    public void actionPerformed() {
                        //get selected record
                        int selectedRow = table.getSelectedRow();
                        if (selectedRow != -1) {
                            //get the record and delete
                            Double result = delTax(tableModel.getValueAt(selectedRow, 0).toString());
                            // The row leaves the grid only when delTax returned 0, which keeps the
                            // view in step with the document.
                            if (result == 0.0) {
                                tableModel.removeRow(selectedRow);
                            }
                        } else {
                            KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("No record selected for deletion!"));
                        }

                    }
                };
                //set icon
                Btn_Del.setIcon(IconResourcer.getIcon("img/Btn_No_Normal.gif"));
                Btn_Del.setRolloverIcon(IconResourcer.getIcon("img/Btn_No_Normal.gif"));
                Btn_Del.setPressedIcon(IconResourcer.getIcon("img/Btn_No_Normal.gif"));
                //add Btn_Del button
                c.gridx = 1;
                c.gridy = 1;
                gridbag.setConstraints(Btn_Del, c);
                //add button to panel
                viewPanel.add(Btn_Del);

                //display view panel
                KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), viewPanel, lng("Manual global taxes"), KOptionPane.PLAIN_MESSAGE, null);
            }

        } else {
            //check if tax code&base value&rate&amount <> "-1
            if (base.doubleValue() != -1.0 && rate.doubleValue() != -1.0 && amount.doubleValue() != -1.0) {
                //if the tax already exists, update with provided data
                if (itm == null || res1 == null) {
                    return 0.0;
                }
                //check if itm tax exists
                KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) itm.ds(NEW).ds("TAX").ds("LIN");

                for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
                    itm_tax = itm_tax_sds.at(i);
                    if (itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
                        exists = true;
                        break;
                    }
                }
                if (exists) {       // if tax already exists
                    //update itm tax
                    updTax(taxCode, mop, base, rate, amount);
                    // itm_tax still points at the matching row, because the loop broke on it. TYP
                    // "M" marks the tax as entered manually.
                    itm_tax.de("TYP").setString("M"); // manual code
                    //return confirmation message
                    return 0.0;
                } else {
                    //create tax using provided data
                    doTax(taxCode, mop, base, rate, amount);
                    // doTax does not return the row it filled, so the lines are searched again. If
                    // doTax rejected the input, nothing is found, TYP is left alone, and 0 is
                    // still returned.
                    for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
                        itm_tax = itm_tax_sds.at(i);
                        if (itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
                            exists = true;
                            break;
                        }
                    }
                    if (exists) {       // if the tax was created
                        //mark itm tax as manual
                        itm_tax.de("TYP").setString("M"); // manual code
                    }
                    //return confirmation message
                    return 0.0;
                }


            } else {    //display existing values for tax (if they exist)

                if (itm == null || res1 == null) {
                    return 0.0;
                }
                // res1 supplies the values shown in the fields when they open, matched by tax
                // code. The item's own lines decide update versus create.
                KNumberedSubDataSet tmp_itm_tax_sds = (KNumberedSubDataSet) res1.ds("LIN");

                //check if itm tax exists
                KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) itm.ds(NEW).ds("TAX").ds("LIN");

                for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
                    itm_tax = itm_tax_sds.at(i);
                    if (itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
                        exists = true;
                        break;
                    }
                }

                //add components to panel
                GridBagLayout gridbag = new GridBagLayout();
                JPanel addPanel = new JPanel(gridbag);
                GridBagConstraints c = new GridBagConstraints();
                c.insets = new Insets(10, 10, 10, 10);
                c.anchor = GridBagConstraints.WEST;
                //add tax code label
                c.gridx = 0;
                c.gridy = 0;
                JLabel label1 = new JLabel(lng("Tax"), SwingConstants.LEFT);
                gridbag.setConstraints(label1, c);
                //add tax code and description label
                c.gridx = 1;
                c.gridy = 0;
                String taxDsc = "";

                ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
                Date wde = null;
                // The lookup date is the party's WDE when a PTY section exists, and otherwise the
                // identification date.
                if (this.doc.ds("PTY") == null) {
                    wde = (Date) this.doc.ds("IDE").de("DAT").getContent();
                } else {
                    wde = (Date) this.doc.ds("PTY").de("WDE").getContent(); //wef                  
                }

                // This looks up the tax description valid at that date. When nothing matches, the
                // label shows only the code.
                Iterator it = verifier.find("UN_TAX_TAB", wde, "TAX_DSC", "TAX_COD", taxCode.trim());
                if (it.hasNext()) {
                    taxDsc = (String) it.next();
                }
                if (it != null) {
                    verifier.closeIterator(it);
                }
                JLabel label2 = new JLabel(taxCode + "   " + taxDsc, SwingConstants.LEFT);
                label2.setHorizontalTextPosition(SwingConstants.LEFT);
                gridbag.setConstraints(label2, c);
                //add fields to panels
                addPanel.add(label1);
                addPanel.add(label2);

                //add base amount
                JTextField textField1 = null;
                JTextField textField2 = null;
                JTextField textField3 = null;
                // Only parameters passed as -1 get an input field. Grid rows 2, 3 and 4 are used,
                // and row 1 stays empty.
                if (base.doubleValue() == -1.0) {
                    //add base amount label
                    c.gridx = 0;
                    c.gridy = 2;
                    JLabel label3 = new JLabel(lng("Base amount"), SwingConstants.LEFT);
                    gridbag.setConstraints(label3, c);
                    addPanel.add(label3);
                    //build base amount field
                    textField1 = new JTextField(20);
                    textField1.setDocument(new DecimalDocument(FormatDictionary.getInstance().getNumericFormat("Taxes")));
                    //display base amount (if it exists)
                    for (int i = 1; i <= tmp_itm_tax_sds.countDocuments(); i++) {
                        KNumberedSubDocument tmp_itm_tax = tmp_itm_tax_sds.at(i);
                        if (tmp_itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
                            textField1.setText(tmp_itm_tax.de("BSE").getString("0").trim());
                            break;
                        }
                    }
                    //add base amount text field
                    c.gridx = 1;
                    c.gridy = 2;
                    gridbag.setConstraints(textField1, c);

                    addPanel.add(textField1);
                }

                //add rate
                if (rate.doubleValue() == -1.0) {
                    //add rate label
                    c.gridx = 0;
                    c.gridy = 3;
                    JLabel label4 = new JLabel(lng("Rate"), SwingConstants.LEFT);
                    gridbag.setConstraints(label4, c);
                    addPanel.add(label4);
                    //build rate field
                    textField2 = new JTextField(20);
                    textField2.setDocument(new DecimalDocument(FormatDictionary.getInstance().getNumericFormat("Taxes")));
                    //display rate (if it exists)
                    for (int i = 1; i <= tmp_itm_tax_sds.countDocuments(); i++) {
                        KNumberedSubDocument tmp_itm_tax = tmp_itm_tax_sds.at(i);
                        if (tmp_itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
                            textField2.setText(tmp_itm_tax.de("RAT").getString("0").trim());
                            break;
                        }
                    }
                    //add rate field
                    c.gridx = 1;
                    c.gridy = 3;
                    gridbag.setConstraints(textField2, c);

                    addPanel.add(textField2);
                }

                //add amount
                if (amount.doubleValue() == -1.0) {
                    //add amount label
                    c.gridx = 0;
                    c.gridy = 4;
                    JLabel label5 = new JLabel(lng("Amount"), SwingConstants.LEFT);
                    gridbag.setConstraints(label5, c);
                    addPanel.add(label5);
                    //build amount field
                    textField3 = new JTextField(20);
                    textField3.setDocument(new DecimalDocument(FormatDictionary.getInstance().getNumericFormat("NMU")));
                    //display amount (if it exists)
                    for (int i = 1; i <= tmp_itm_tax_sds.countDocuments(); i++) {
                        KNumberedSubDocument tmp_itm_tax = tmp_itm_tax_sds.at(i);
                        if (tmp_itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
                            textField3.setText(tmp_itm_tax.de("AMT").getString("0").trim());
                            break;
                        }
                    }
                    //add amount field
                    c.gridx = 1;
                    c.gridy = 4;
                    gridbag.setConstraints(textField3, c);

                    addPanel.add(textField3);
                }


                //display add panel
                int chosenOption = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), addPanel, lng("Manual item tax"), KOptionPane.OK_CANCEL_OPTION);

                if (chosenOption == KOptionPane.YES_OPTION) {
                    if (textField1 != null) {
                        // A blank field ends the call with 0 and leaves the tax untouched.
                        if ("".equals(textField1.getText().trim())) {
                            return 0.0;
                        }
                        // Only the fields shown replace their parameters. Values passed in as
                        // something other than -1 are kept.
                        base = new Double(removeCommas(textField1.getText().trim()));
                    }
                    if (textField2 != null) {
                        if ("".equals(textField2.getText().trim())) {
                            return 0.0;
                        }
                        rate = new Double(removeCommas(textField2.getText().trim()));
                    }
                    if (textField3 != null) {
                        if ("".equals(textField3.getText().trim())) {
                            return 0.0;
                        }
                        amount = new Double(removeCommas(textField3.getText().trim()));
                    }

                    if (exists) {       // if tax already exists
                        //update itm tax
                        updTax(taxCode, mop, base, rate, amount);
                        itm_tax.de("TYP").setString("M"); // manual code

                    } else {
                        //create tax using provided data
                        doTax(taxCode, mop, base, rate, amount);
                        for (int i = 1; i <= itm_tax_sds.countDocuments(); i++) {
                            itm_tax = itm_tax_sds.at(i);
                            if (itm_tax.de("COD").getString("").trim().equals(taxCode.trim())) {
                                exists = true;
                                break;
                            }
                        }
                        if (exists) {       // if the tax was created
                            //mark itm tax as manual
                            itm_tax.de("TYP").setString("M"); // manual code

                        }
                    }
                }

            }
        }
        // askTax returns -1 only for the "000" document checks. Every other outcome, including a
        // cancelled dialog, returns 0.
        return new Double(0.0);
    }

    /*
     * Display a message dialogue
     */
    public Double displayErr(String message) {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), message);
        return new Double(0.0);
    }

    /**
     * build combo box for dynamic key lookups
     */
    private void setComboBoxModel(KComboBox comboBox, DataField data,
            DefaultHistorizeModel historized, KLookupModel lookupModel,
            int maxLen) {
        ComboBoxModel model;

        // More than one lookup column switches on the table view in the popup, with each column
        // sized from the lookup model.
        if (lookupModel.size() > 1) { //table look-up
            // Without a historized model, the combo box shows only the current field value, or
            // "n/a" when it is empty.
            if (historized == null) {
                String[] values = new String[1];
                if (data.getContent() != null) {
                    values[0] = data.getContent().toString();
                } else {
                    values[0] = "n/a";
                }
                model = new DefaultComboBoxModel<>(values);
                comboBox.setModel(model);
            } else {
                model = new HistorizeComboBoxTableViewModel(historized, lookupModel);
                comboBox.setModel(model);
                comboBox.setPreferredPopupSize(new Dimension(lookupModel.getWidth(), 100));
                for (int i = 0; i < lookupModel.size(); i++) {
                    comboBox.setRangeAt(i, lookupModel.getColWidth(i), lookupModel.getColWidth(i));
                }
                comboBox.setTableViewInPopup(true);
            }
        } else { //non-table look-up
            if (historized == null) {
                String[] values = new String[1];
                if (data.getContent() != null) {
                    values[0] = data.getContent().toString();
                } else {
                    values[0] = "n/a";
                }
                comboBox.setModel(new DefaultComboBoxModel<>(values));
            } else {
                HistorizeComboBoxTableViewModel model2 = new HistorizeComboBoxTableViewModel(historized, lookupModel);
                comboBox.setModel(model2);
            }
        }
    }

    /**
     * read-only table model for the tax grid
     */
    private class TableModel extends DefaultTableModel {

        public TableModel(Object[][] data, Object[] columnNames) {
            super(data, columnNames);
        }

        @Override
        public boolean isCellEditable(int row, int column) {
            // Edits are only possible through Add and Delete, so each change also goes through
            // doTax or delTax.
            return false;
        }
    }

    /**
     * remove commas from formatted numbers
     */
    private String removeCommas(String rate) {
        StringBuffer sbRate = new StringBuffer();
        char[] charR = rate.toCharArray();
        for (int i = 0; i < charR.length; i++) {
            int n = charR[i];
            // 44 is the character code of ','. For example, "1,234.50" becomes "1234.50". Other
            // grouping characters are kept.
            if (n != 44) {
                sbRate.append(charR[i]);
            }

        }
        return sbRate.toString();
    }

    /**
     *
     * @param property
     * @return internationalised text
     */
    public static String lng(String property) {
        // The text is used as the message key in the "un.asypca" resource group.
        return IntlObj.createMessage("un.asypca", property);
    }
}
