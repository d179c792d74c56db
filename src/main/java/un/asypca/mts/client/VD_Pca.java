package un.asypca.mts.client;

import so.i18n.IntlObj;

import un.adtcommons.client.visual.KVisualDocument;

/**
 * Visual document of the Audit Plan, made of several visual forms.
 */
public class VD_Pca extends KVisualDocument {

	/** Translates a resource bundle property */
	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}

	/** Visual form for case information */
	private VF_Case vfCse = new VF_Case();

	/** Visual form for scanned documents */
	private VF_Atd vfAtd = new VF_Atd();

	/** Visual form for audit closure */
	private VF_Ac vfAc = new VF_Ac();

	/** Visual form for audit execution */
	private VF_Ae vfAe = new VF_Ae();

	/** Visual form for audit preparation */
	private VF_Ap vfAp = new VF_Ap();

	/** Visual form for entering general Audit Plan data */
	private VF_Gen vfGeneral = new VF_Gen();

	/** Visual form for entering Audit Plan notes */
	private VF_Note vfNote = new VF_Note();

	/**
	 * Constructor, sets the document title.
	 */
	public VD_Pca() {
		super();
		setTitle(lng("Audit Plan"));
	}

	/**
	 * @return the VF_Case object
	 */
	public VF_Case getVfCase() {
		// The getters return the same instances that initializeForms adds, so callers holding this
		// document reach the live forms.
		return vfCse;
	}

	/**
	 * @return the VF_Atd object
	 */
	public VF_Atd getVfAtd() {
		return vfAtd;
	}

	/**
	 * Returns AC container
	 *
	 * @return the VF_Ac
	 */
	public VF_Ac getVfAc() {
		return vfAc;
	}

	/**
	 * Returns AE container
	 *
	 * @return the VF_Ae
	 */
	public VF_Ae getVfAe() {
		return vfAe;
	}

	/**
	 * Returns AP container
	 *
	 * @return the VF_Ap
	 */
	public VF_Ap getVfAp() {
		return vfAp;
	}

	/**
	 * Returns general data form
	 *
	 * @return the VF_Gen
	 */
	public VF_Gen getVfGeneral() {
		return vfGeneral;
	}

	/**
	 * Returns note (notes) form
	 *
	 * @return the VF_Note
	 */
	public VF_Note getVfNote() {
		return vfNote;
	}

	/**
	 * Adds the visual forms to the document.
	 */
	protected void initializeForms() {
		// Forms are added General first and Notes last. The field declaration order plays no part
		// in this sequence.
		addForm(vfGeneral);
		addForm(vfCse);
		addForm(vfAtd);
		addForm(vfAp);
		addForm(vfAe);
		addForm(vfAc);
		addForm(vfNote);

	}

	public void setVisible(boolean b) {
		super.setVisible(b);
		if (b) {
			try {
				// Any failure to maximize is ignored, so the document still shows at its normal
				// size.
				setMaximum(b);
				/** adjusts the size to the whole available visual area */
			} catch (Throwable e) {
			}
		}
	}
}
