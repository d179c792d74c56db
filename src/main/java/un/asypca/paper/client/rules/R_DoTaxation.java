/*
 * Recomputes the new taxes of an audit item on the client side. It runs the same tariff, value and
 * supplementary checks as the reassessment rule, then copies the item's date, declarant and
 * consignee onto the paper. Next it saves a copy of the item's tax lines and clears them.
 * ApplyItemTaxation then runs twice over the item's NEW data, first with setNegative(true) and
 * then with false. The resulting line amounts are summed into NEW.TAX.AMT.
 */
package un.asypca.paper.client.rules;

import java.math.BigDecimal;

import so.i18n.IntlObj;
import so.kernel.client.KVisualDynamicForm;
import so.kernel.client.KVisualPage;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.Rule;

import un.asypca.paper.C_WrkPaper;
import un.asypca.paper.DS_AuditSadItm;
import un.asypca.paper.DS_AuditSup;
import un.asypca.paper.DS_AuditSupNew;
import un.asypca.paper.DS_AuditTaxNew;
import un.asypca.paper.D_WrkPaper;
import un.asypca.paper.client.AuditPaper_TaxationParserInterface;
import un.asypca.paper.client.VD_WrkPaper;
import un.asypca.paper.client.VF_PaperAuditSadItm;
import un.asytax.taxation.ApplyItemTaxation;
import un.kernel.core.ArefHTCompatible;
import un.kernel.core.VerifierDelegator;
import un.kernel.util.rulecompiler.GlobalVariables;

public class R_DoTaxation extends Rule implements C_WrkPaper{
	private D_WrkPaper doc;
	/**
	 * Null when built with the view constructor; apply then takes the item from the selected page.
	 */
	private DS_AuditSadItm itm = null;
	private VD_WrkPaper vd;
	public R_DoTaxation(D_WrkPaper doc,VD_WrkPaper vd ){
		this.doc = doc;
		this.vd = vd;
	}
	public R_DoTaxation(D_WrkPaper doc, KNumberedSubDocument itm){
		this.doc = doc;
		this.itm = (DS_AuditSadItm)itm;        // should be instance of DS_AuditSadItm
	}
	public void apply(KernelEvent e){
		DS_AuditSadItm itm = this.itm;
		if (itm ==null){
			// Nothing is computed unless a VF_PaperAuditSadItm form is selected.
			if (!(vd.getSelectedForm() instanceof VF_PaperAuditSadItm)) return;
			KVisualDynamicForm vf = (KVisualDynamicForm) vd.getSelectedForm();
			KVisualPage vp =(KVisualPage)vf.getSelectedPage();
			itm = (DS_AuditSadItm)vp.getAttachedDataSet();
		}
		if (itm.ds("SAD").ds("ITM").de("NBR").getString("").trim().length()==0) return ;
		
		// The first failing tariff check sets its own error and stops the rule.
		if (checkMandatory(itm.ds("NEW").ds("TAR").ds("HSC").de("NB1")) 
				|| checkMandatory(itm.ds("NEW").ds("TAR").ds("HSC").de("NB2")) 
				|| checkMandatory(itm.ds("NEW").ds("TAR").ds("HSC").de("NB2"))  ) 
		{
			return ;
		}

		DataSet sup = getSupDataSet("NEW", itm.ds("NEW").ds("TAR"), 1) ;
		// QTY must be non-zero only when a non-blank supplementary COD is present; any failure
		// shows the error window and skips taxation.
		if (checkMandatoryAmount(itm.ds("NEW").ds("VIT").ds("INV").ds("AMT").de("FCX"))
				||checkMandatory(itm.ds("NEW").ds("TAR").ds("PRC").de("EXT"))
				||checkMandatory(itm.ds("NEW").ds("TAR").ds("PRC").de("NAT"))
				||	
				(
					sup.de("COD") != null 
					&& !sup.de("COD").getString("").trim().equals("")
					)
					&& checkMandatoryAmount(sup.de("QTY")
					)
			
		) {
			doc.setErrorWindowVisible(true);
			return ;
		}
		
		// These document fields are set before doc is handed to the taxation objects below, so the
		// paper carries this item's values.
		doc.ds("PTY").de("WDE").tryToSetContent(itm.ds("REG").de("DAT").getContent());
		doc.ds("DEC").de("COD").tryToSetContent(itm.ds("DEC").de("COD").getContent());
		doc.ds("DEC").de("NAM").tryToSetContent(itm.ds("DEC").de("NAM").getContent());
		doc.ds("CMP").ds("CON").de("COD").tryToSetContent(itm.ds("CMP").de("COD").getContent());
		doc.ds("CMP").ds("CON").de("NAM").tryToSetContent(itm.ds("CMP").de("NAM").getContent());
		//compute taxes for item here
		ArefHTCompatible verifier = VerifierDelegator.getVerifier(doc);
		// The save must come before the clear, or res would hold emptied lines; res goes to the
		// parser interface.
		DataSet res = saveItemTaxes(itm);
		clearItemTaxes(itm);
		GlobalVariables globalVariables = new GlobalVariables();
		ApplyItemTaxation itemTaxation = new ApplyItemTaxation(doc,"Client",globalVariables);
		AuditPaper_TaxationParserInterface paperInterface = new AuditPaper_TaxationParserInterface(null,doc,itm,0,res,null,verifier,"Client");
		// Both passes use the same item, interface and verifier; config rules are loaded again
		// before each pass.
		itemTaxation.setNegative(true);
		itemTaxation.getItemConfigRules(verifier);
		itemTaxation.processTaxation( itm.ds("NEW"),paperInterface,verifier) ;
			
		itemTaxation.setNegative(false);
		itemTaxation.getItemConfigRules(verifier);
		itemTaxation.processTaxation( itm.ds("NEW"),paperInterface,verifier);
		
		// update total item taxes
		BigDecimal total = new BigDecimal("0");
		// BigDecimal keeps the sum exact until the final double conversion. Example: lines "10.50"
		// and "4.50" give 15.00, stored as 15.0.
		KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet) itm.ds("NEW").ds("TAX").ds("LIN");
		for(int i = 1; i <= itm_tax_sds.countDocuments(); i++){
			DS_AuditTaxNew tax = (DS_AuditTaxNew) itm_tax_sds.at(i);
			total  = total.add(new BigDecimal(tax.de("AMT").getString("0").trim()));
		}
		
