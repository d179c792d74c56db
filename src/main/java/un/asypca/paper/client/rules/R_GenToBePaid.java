/*
 * Recomputes each item's taxation, then totals every item's current and new tax amounts. Next it
 * rebuilds AST.ITX as one row per tax code, summing the new tax lines. REM.ITX then holds, per
 * code, the AST amount minus the summed current amounts. Finally it writes the totals and a paid
 * or refunded label. The steps depend on their order: AST rows are cleared before being refilled,
 * and REM reads the finished AST rows and uses up the oriTaxes map built from the current lines.
 */
package un.asypca.paper.client.rules;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import so.i18n.IntlObj;
import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.paper.DS_AuditAstTax;
import un.asypca.paper.DS_AuditRemTax;
import un.asypca.paper.DS_AuditSadItm;
import un.asypca.paper.DS_AuditTax;
import un.asypca.paper.DS_AuditTaxNew;
import un.asypca.paper.D_WrkPaper;
import un.globalConfig.util.GlobalConfigUtilities;

/**
 * R_GenToBePaid determines if the client should pay or be refunded the Tax Amount due. 
 */
public class R_GenToBePaid extends Rule {
    /**
     * May be null; apply then returns without touching anything.
     */
    private D_WrkPaper doc;
    
    public R_GenToBePaid(D_WrkPaper doc)
    {
        this.doc = doc;
    }
    
    public void apply(KernelEvent e)
    {
    	
    	System.out.println("I am in R_GenToBePaid 1");
        if(doc==null) return;
        System.out.println("I am in R_GenToBePaid 2");
        KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) doc.ds("ITM");
        BigDecimal totItmAmt = new BigDecimal(0);
        BigDecimal totAssAmt = new BigDecimal(0);
        BigDecimal totToBePaid = new BigDecimal(0);
        // Item subdocuments are numbered from 1, hence at(i+1) for a zero-based counter.
        for(int i=0;i<itm_sds.countDocuments();i++) {
            KNumberedSubDocument itm = itm_sds.at(i+1);
        	//Recompute the taxation of the item before summing its amounts
            
            new R_DoTaxation(doc,itm).apply(e);
            
            
	         DataField itmCurAmt; 
	         DataField itmNewAmt; 
	         
	         itmCurAmt = itm.ds("CUR").ds("TAX").de("AMT"); 
            
	                 
	         itmNewAmt = itm.ds("NEW").ds("TAX").de("AMT");
	         	         
	         // A value that cannot be read as a number through the "OthCurVal" key counts as zero
	         // rather than failing.
	         BigDecimal itmAmt = GlobalConfigUtilities.getBigDecimal(itmCurAmt, "OthCurVal", BigDecimal.ZERO);
	         
	         BigDecimal assAmt = GlobalConfigUtilities.getBigDecimal(itmNewAmt, "OthCurVal", BigDecimal.ZERO);
	         
            
            
            totItmAmt = totItmAmt.add(itmAmt);
            totAssAmt = totAssAmt.add(assAmt);
            System.out.println("I am in R_GenToBePaid itmAmt:" + itmAmt.doubleValue());
        }  
        
        
     
        DS_AuditSadItm sadItm=null;
        

        //* Reset AST TAX Line
	    KNumberedSubDataSet res_itx_sds = (KNumberedSubDataSet) doc.ds("AST").ds("ITX");
	    // Rows are blanked, not removed, so the aggregation below can reuse blank-code rows before
	    // appending new ones.
	    for(int j=1;j<=res_itx_sds.countDocuments();j++) {
		DS_AuditAstTax tax = (DS_AuditAstTax) res_itx_sds.at(j);
	
		tax.de("COD").tryToSetContent(null);			  	
		tax.de("DSC").tryToSetContent(null);			  
		tax.de("AMT").tryToSetContent(null);
		tax.de("MOP").tryToSetContent(null);			  
						
	    }	
	    
