/*
 * Validates the new tariff, value and supplementary quantity of an audit item, then builds a
 * request from the paper's company code and the item's office, registration and item number. It
 * sends that request to middle event 3030. A server failure or a reference answered as invalid is
 * reported on the paper's identifier fields. The item comes from the constructor or, when none was
 * given, from the page of the selected VF_PaperAuditSadItm form. The tax snapshot and clearing
 * helpers work on the item's NEW.TAX.LIN lines.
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

import un.asypca.paper.C_WrkPaper;
import un.asypca.paper.DS_AuditSadItm;
import un.asypca.paper.DS_AuditSup;
import un.asypca.paper.DS_AuditSupNew;
import un.asypca.paper.DS_AuditTaxNew;
import un.asypca.paper.D_WrkPaper;
import un.asypca.paper.client.VD_WrkPaper;
import un.asypca.paper.client.VF_PaperAuditSadItm;

public class R_DoTaxReAssessment  extends Rule implements C_WrkPaper{
	private D_WrkPaper doc;
	/**
	 * Stays null when built with the view constructor; apply then reads the item from the view
	 * each time it runs.
	 */
	private DS_AuditSadItm itm = null;
	private VD_WrkPaper vd;
	public R_DoTaxReAssessment(D_WrkPaper doc,VD_WrkPaper vd ){
		this.doc = doc;
		this.vd = vd;
	}
	public R_DoTaxReAssessment(D_WrkPaper doc, KNumberedSubDocument itm){
		this.doc = doc;
		this.itm = (DS_AuditSadItm)itm;
	}
	public void apply(KernelEvent e){
		// A local copy keeps the field null, so each later call looks up the currently selected
		// page again.
		DS_AuditSadItm itm = this.itm;
		if (itm ==null){
			System.out.println(">>>>>>>>>>>> I am in R_DoTaxReAssessment itm null");

			// Returns with nothing done when any other form is selected.
			if (!(vd.getSelectedForm() instanceof VF_PaperAuditSadItm)) return;
			KVisualDynamicForm vf = (KVisualDynamicForm) vd.getSelectedForm();
			KVisualPage vp =(KVisualPage)vf.getSelectedPage();
			itm = (DS_AuditSadItm)vp.getAttachedDataSet();
		}
		// An item with a blank number is skipped with no error.
		if (itm.ds("SAD").ds("ITM").de("NBR").getString("").trim().length()==0) return ;
		
		// checkMandatory sets the error itself and returns true; || stops at the first failure, so
		// only that field is marked. Example: NB1 "0101" has length 4, gets an error, and NB2 is
		// not checked.
		if (checkMandatory(itm.ds("NEW").ds("TAR").ds("HSC").de("NB1")) 
				|| checkMandatory(itm.ds("NEW").ds("TAR").ds("HSC").de("NB2")) 
				|| checkMandatory(itm.ds("NEW").ds("TAR").ds("HSC").de("NB2"))  ) 
		{
			return ;
		}

		// First supplementary unit of the new tariff, numbered from 1.
		DataSet sup = getSupDataSet("NEW", itm.ds("NEW").ds("TAR"), 1) ;
		// && binds tighter than ||, so QTY is checked only when the supplementary COD is
		// non-blank; any failure here also opens the document's error window.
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
			this.doc.setErrorWindowVisible(true);
			return ;
		}
		
		// Server errors below are set on md, which is built from these five paper fields.
		MessageDestination md = getList(new MessageDestination[]{
				doc.ds("CMP").de("COD"),
				doc.ds("TMP").ds("SAD").ds("CUO").de("COD"),
				doc.ds("TMP").ds("SAD").ds("REG").de("SER"),
				doc.ds("TMP").ds("SAD").ds("REG").de("YER"),
				doc.ds("TMP").ds("SAD").ds("REG").de("NBR")
		});

		// seg builds the nested layout IDE.CUO.COD, IDE.REG.SER/NBR/DAT (DAT as a date),
		// SAD.ITM.NBR, CMP.CON.COD, TAR.HSC.NB1/NB2 and FCX.
		DataSet source = new DataSet();
		DataSet ide = source.seg("IDE");
			DataSet cuo =ide.seg("CUO");
			cuo.add("COD");
			DataSet reg =ide.seg("REG");
				reg.add("SER");
				reg.add("NBR");
				reg.add("DAT").setDateType();
		DataSet sad = source.seg("SAD");
			DataSet itmS = sad.seg("ITM");
				itmS.add("NBR");
		DataSet con = source.seg("CMP").seg("CON");
			con.add("COD");
		DataSet tar = source.seg("TAR");
			DataSet hsc = tar.seg("HSC");
				hsc.add("NB1");
				hsc.add("NB2");
		source.add("FCX");	
		
		// The item number is sent in the request and is used again to pick the item out of the
		// reply.
		Integer art = itm.ds("SAD").ds("ITM").de("NBR").getContentInteger();

		// The company code comes from the paper; office, registration and tariff values come from
		// the item.
		source.ds("CMP").ds("CON").de("COD").tryToSetContent(doc.ds("CMP").de("COD").getContent());

		source.ds("IDE").ds("CUO").de("COD").tryToSetContent(itm.ds("CUO").de("COD").getContent());
		source.ds("IDE").ds("REG").de("SER").tryToSetContent(itm.ds("REG").de("SER").getContent());
		source.ds("IDE").ds("REG").de("NBR").tryToSetContent(itm.ds("REG").de("NBR").getContent());
		source.ds("IDE").ds("REG").de("DAT").tryToSetContent(itm.ds("REG").de("DAT").getContent());
		source.ds("SAD").ds("ITM").de("NBR").tryToSetContent( art);
		
		source.de("FCX").tryToSetContent(itm.ds("NEW").ds("VIT").ds("INV").ds("AMT").de("FCX").getContent() );
		
