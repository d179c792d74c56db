/*
 * Displays a single note. Four pooled fields are bound in `initFacets` to the date, the author's
 * full name and user name, and the description of the attached note data set. `initVisualControls`
 * then places them with localised labels under a title stripe.
 */
package un.asypca.plan.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.DataSet;

import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_Note extends AWVisualTemplate
{

	private static String lng(String s)
	{
		return IntlObj.createMessage("un.asypca", s);
	}

	private transient ElfField F_AUT_NAM = ElfVisualPage.elfFieldPool.getElfField();
		private transient ElfField F_AUT_USR = ElfVisualPage.elfFieldPool.getElfField();
		private transient ElfField F_DAT = ElfVisualPage.elfFieldPool.getElfField();
		private transient ElfField F_DSC = ElfVisualPage.elfFieldPool.getElfField();
	
	public VP_Note() {
				
		super("pca.plan.note", 960-23, 958);		
		
		initVisualControlsI18n();
	}
	
	public void initFacets()
	{
		// A data set must already be attached before this runs, because every facet reads its
		// element from it.
		DataSet note = getAttachedDataSet();
		addFacetDate(F_DAT, note.de("DAT"), "Date");
		addFacetText(F_AUT_NAM, note.ds("AUT").de("NAM"), "X35");
		addFacetText(F_AUT_USR, note.ds("AUT").de("USR"), "X35");
		addFacetMemo(F_DSC, note.de("DSC"));
								
		return;
	}

	public void initRules()
	{
	}

	public void initVisualControls()
	{
		// Each of the first rows is shifted up by 62 pixels, e.g. the date label placed at 112
		// ends up at y 50.
		final int dY=-62;
		addTitleStripe(0,0, 500, 25, lng("Note"));	
		
		add(84, 112+dY,	408, 20, lng("Date"));
		add(84, 136+dY,	408, 20, F_DAT, 		lng("Date"));
		
		add(512, 92+dY,	290, 20, lng("Full Name"));
		add(512, 123+dY,	290, 20, F_AUT_NAM, lng("Full Name"));
		add(512, 145+dY,	290, 20, lng("User Name"));
		add(512, 162+dY,	290, 20, F_AUT_USR, lng("User Name"));
		
		//DESCRIPTION
		addTitleStripe(84, 200+dY,	836, 25, lng("Description"));	
		// The description memo takes the large lower area, 836 wide and 700 high, below its own
		// title stripe.
		add(84, 235+dY,	836, 700, F_DSC, lng("Description"));
		
	}
		
}