	    DS_AuditAstTax astTax = null; DS_AuditAstTax emptyTax = null;
	    for(int i=1;i<=((KNumberedSubDataSet) doc.ds("ITM")).countDocuments();i++) { 
	             sadItm = (DS_AuditSadItm) ((KNumberedSubDataSet) doc.ds("ITM")).at(i);
		KNumberedSubDataSet new_tax_sds = (KNumberedSubDataSet) sadItm.ds("NEW").ds("TAX").ds("LIN");
		for(int j=1;j<=new_tax_sds.countDocuments();j++) {
		    DS_AuditTaxNew new_tax = (DS_AuditTaxNew) new_tax_sds.getDocument(j);
				
		    // Only new tax lines with a non-empty code and a MOP other than "0" are added into
		    // AST.
		    if ( ! "".equals(new_tax.de("COD").getString("")) && ! new_tax.de("MOP").getString("").equals("0") ) {
			
			// check if tax code  exists in res_itx_sds                          
			    boolean found = false;
			    for(int k=1;k<=res_itx_sds.countDocuments();k++) {
				astTax = (DS_AuditAstTax) res_itx_sds.at(k);
				if (astTax.de("COD").getString("").trim().equals(new_tax.de("COD").getString("").trim()) && ! new_tax.de("MOP").getString("").equals("0")) {
				    // Amounts are parsed from their strings and the sum is stored as a double,
				    // e.g. AST "10.5" plus new "4" stores 14.5; a non-numeric string throws
				    // NumberFormatException.
				    BigDecimal newTaxAmt = new BigDecimal(new_tax.de("AMT").getString("0").trim());
				    BigDecimal astTaxAmt = new BigDecimal(astTax.de("AMT").getString("0").trim());
				    BigDecimal val = newTaxAmt.add(astTaxAmt);
		                    
				    astTax.de("AMT").tryToSetContent( val.doubleValue());						
				    astTax.de("MOP").tryToSetContent(new_tax.de("MOP").getString(""));
				    found = true;
				}						    
			    }
				    
			    if ( ! found) { 
				// get the Index of the 1st empty ("") tax row     
				int rnk = -1;
				for(int l=1;l<=res_itx_sds.countDocuments();l++) {
				    emptyTax = (DS_AuditAstTax) res_itx_sds.at(l);
								 			  
				    if("".equals(emptyTax.de("COD").getString("").trim()) && ! new_tax.de("MOP").getString("").equals("0")) {   
					rnk = l;
					break;
				    }						    
				}
				    
				if(rnk == -1) {
				    res_itx_sds.addDocument();
				    rnk = res_itx_sds.countDocuments(); 
				}
		                  	  
				
				emptyTax = (DS_AuditAstTax) res_itx_sds.at(rnk);							
				emptyTax.de("COD").setString(new_tax.de("COD").getString(""));
	                        
				Double newTaxAmt = new Double(new_tax.de("AMT").getString("0").trim());
	                        
				emptyTax.de("AMT").tryToSetContent((newTaxAmt).doubleValue());							
				emptyTax.de("MOP").tryToSetContent(new_tax.de("MOP").getString(""));
				    
			    }
				
		    }
				    
		}
	    }
	    
    
    // Maps each tax code to the sum of its current-line amounts, using the same filter as the AST
    // step, e.g. two "A" lines of 3 and 2 give A→5.
    HashMap oriTaxes = new HashMap();
    for (int i=1; i<=((KNumberedSubDataSet) doc.ds("ITM")).countDocuments(); i++) { 
        sadItm = (DS_AuditSadItm) ((KNumberedSubDataSet) doc.ds("ITM")).at(i);
        KNumberedSubDataSet cur_tax_sds = (KNumberedSubDataSet) sadItm.ds("CUR").ds("TAX").ds("LIN");
        for(int j=1; j<=cur_tax_sds.countDocuments(); j++) {
            DS_AuditTax cur_tax = (DS_AuditTax) cur_tax_sds.getDocument(j);
            if ( ! "".equals(cur_tax.de("COD").getString("")) && ! cur_tax.de("MOP").getString("").equals("0") ) {
                String taxCode = cur_tax.de("COD").getString("***");
                BigDecimal taxAmt = new BigDecimal(cur_tax.de("AMT").getString("0.0"));
                if (oriTaxes.containsKey(taxCode)){
                    BigDecimal amt = (BigDecimal)oriTaxes.get(taxCode);
                    amt = amt.add(taxAmt);
                    // Removing and then putting has the same effect as overwriting the key.
                    oriTaxes.remove(taxCode);
                    oriTaxes.put(taxCode,amt);
                }else{
                    oriTaxes.put(taxCode,taxAmt);
                }
            }
        }
    } 
    
    
  
