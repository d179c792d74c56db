/*
 * Assembles the working-paper window. The constructor sets a localized title, and initializeForms
 * adds seven forms in a fixed order before sizing the window.
 */
package un.asypca.paper.client;

import so.i18n.IntlObj;

import un.adtcommons.client.visual.KVisualDocument;

public class VD_WrkPaper extends KVisualDocument {

	public VD_WrkPaper(){
		setTitle(lng("Working Paper"));
	}
	
	@Override
	protected void initializeForms() {
		addForm(new VF_WrkPaper());
		addForm(new VF_PaperInfo());
		addForm(new VF_PaperAuditSadItm());
		addForm(new VF_PaperAsmt());
		addForm(new VF_PaperRemTax());
		addForm(new VF_PaperActionSheet());
		addForm(new VF_PaperScanDocs());
		
		// This runs after every form is added, so the preferred size includes all seven.
		setSize(getPreferredSize());
	}

	private static String lng(String s){return IntlObj.createMessage("un.asypca",s);}
	
}
