/*
 * Builds a page for attaching scanned documents to a working paper. It shows the same disabled
 * header of company, reference, audit and status fields as the tax page, plus a file list placed
 * inside a titled panel. initFacets binds the header fields to the D_WrkPaper document and passes
 * the file list to addPropEMSFacet. That method wraps the list and the document's ATD element in a
 * VisualFacetEMS with a ScanFileFilter, BigInt2BytesConvertor and a property model of file-name
 * and progress columns. initRules disables only the header fields and leaves the file list alone.
 */
package un.asypca.paper.client;

import javax.swing.JPanel;

import so.ems.client.facet.DefaultPropertyModel;
import so.ems.client.facet.PropertyColumnWithVisualFacet;
import so.ems.client.facet.VisualFacetEMS;
import so.ems.client.facet.property.convertor.StringConvertor;
import so.ems.convertor.BigInt2BytesConvertor;
import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.core.DataField;
import so.swing.filelist.KFileFilter;
import so.swing.filelist.KFileList;

import un.adtcommons.client.ems.ScanFileFilter;
import un.adtcommons.client.ems.ScanFileList;
import un.adtcommons.client.ems.facets.ATDFacetBuilder;
import un.adtcommons.client.visual.AWVisualTemplate;
import un.asypca.paper.D_WrkPaper;

@SuppressWarnings("deprecation")
public class VP_PaperScanDocs extends AWVisualTemplate {

	private static final long serialVersionUID = 1L;

	private transient ElfField Fld_IdeYea = elfFieldPool.getElfField();
	private transient ElfField Fld_IdeSer = elfFieldPool.getElfField();
	private transient ElfField Fld_IdeNbr = elfFieldPool.getElfField();
	private transient ElfField Fdt_IdeDat = elfFieldPool.getElfField();

	private transient ElfField fld_CmpCod = elfFieldPool.getElfField();
	private transient ElfField fld_CmpNam = elfFieldPool.getElfField();
	private transient ElfField fld_CmpAdd = elfFieldPool.getElfField();
	private transient ElfField fld_CmpTel = elfFieldPool.getElfField();
	private transient ElfField fld_CmpEml = elfFieldPool.getElfField();
	private transient ElfField fld_AdtTypCod = elfFieldPool.getElfField();
	private transient ElfField fld_AdtTypDsc = elfFieldPool.getElfField();
	private transient ElfField fld_AdtUntCod = elfFieldPool.getElfField();
	private transient ElfField fld_AdtUntNam = elfFieldPool.getElfField();
	private transient ElfField fld_WrkPerSta = elfFieldPool.getElfField();

	/**
	 * One list instance serves both steps: initVisualControls places it in the panel, and
	 * initFacets binds it to the document's ATD element.
	 */
	private KFileList scanFileListAtd = new ScanFileList();

	public VP_PaperScanDocs() {
		super("asypca", 950, 580);
		initVisualControlsI18n();
	}