		itm.ds("NEW").ds("TAX").de("AMT").setDouble(total.doubleValue());
		itm.ds("NEW").ds("TAX").de("AMT").changeOriginalContent();
	}
	
	/**
	 * Same rules as in the reassessment rule: non-blank, NB1 of 8 characters, NB2 of 2 or 3, with
	 * an error set on failure.
	 */
	public boolean checkMandatory(DataField df){
		if(df.getContent()==null || df.getString("").trim().equals("") )
		{
			setError(df, df.getHumanName() +", " +lng("input required"), KernelEventConstants.DATA_VERIFY);
			return true;
		}else{
			if("NB1".equals(df.getName())){
				if(df.getString("").trim().length() != 8){
					setError(df, df.getHumanName() +", " +lng("input required"), KernelEventConstants.DATA_VERIFY);
					return true;
				}
			}else if("NB2".equals(df.getName())){
				if(df.getString("").trim().length() != 2){
					if(df.getString("").trim().length() != 3){
						setError(df, df.getHumanName() +", " +lng("input required"), KernelEventConstants.DATA_VERIFY);
						return true;
					}
				}
			}
			return false;
		}
	}
	
	/**
	 * Rejects null, blank or zero amounts and marks the field with an error.
	 */
	public boolean checkMandatoryAmount(DataField df){
		if(df.getContent()==null || 
				df.getDouble(0.0)==0.0 ||
				df.getString("").trim().equals("") )
		{
			setError(df, df.getHumanName() +", " +lng("input required"), KernelEventConstants.DATA_VERIFY);
			return true;
		}else{
			return false;
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}
	/**
	 * The returned LIN copy is the res passed to AuditPaper_TaxationParserInterface.
	 */
	private DataSet saveItemTaxes(DS_AuditSadItm itm){
		DataSet result = new DataSet();
		result.numberedItm("LIN", new DS_AuditTaxNew());
		KNumberedSubDataSet tmp_itm_tax_sds = (KNumberedSubDataSet)result.ds("LIN");
		KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet)itm.ds("NEW").ds("TAX").ds("LIN");
		for(int j = 1; j <= tmp_itm_tax_sds.countDocuments(); j++){
			tmp_itm_tax_sds.deleteDocument(j);
		}
		tmp_itm_tax_sds.tryToSetContent(itm_tax_sds);
		return result;
	}
	private void clearItemTaxes(DS_AuditSadItm itm){
		KNumberedSubDataSet itm_tax_sds = (KNumberedSubDataSet)itm.ds("NEW").ds("TAX").ds("LIN");
		for(int j = 1; j <= 8; j++){
			DS_AuditTaxNew tax = (DS_AuditTaxNew)itm_tax_sds.at(j);
			tax.de("COD").tryToSetContent(null);
			tax.de("BSE").tryToSetContent(null);
			tax.de("RAT").tryToSetContent(null);
			tax.de("AMT").tryToSetContent(null);
			tax.de("MOP").tryToSetContent(null);
		}
	}

	/**
	 * "NEW" yields DS_AuditSupNew and any other name yields DS_AuditSup, by 1-based number.
	 */
	private DataSet getSupDataSet(String name, DataSet data, int sup_nbr){
		DS_AuditSupNew 	ds_sup_new;
		DS_AuditSup 	ds_sup_org;

		KNumberedSubDataSet sds_sup = (KNumberedSubDataSet) data.ds("SUP");

		if (name.equals("NEW")){
			ds_sup_new  = (DS_AuditSupNew) sds_sup.at(sup_nbr);
			return ds_sup_new;
		} else {
			ds_sup_org  = (DS_AuditSup) sds_sup.at(sup_nbr);
			return ds_sup_org;
		}
	}
}