        // REM: difference between the AST amount and the original amount per tax code
        KNumberedSubDataSet rem_itx_sds = (KNumberedSubDataSet) doc.ds("REM").ds("ITX");
        DS_AuditAstTax new_tax = null; DS_AuditRemTax rem_tax = null;
        
        // REM row i mirrors AST row i: code, amount and MOP are copied first, and the amount is
        // replaced when the code was present originally.
        for(int i=1;i<=res_itx_sds.countDocuments();i++) {
            new_tax = (DS_AuditAstTax) res_itx_sds.at(i);
            rem_tax = (DS_AuditRemTax) rem_itx_sds.at(i);
            rem_tax.de("COD").tryToSetContent(new_tax.de("COD").getContent());
            rem_tax.de("AMT").tryToSetContent(new_tax.de("AMT").getContent());
            rem_tax.de("MOP").tryToSetContent(new_tax.de("MOP").getContent());
            
            Iterator oriIt = oriTaxes.entrySet().iterator();
            while(oriIt.hasNext()){
                Map.Entry oriMe = (Map.Entry)oriIt.next();
                Object oriTaxCode = oriMe.getKey();
                BigDecimal oriAmt = (BigDecimal)oriMe.getValue();
                // The trimmed AST code is compared with the untrimmed map key. On a match the
                // amount becomes new minus original, e.g. 14.5 − 5 = 9.5. The key is then removed,
                // so the map ends up holding only codes that no longer appear in AST.
                if (new_tax.de("COD").getString("").trim().equals(oriTaxCode.toString())){
                    BigDecimal new_amt = new BigDecimal(new_tax.de("AMT").getString("0").trim());
                    BigDecimal val = (new_amt).subtract(oriAmt);
                    rem_tax.de("AMT").tryToSetContent(val.doubleValue());
                    oriIt.remove();
                }
            }
        }
        // an original tax that is no longer assessed: all of it is refunded
        for (int i = 1; !oriTaxes.isEmpty(); i++) {
            rem_tax = (DS_AuditRemTax) rem_itx_sds.at(i);
            if (rem_tax.de("COD").getString("").trim().equals("")) {
                Object oriTaxCode = oriTaxes.keySet().iterator().next();
                rem_tax.de("COD").tryToSetContent(oriTaxCode.toString());
                rem_tax.de("AMT").tryToSetContent(((BigDecimal) oriTaxes.remove(oriTaxCode)).negate().doubleValue());
            }
        }
    
            
        	System.out.println("I am in R_GenToBePaid 3 totItmAmt:" + totItmAmt.doubleValue());
            doc.ds("TOT").ds("TAX").ds("AMT").de("ITM").tryToSetContent(totItmAmt);
            // Each total is set and then made the field's original content.
            doc.ds("TOT").ds("TAX").ds("AMT").de("ITM").changeOriginalContent();
            doc.ds("TOT").ds("TAX").ds("AMT").de("ASS").tryToSetContent(totAssAmt);
            doc.ds("TOT").ds("TAX").ds("AMT").de("ASS").changeOriginalContent();
        	String sign = "";
            // E.g. current 100 and new 120 give "to be paid:" and 20; current 120 and new 100 give
            // "to be refunded:" and "-20"; equal totals give a blank label and 0.
            if (totItmAmt.compareTo(totAssAmt) < 0){
                doc.ds("TOT").ds("TAX").ds("AMT").de("SIT").setString(lng("to be paid:") + "  ");
                totToBePaid = totAssAmt.subtract(totItmAmt);
            }else if (totAssAmt.compareTo(totItmAmt) < 0){
                sign="-";
                doc.ds("TOT").ds("TAX").ds("AMT").de("SIT").setString(lng("to be refunded:") + "  ");
                totToBePaid = totItmAmt.subtract(totAssAmt);
            }else{
                doc.ds("TOT").ds("TAX").ds("AMT").de("SIT").setString("  ");
                totToBePaid = new BigDecimal(0);
            } 
            
	         // TBP receives a string: the sign followed by BigDecimal's text form.
	         doc.ds("TOT").ds("TAX").ds("AMT").de("TBP").tryToSetContent(sign+totToBePaid);
	         doc.ds("TOT").ds("TAX").ds("AMT").de("TBP").changeOriginalContent();
        
    }
  
    
    
    
    private static String lng(String property)
    {
        return IntlObj.createMessage("un.asypca",property);
    }
}