System.out.println("XXXXXXX R_DoTaxReAssessement ITEM BEFORE TAX.AMT: " +itm.ds("CUR").ds("TAX").de("AMT").getContent());
	
		source.ds("TAR").ds("HSC").de("NB1").tryToSetContent(itm.ds("NEW").ds("TAR").ds("HSC").de("NB1").getContent() );
		source.ds("TAR").ds("HSC").de("NB2").tryToSetContent(itm.ds("NEW").ds("TAR").ds("HSC").de("NB2").getContent() );
		//pull taxes for item here
		
		if (doc.ds("CMP").de("COD").getString("").equals("")
				|| itm.ds("CUO").de("COD").getString("").equals("")
				|| itm.ds("REG").de("SER").getString("").equals("")
				|| itm.ds("REG").de("NBR").getString("").equals("")
				|| itm.ds("REG").de("DAT").getString("").equals("")
				|| itm.ds("SAD").ds("ITM").de("NBR").getString("").equals("")
				){
// Reached when any of the six key identifiers is blank; the rule stops before the server call and
// sets no error.
System.out.println(">>>>>>>>>>>> I am in R_DoTaxReAssessment out");
			return ;
		}
		TransactionEvent te = doc.applyMiddleEvent( 3030, source);
		if(!(te.getException()==null && te.getResult() !=null)){
			setError(md,lng("System error: Server exception in rule import un.asypca.paper.client.rules.R_GetDeclItem"), e);
			return;
		}
		// Only the exact string "False" in FOUND marks the reference invalid; a missing FOUND or
		// any other value goes on as found.
		if(te.getResult().de("FOUND").getContent() != null && te.getResult().de("FOUND").getContent().equals("False")){
			setError(md,lng("This declaration reference is invalid"),KernelEventConstants.DATA_VERIFY);
			return;
		}else{
			DataSet decl = te.getResult();
System.out.println("XXXXXXXX JORDAN TEST TAX PULL XXXXXXXX I am in R_DoTaxReAssessement CUO.COD: " + decl.ds("IDE").ds("CUO").de("COD").getContent());
		
			KNumberedSubDataSet sadDocItm_sds = (KNumberedSubDataSet) decl.ds("ITM");
			
			// Example: art 3 reads the third item of the returned declaration, since numbered
			// items are addressed from 1.
			KNumberedSubDocument sadDocItm = sadDocItm_sds.at(art); 
System.out.println("XXXXXXX R_DoTaxReAssessement ITEM FCX: " +sadDocItm.ds("VIT").ds("INV").ds("AMT").de("FCX").getContent());			
System.out.println("XXXXXXX R_DoTaxReAssessement ITEM NMU: " +sadDocItm.ds("VIT").ds("INV").ds("AMT").de("NMU").getContent());			
System.out.println("XXXXXXX R_DoTaxReAssessement ITEM AFTER TAX.AMT: " +sadDocItm.ds("TAX").de("AMT").getContent());			
			
		}
	
	}
	
	/**
	 * Blank content fails. NB1 must be exactly 8 characters after trimming, and NB2 must be 2 or 3
	 * ("12" passes, "1234" fails). Other field names only need to be non-blank. Every failure uses
	 * the same "input required" text.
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
	 * Fails on null, blank or a value equal to 0.0, so "0.00" is rejected like an empty field.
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
	 * Creates a detached DataSet with a LIN list of DS_AuditTaxNew and fills it from the item's
	 * NEW.TAX.LIN, giving a copy separate from the item's own lines.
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
	 * "NEW" casts the numbered entry to DS_AuditSupNew, and any other name casts it to
	 * DS_AuditSup; sup_nbr counts from 1.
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
