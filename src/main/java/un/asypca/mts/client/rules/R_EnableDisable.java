/*
 * Sets which parts of the audit-sheet form can be edited and which list buttons show for the
 * current operation. Each call first disables a fixed set of datasets and fields and hides twelve
 * operation buttons, then turns editing back on according to the operation class name. The result
 * therefore depends only on that name, not on what an earlier call left enabled. "New" opens the
 * header and schedule fields; every other class opens the latest note's description, and "Modify",
 * "Submit" and "Final Report" add their own fields and buttons.
 */
package un.asypca.mts.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.mts.D_Pca;
import un.asypca.mts.client.VD_Pca;

public class R_EnableDisable extends Rule {
    
    private D_Pca doc;
    private VD_Pca vd;
    
    public R_EnableDisable(D_Pca doc, VD_Pca vd) {
        this.doc = doc;
        this.vd = vd;
    }
    
    protected void apply(KernelEvent e) {
        // Compared with equals on string literals, so a null class name matches none of the
        // branches below.
        String className = doc.getOperationClassName();
        
        // General Disable for all Document
        
        doc.ds("PLA").setEnabled(false);
        doc.ds("CMP").setEnabled(false);
        doc.ds("TPA").setEnabled(false);
        doc.de("URL").setEnabled(false);
        doc.ds("ADT").setEnabled(false);
        doc.ds("GRP").setEnabled(false);
        doc.ds("SAU").setEnabled(false);
        doc.ds("TOT").setEnabled(false);
        doc.ds("APRD").setEnabled(false);
        doc.ds("AEXD").setEnabled(false);
        doc.ds("ACLD").setEnabled(false);
        
        // View Operation Disable for all Buttons on Aproving, Examining 
        // And Clearance table
        doc.setVisibleOperationEvent(1325, false);
        doc.setVisibleOperationEvent(1328, false);
        doc.setVisibleOperationEvent(1331, false);
        doc.setVisibleOperationEvent(1334, false);
        
        // This group of four is handled as add, delete, read and update by R_ManageAEXData, and
        // the next group the same way by R_ManageACLData. All start hidden here, and those rules
        // later show them according to whether a record is being edited.
        doc.setVisibleOperationEvent(1326, false);
        doc.setVisibleOperationEvent(1329, false);
        doc.setVisibleOperationEvent(1332, false);
        doc.setVisibleOperationEvent(1335, false);
        
        doc.setVisibleOperationEvent(1327, false);
        doc.setVisibleOperationEvent(1330, false);
        doc.setVisibleOperationEvent(1333, false);
        doc.setVisibleOperationEvent(1336, false);
        
        // General Disable for tree report
        doc.de("AUDIT_REPORT").setEnabled(false);
        
        // Specific Enable for each Document
        if ("New".equals(className)) {
            // Failures while hiding the four forms are ignored, so the field enabling below still
            // runs.
            try {
                vd.setFormVisible(vd.getVfAp(), false);
                vd.setFormVisible(vd.getVfAc(), false);
                vd.setFormVisible(vd.getVfAe(), false);
                vd.setFormVisible(vd.getVfNote(), false);
            } catch (Throwable ex) {

            }
            // Header Data
            doc.ds("CMP").de("COD").setEnabled(true);
            doc.ds("PLA").de("YEA").setEnabled(true);
            doc.ds("PLA").de("REF").setEnabled(true);
            doc.ds("CMP").de("CPE").setEnabled(true);
            doc.ds("ADT").de("COD").setEnabled(true);
            // Schedule Information
            doc.ds("TPA").de("FRO").setEnabled(true);
            doc.ds("TPA").de("TO").setEnabled(true);
            // Company URL
            doc.de("URL").setEnabled(true);
            // Audit Day
            doc.ds("TPA").de("STA").tryToSetContent(0);
            // Records the 0 just written as the field's original content, so the reset value
            // becomes the field's baseline.
            doc.ds("TPA").de("STA").changeOriginalContent();
            doc.ds("TPA").de("DAY").setEnabled(true);
            // report
            doc.de("AUDIT_REPORT").setEnabled(true);
        } else {
            // Get Latest Note to allow Operator update.
            KNumberedSubDataSet ds_note = 
                    (KNumberedSubDataSet) doc.ds("NOT");

            // Notes are addressed from 1, so at(countDocuments()) is the last existing note; with
            // three notes this is note 3.
            DataSet note_current = ds_note.at(ds_note.countDocuments());

            // Actual Description
            note_current.de("DSC").setEnabled(true);
        }
        
        if ("Modify".equals(className)) {
            // Shows the add, delete and read buttons of all three lists but keeps 1334, 1335 and
            // 1336 hidden. R_ManageAEXData and R_ManageACLData show 1335 and 1336 only once a
            // record has been loaded into their entry row.
            doc.setVisibleOperationEvent(1325, true);
            doc.setVisibleOperationEvent(1328, true);
            doc.setVisibleOperationEvent(1331, true);
            doc.setVisibleOperationEvent(1334, false);
            
            doc.setVisibleOperationEvent(1326, true);
            doc.setVisibleOperationEvent(1329, true);
            doc.setVisibleOperationEvent(1332, true);
            doc.setVisibleOperationEvent(1335, false);
            
            doc.setVisibleOperationEvent(1327, true);
            doc.setVisibleOperationEvent(1330, true);
            doc.setVisibleOperationEvent(1333, true);
            doc.setVisibleOperationEvent(1336, false);
            doc.ds("APRD").setEnabled(true);
            doc.ds("AEXD").setEnabled(true);
            doc.ds("ACLD").setEnabled(true);
        } else if ("Submit".equals(className)) {
            
            // Company URL
            doc.de("URL").setEnabled(true);
            // Audit Day
            doc.ds("TPA").de("STA").setEnabled(true);
            doc.ds("TPA").de("DAY").setEnabled(true);
            // report
            doc.de("AUDIT_REPORT").setEnabled(true);
        } else if ("Final Report".equals(className)) {
            // Audit Day
            doc.ds("TPA").de("STA").setEnabled(true);
            doc.ds("TPA").de("DAY").setEnabled(true);
            
            // report
            doc.de("AUDIT_REPORT").setEnabled(true);
        }
    }
}