	@SuppressWarnings("static-method")
	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}

	@Override
	public void initVisualControls() {

		int titledBorderY = 1;

		addTitleStripeAndFlag(0, 0, 950, 24, lng("Attach scanned documents"));

		addTitledBorder(10, titledBorderY + PADDING + 20, 935, PADDING + 570 + BOTTOM_PADDING, "");

		addTitledBorder(15, titledBorderY + PADDING + 40, 410 + RIGHT_PADDING, PADDING + 120 + BOTTOM_PADDING,
				lng("Company"));
		add(260, titledBorderY + PADDING + 63, 25, 20, lng("TRN"));
		add(290, titledBorderY + PADDING + 63, 130, 20, fld_CmpCod, lng("Company code"));
		add(35, titledBorderY + PADDING + 85, 385, 20, fld_CmpNam, lng("Company name"));
		add(35, titledBorderY + PADDING + 107, 385, 45, fld_CmpAdd, lng("Company address"));
		add(35, titledBorderY + PADDING + 154, 180, 20, fld_CmpTel, lng("Company telephone"));
		add(240, titledBorderY + PADDING + 154, 180, 20, fld_CmpEml, lng("Company email address"));

		addTitledBorder(457, titledBorderY + PADDING + 48, 481, PADDING + 110 + BOTTOM_PADDING, lng(""));
		add(475, titledBorderY + PADDING + 50, 150, 24, lng("Working Paper Reference"));
		add(475, titledBorderY + PADDING + 70, 60, 20, Fld_IdeYea, lng("Working paper year"));
		add(542, titledBorderY + PADDING + 70, 20, 20, Fld_IdeSer, lng("Working paper serial letter"));
		add(570, titledBorderY + PADDING + 70, 100, 20, Fld_IdeNbr, lng("Working paper number"));
		add(678, titledBorderY + PADDING + 50, 150, 24, lng("Date"));
		add(678, titledBorderY + PADDING + 70, 75, 20, Fdt_IdeDat, lng("Working paper date"));
		add(475, titledBorderY + PADDING + 93, 150, 24, lng("Audit type"));
		add(475, titledBorderY + PADDING + 113, 60, 20, fld_AdtTypCod, lng("Audit type - code"));
		add(542, titledBorderY + PADDING + 113, 230, 20, fld_AdtTypDsc, lng("Audit type - description"));
		add(475, titledBorderY + PADDING + 136, 150, 24, lng("Referred unit"));
		add(475, titledBorderY + PADDING + 156, 60, 20, fld_AdtUntCod, lng("Referred unit - code"));
		add(542, titledBorderY + PADDING + 156, 200, 20, fld_AdtUntNam, lng("Referred unit - name"));
		add(762, titledBorderY + PADDING + 136, 100, 24, lng("Status"));
		add(762, titledBorderY + PADDING + 156, 130, 20, fld_WrkPerSta, lng("Working paper - status"));

		JPanel pantab = getTitledBorder(15, titledBorderY + PADDING + 226, 925, 350, "Attached scanned documents");
		// Bounds are relative to the panel, so the list ends at 915 across and 340 down, inside
		// the panel's 925 by 350 size.
		scanFileListAtd.setBounds(10, 20, 905, 320);
		pantab.add(scanFileListAtd);
	}

	/** Initialise les facettes sur disque (datafields) */
	@Override
	public void initFacets() {

		D_WrkPaper doc = (D_WrkPaper) getDocument();

		addFacetText(fld_CmpCod, doc.ds("CMP").de("COD"), "X17");
		addFacetMemo(fld_CmpNam, doc.ds("CMP").de("NAM"), "X35");
		addFacetMemo(fld_CmpAdd, doc.ds("CMP").de("ADD"), "X70");
		addFacetText(fld_CmpTel, doc.ds("CMP").de("TEL"), "N15");
		addFacetMemo(fld_CmpEml, doc.ds("CMP").de("EML"), "X35");

		addFacetText(Fld_IdeYea, ds("IDE").de("YEA"), "N4");
		addFacetText(Fld_IdeSer, ds("IDE").de("SER"), "UN1");
		addFacetText(Fld_IdeNbr, ds("IDE").de("NBR"), "N6");
		addFacetDate(Fdt_IdeDat, ds("IDE").de("DAT"), "Date");
		addFacetText(fld_AdtTypCod, doc.ds("ADT").ds("TYP").de("COD"), "X5");
		addFacetText(fld_AdtTypDsc, doc.ds("ADT").ds("TYP").de("DSC"), "X35");
		addFacetText(fld_AdtUntCod, doc.ds("ADT").ds("UNT").de("COD"), "X5");
		addFacetText(fld_AdtUntNam, doc.ds("ADT").ds("UNT").de("NAM"), "X35");
		addFacetText(fld_WrkPerSta, doc.ds("IDE").de("STA"), "X35");

		// The attached files are stored in the document-level ATD element, not in a sub-data-set
		// like the header fields.
		addPropEMSFacet(doc.de("ATD"), scanFileListAtd);
	}

	@Override
	public void intermediateReinit() {
		// The page is rebuilt with initVisualPage before the translated labels are reapplied.
		initVisualPage();
		initVisualControlsI18n();
	}

	public void addPropEMSFacet(DataField field, KFileList fileList) {
		// Each call builds its own property model and filter, so every facet registered here gets
		// separate column and filter objects.
		DefaultPropertyModel propertyModel = createPModel();

		KFileFilter filter = new ScanFileFilter();

		VisualFacetEMS facet = new VisualFacetEMS(this, field, fileList, BigInt2BytesConvertor.INSTANCE, filter, false,
				false, propertyModel);

		// Registering the facet with the page is what links the file list to the data field.
		addVisualFacet(facet);
	}

	public DefaultPropertyModel createPModel() {
		// Column setup is delegated to initPModel, so a subclass can change the columns without
		// rewriting addPropEMSFacet.
		DefaultPropertyModel propertyModel = new DefaultPropertyModel();
		initPModel(propertyModel);
		return propertyModel;
	}

	/**
	 * Be called on VisualFacetEMS initialization.
	 */
	protected void initPModel(DefaultPropertyModel propertyModel) {
		// Columns are added in this order, so file name comes before progress.
		propertyModel.addFileNameColumn();
		propertyModel.addProgressColumn();
	}

	//// Manage EMS files
	private void addEMSFacet(DataField de, KFileList fileList) {
		// This model puts a Code column first, whose cells use an ATDFacetBuilder over UN_ATD_TAB
		// and ATD_CODNAM, followed by the same file-name and progress columns as createPModel.
		DefaultPropertyModel propertyModel = new DefaultPropertyModel();

		// ATD : CodNam
		propertyModel.addColumn(new PropertyColumnWithVisualFacet("Code", "Code", null, StringConvertor.getInstance(),
				new ATDFacetBuilder(this, "UN_ATD_TAB", "ATD_CODNAM")));

		// Name
		propertyModel.addFileNameColumn();

		// Progress
		propertyModel.addProgressColumn();

		KFileFilter filter = new ScanFileFilter();

		// The facet is built with the same convertor, filter and flags as in addPropEMSFacet; only
		// the property model differs.
		VisualFacetEMS facet = new VisualFacetEMS(this, de, fileList, BigInt2BytesConvertor.INSTANCE, filter,
				false, false, propertyModel);

		addVisualFacet(facet);

	}

	@Override
	public void initRules() {

		// Only the header fields are disabled here; the scanned-document list is left untouched by
		// these rules.
		Fld_IdeYea.setEnabled(false);
		Fld_IdeSer.setEnabled(false);
		Fld_IdeNbr.setEnabled(false);
		Fdt_IdeDat.setEnabled(false);
		fld_WrkPerSta.setEnabled(false);

		fld_CmpCod.setEnabled(false);
		fld_CmpNam.setEnabled(false);
		fld_CmpAdd.setEnabled(false);
		fld_CmpTel.setEnabled(false);
		fld_CmpEml.setEnabled(false);
		fld_AdtTypCod.setEnabled(false);
		fld_AdtTypDsc.setEnabled(false);
		fld_AdtUntCod.setEnabled(false);
		fld_AdtUntNam.setEnabled(false);
	}

}
