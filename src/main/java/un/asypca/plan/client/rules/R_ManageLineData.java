/*
 * Keeps a numbered collection of plan lines in step with an editing area (the LIND dataset of the
 * plan document) and a table that lists those lines. apply sends each operation event to add,
 * delete, read into the editing area, or write back, then sets which operations are visible and
 * stores the line count in TOT. The rank field RNK in the editing area is the shared state: -1
 * means a fresh entry, and any other value is the 1-based position of the line loaded by a read,
 * which update writes to and the duplicate checks skip. Add and update pass through checkData
 * first and clear the editing area when they succeed.
 */
package un.asypca.plan.client.rules;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asypca.plan.DS_Line;
import un.asypca.plan.D_Plan;
import un.asypca.utils.client.KTableEnhanced;

public class R_ManageLineData extends Rule{

	/**
	 * Defaults for the paths in ARR_DATA_MAP, matched by index, so both arrays must keep the same
	 * length and order; emptyAll writes DAT.WKS back to 1 and both DAT dates to null.
	 */
	private static Object[] ARR_DATA_DEF = new Object[]{"","","","","",null,1,null};
	/**
	 * Paths copied between the editing area and each line's normal dataset; add, read and update
	 * all walk this list, so a field left out here is not transferred.
	 */
	private static String[] ARR_DATA_MAP = new String[]{"NBR","CMP.COD","CMP.NAM","GRP.COD","GRP.NAM","DAT.STA","DAT.WKS","DAT.END"};
	private D_Plan document;
	private KNumberedSubDataSet line;
	private KTableEnhanced table;
	
	private static String lng(String property){ 
		return IntlObj.createMessage("un.asypca",property);
	}
	
	public static IntlObj inputRequired(Object val){
		return IntlFormat.createIntlMessageObject("un.asypca", "{0}, input required", new Object[]{val});
	}

	public static IntlObj alreadyExists(Object val){
		return IntlFormat.createIntlMessageObject("un.asypca", "{0}, data already exists", new Object[]{val});
	}

	public R_ManageLineData(D_Plan document, KNumberedSubDataSet line, KTableEnhanced table) {
		this.document = document;
		this.line = line;
		this.table = table;
	}

	private void addSubDataSet(KernelEvent e) {

		if (!checkData(e)){
			return;
		}

		// The new line comes from the collection and is filled from the editing area before
		// addDocument appends it; emptyAll then resets the form and RNK.
		DS_Line new_line = (DS_Line) line.createDocument();
		for(String mapped_data:ARR_DATA_MAP){
			new_line.ds("normal").getData(mapped_data).tryToSetContent(document.ds("LIND").getData(mapped_data).getContent());
		}
		
		line.addDocument(new_line);
		emptyAll(e);
	}
	 
	@Override
	protected void apply(KernelEvent e) {

		if(	e.getID() == 1427) {
			addSubDataSet(e);
		}	
		else if(	e.getID() == 1428) {
			deleteSubDataSet(e);
		}
		else if(	e.getID() == 1429) {
			readSubDataSet(e);
		}
		else if(	e.getID() == 1430) {
			updateSubDataSet(e);
		}
		
		// Runs after every event, matched or not: with RNK at -1 nothing is loaded, so add and
		// read are offered and update is hidden; once a read sets RNK the reverse holds. Delete
		// visibility (1428) is not touched here.
		if (document.ds("LIND").de("RNK").getInt(-1)==-1){
			document.setVisibleOperationEvent(1427,true);
			document.setVisibleOperationEvent(1429,true);
			document.setVisibleOperationEvent(1430,false);
		}
		else{
			document.setVisibleOperationEvent(1427,false);
			document.setVisibleOperationEvent(1429,false);
			document.setVisibleOperationEvent(1430,true);
		}
		
		// TOT mirrors the collection size after each event, e.g. 4 after adding to 3 lines.
		document.de("TOT").setInteger(line.countDocuments());
	}

