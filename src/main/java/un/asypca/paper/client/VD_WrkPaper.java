package un.asypca.paper.client;

import so.i18n.IntlObj;

import un.adtcommons.client.visual.KVisualDocument;

public class VD_WrkPaper extends KVisualDocument {

	public VD_WrkPaper(){
		setTitle(lng("Working Paper"));
	}
	
	@Override
	protected void initializeForms() {
		VF_WrkPaper vf_wrkPaper = new VF_WrkPaper();
		addForm(vf_wrkPaper);
		VF_PaperInfo vf_PaperInfo = new VF_PaperInfo();
		addForm(vf_PaperInfo);
		VF_PaperAuditSadItm vf_paperAuditSadItm = new VF_PaperAuditSadItm();
		addForm(vf_paperAuditSadItm);
		VF_PaperAsmt vf_paperAsmt = new VF_PaperAsmt();
		addForm(vf_paperAsmt);
		VF_PaperRemTax vf_paperRemTax = new VF_PaperRemTax();
		addForm(vf_paperRemTax);
		VF_PaperActionSheet vf_paperActionSheet = new VF_PaperActionSheet();
		addForm(vf_paperActionSheet);
		VF_PaperScanDocs vf_paperScanDocs = new VF_PaperScanDocs();
		addForm(vf_paperScanDocs);
		
		setSize(getPreferredSize());
	}

	private static String lng(String s){return IntlObj.createMessage("un.asypca",s);}
	
}
