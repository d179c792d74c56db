/*
 * Lays out and binds the edit page for one unit reference, with its code, name and validity
 * period. The constructor fixes a 650 by 150 page on the given visual document and then runs the
 * i18n initialisation. initVisualControls places each label and field, and initFacets binds each
 * field to an element of the document's "Form" data set with its format. All captions go through
 * lng.
 */
package un.asypca.ht.unit.client;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.swing.KPopupBox;
import so.swing.KTextField;

import un.asypca.ht.unit.D_Unit;
import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;

public class VP_Unit extends VP_AWHTE {
	private static final long serialVersionUID = 1L;

	private transient KTextField Fld_UntCode = new KTextField();
	private transient KTextField Fld_UntDsc = new KTextField();
	private transient KPopupBox Fdt_StartingDate = new KPopupBox();
	private transient KPopupBox Fdt_EndingDate = new KPopupBox();

	/**
	 * Constructor
	 *
	 * @param vd visual document
	 */
	public VP_Unit(VD_AWHTE vd) {
		super(650, 150, vd);
		initVisualControlsI18n();
	}

	/** Create visual control of the visual page */
	public void initVisualControls() {
		addTitleStripe(0, 0, 650, 25, lng("Unit Reference"));
		add(30, 40, 130, 20, lng("Code"));
		add(30, 100, 380, 20, lng("Description"));
		add(270, 40, 150, 20, lng("Valid From (Included)"));
		// The end-date caption reads "Included" when isHumanDateEnable() is true and "Excluded"
		// otherwise.
		add(430, 40, 150, 20, isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)"));
		add(30, 60, 130, 20, Fld_UntCode, lng("Unit reference, code"));
		add(270, 60, 140, 20, Fdt_StartingDate, lng("Valid From (Included)"));
		add(430, 60, 140, 20, Fdt_EndingDate,
				isHumanDateEnable() ? lng("Valid To (Included)") : lng("Valid To (Excluded)"));
		add(30, 120, 380, 20, Fld_UntDsc, lng("Unit reference, name"));
	}

	/** Initializes visual controls facets */
	public void initFacets() {
		super.initFacets();
		// The cast fails with ClassCastException unless this page's document is a D_Unit.
		D_Unit doc = (D_Unit) getDocument();
		DataSet formData = doc.ds("Form");
		addFacetText(Fld_UntCode, formData.de("UNT_COD"), "UX5");
		addFacetDate(Fdt_StartingDate, formData.de("VALID_FROM"), "Date");
		// Only VALID_TO gets the human-date facet, which is why only its captions depend on
		// isHumanDateEnable().
		addFacetDateWithHumanDate(Fdt_EndingDate, formData.de("VALID_TO"), "Date");
		addFacetText(Fld_UntDsc, formData.de("UNT_NAM"), "X35");
	}

	/**
	 * Retrieves, translates, i18n message
	 *
	 * @param property resource bundle property
	 * @return property message
	 */
	public String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}
}