	private boolean checkData(KernelEvent e) {

		DataField[] mandatory_fields = new DataField[]{
				document.ds("LIND").de("NBR"),
				document.ds("LIND").ds("CMP").de("COD"),
				document.ds("LIND").ds("CMP").de("NAM"),
				document.ds("LIND").ds("GRP").de("COD"),
				document.ds("LIND").ds("GRP").de("NAM"),
				document.ds("LIND").ds("DAT").de("STA"),
				document.ds("LIND").ds("DAT").de("WKS"),
				document.ds("LIND").ds("DAT").de("END")
		};

		for(DataField dfMandatory : mandatory_fields){
			// Blank means null or only whitespace; the first such field stops the check and is
			// reported by its human name, or by its internal name when it has none.
			if (dfMandatory.getContent()==null||dfMandatory.getContentString().trim().equals("")){
				String human = dfMandatory.getHumanName();
				if (human!=null){
					return showError(inputRequired(human));
				}
				else return showError(inputRequired(dfMandatory.getName()));
			}
		}
		
		int current_rank = document.ds("LIND").de("RNK").getInt(-1);
		String reference; 
		String line_reference;
		DataSet line_data;
		boolean reference_duplicated = false;

		reference = document.ds("LIND").de("NBR").getString("");
		for(int line_index = 1;line_index<=line.countDocuments();line_index++){
			if (line_index!=current_rank){
				line_data = line.at(line_index);
				line_reference = line_data.de("NBR").getString("");
				if (reference.equals(line_reference)){
					reference_duplicated = true;
					break;
				}
			}
		}

		if (reference_duplicated){
			return showError(alreadyExists(document.ds("LIND").de("NBR").getHumanName()));
		}

		String company; 
		String line_company;
		boolean company_duplicated = false;

		company = document.ds("LIND").ds("CMP").de("COD").getString("");
		// Same rule for the company code: a second line with an equal CMP.COD is rejected.
		for(int line_index = 1;line_index<=line.countDocuments();line_index++){
			if (line_index!=current_rank){
				line_data = line.at(line_index);
				line_company = line_data.ds("CMP").de("COD").getString("");
				if (company.equals(line_company)){
					company_duplicated = true;
					break;
				}
			}
		}

		if (company_duplicated){
			return showError(alreadyExists(document.ds("LIND").ds("CMP").de("COD").getHumanName()));
		}

		return true;
	}

	private void deleteSubDataSet(KernelEvent e) {

		int answer = KOptionPane.showConfirmDialog(DesktopMain.sharedInstance(), lng("Do you want to delete selected record? please confirm ..."), "Delete Confirmation",
				KOptionPane.YES_NO_OPTION,
				KOptionPane.QUESTION_MESSAGE);

		if (KOptionPane.YES_OPTION==answer){
			int index = -1;

			try{
				index = table.getRowSorter().convertRowIndexToModel(table.getSelectedRow())+1;
			}
			catch(Throwable th){
			}
			
			if (index!=-1){
				line.deleteDocument(index);
				// Clearing also resets RNK to -1, so no rank from an earlier read survives the
				// deletion.
				emptyAll(e);
			}
		}
	}

	private void emptyAll(KernelEvent e) {
		document.ds("LIND").de("RNK").setInteger(-1);
		for(int map_i = 0;map_i < ARR_DATA_MAP.length;map_i++){
			String mapped_data = ARR_DATA_MAP[map_i];
			Object mapped_default = ARR_DATA_DEF[map_i];
			document.ds("LIND").getData(mapped_data).tryToSetContent(mapped_default);
		}		
	}

	private void readSubDataSet(KernelEvent e) {

		int index = -1;
		try{
			index = table.getRowSorter().convertRowIndexToModel(table.getSelectedRow())+1;
		}
		catch(Throwable th){
		}
		// RNK takes the line's position so a later update writes back to this line and checkData
		// skips it; with no usable selection the form is cleared instead.
		if (index!=-1){
			DS_Line selected_line = (DS_Line) line.at(index);
			for(String mapped_data:ARR_DATA_MAP){
				document.ds("LIND").de("RNK").setInteger(index);
				document.ds("LIND").getData(mapped_data).tryToSetContent(selected_line.ds("normal").getData(mapped_data).getContent());
			}
		}
		else{
			emptyAll(e);
		}
	}

	private boolean showError(IntlObj message) {
	
		KOptionPane.showMessageDialog(	DesktopMain.sharedInstance(), 
		                                message,
		                                lng("Error"), 
		                                KOptionPane.ERROR_MESSAGE);
		// Always false, so checkData can return the dialog call directly as its failure result.
		return false;
	}

	private void updateSubDataSet(KernelEvent e) {

		if (!checkData(e)){
			return;
		}

		// Only a line loaded by read has a rank; at -1 the validated input is neither stored nor
		// cleared.
		int index = document.ds("LIND").de("RNK").getInt(-1);
		if (index!=-1){
			DS_Line selected_line = (DS_Line) line.at(index);
			for(String mapped_data:ARR_DATA_MAP){
				selected_line.ds("normal").getData(mapped_data).tryToSetContent(document.ds("LIND").getData(mapped_data).getContent());
			}
			// Clearing after the write-back resets RNK, which switches apply back to add mode.
			emptyAll(e);
		}
	}
}
