/*
 * A numbered-page form bound to the ITM data set, in which every page number is shown by a
 * VP_AuditSadItm page.
 */
package un.asypca.paper.client;

import so.i18n.IntlObj;
import so.kernel.client.KVisualFormWithNumberedPages;
import so.kernel.client.KVisualPage;

public class VF_PaperAuditSadItm extends KVisualFormWithNumberedPages{
	
	private static final long serialVersionUID = 1L;
	
	public VF_PaperAuditSadItm(){
		// item pages are added and deleted through events 1026 and 1028
		super(lng("Audit S.A.D item"), "ITM", 1026, 1028);
		setName(lng("Audit S.A.D item"));
	}
	
	@Override
	public KVisualPage getVisualPage(int pageNumber) {
		// pageNumber is ignored, and each call returns a new VP_AuditSadItm.
		return new VP_AuditSadItm();
	}
	
	private static String lng(String s){return IntlObj.createMessage("un.asypca",s);}
}
