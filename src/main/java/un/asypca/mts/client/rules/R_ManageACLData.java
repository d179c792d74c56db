/*
 * Edits the ACL list of the audit sheet through an entry row, the ACLD dataset, and a table
 * showing the ACL sub-dataset. apply routes four operation IDs to add, delete, read and update,
 * then sets button visibility from the RNK field and recalculates totals. Read copies a selected
 * record into ACLD and stores its number in RNK, and update writes ACLD back to that record. Add
 * appends ACLD as a new record stamped with the user name, and add, update and delete each clear
 * ACLD and reset RNK to -1 when they succeed. Only the user named in a record's USR may load or
 * delete it.
 */
package un.asypca.mts.client.rules;

import so.i18n.IntlFormat;
import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.DataField;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asypca.mts.DS_Ac;
import un.asypca.mts.D_Pca;
import un.asypca.utils.client.KTableEnhanced;

public class R_ManageACLData extends Rule {
    
    /**
     * Default values by position for the fields in ARR_DATA_MAP, so both arrays must keep the same
     * length and order. USR, PAA and NAA reset to "", DAT to null, and TSA and TSB to 0.0.
     */
    private static Object[] ARR_DATA_DEF = new Object[]{"", null, "", 0d, "", 0d};
    private static String[] ARR_DATA_MAP = new String[]{"USR", "DAT","PAA", "TSA", "NAA", "TSB"};
    
    private static String lng(String property) {
        return IntlObj.createMessage("un.asypca", property);
    }
    
    // Static method to create intlized messages
    public static IntlObj inputRequired(Object val) {
        return IntlFormat.createIntlMessageObject(
                "un.asypca",
                "{0}, input required",
                new Object[] {val});
    }
    
    private KNumberedSubDataSet acl;
    private D_Pca document;
    private KTableEnhanced table;
    
    public R_ManageACLData(D_Pca document, KNumberedSubDataSet acl, KTableEnhanced table) {
        this.document = document;
        this.acl = acl;
        this.table = table;
    }
    
    private void addSubDataSet(KernelEvent e) {
        
        if(!checkData(e)) return;

        // The six values are copied before USR is overwritten, so a new record's author is the
        // current user, not whatever ACLD held.
        DS_Ac new_acl = (DS_Ac) acl.createDocument();

        // Copy values 
        for(String mapped_data : ARR_DATA_MAP) {
            new_acl.ds("normal").getData(mapped_data)
                .tryToSetContent(document.ds("ACLD").getData(mapped_data).getContent());
        }
        
        //Auditor Name
        new_acl.ds("normal").getData("USR").tryToSetContent(
                DesktopMain.getUserName());
        
        acl.addDocument(new_acl);
        // Empty Data
        emptyAll(e);
    }
    
    protected void apply(KernelEvent e) {
        
        // Any other event ID skips the four actions but still refreshes button visibility and
        // totals below.
        if (e.getID() == 1327) {
            addSubDataSet(e);
        } else if (e.getID() == 1330) {
            deleteSubDataSet(e);
        } else if (e.getID() == 1333) {
            readSubDataSet(e);
        } else if (e.getID() == 1336) {
            updateSubDataSet(e);
        }
        // because the table has allow one selection, do
        // Enable or Disable of Buttons when nothing are selected or changed
        if (document.ds("ACLD").de("RNK").getInt(-1) == -1) {
            // No record is being edited
            document.setVisibleOperationEvent(
                    1327, true);
            document.setVisibleOperationEvent(
                    1333, true);
            document.setVisibleOperationEvent(
                    1336, false);
        } else {
            // A record is being edited
            document.setVisibleOperationEvent(
                    1327, false);
            document.setVisibleOperationEvent(
                    1333, false);
            document.setVisibleOperationEvent(
                    1336, true);
        }
        
        //update totals
         new TotalsCalculator(document).calculate();
    }
    
    private boolean checkData(KernelEvent e) {
        
        // USR is not among the checked fields; add sets it from the user name anyway.
        DataField[] mandatory_fields = new DataField[]{
            document.ds("ACLD").de("DAT"),
            document.ds("ACLD").de("PAA"),
            document.ds("ACLD").de("TSA"),
            document.ds("ACLD").de("NAA"),
            document.ds("ACLD").de("TSB"),
        };
        
        for(DataField dfMandatory : mandatory_fields) {
            // note. if it is disabled there it is no Mandatory
            if(!dfMandatory.isEnabled())
                continue;
            
            // A field counts as missing when its content is null or its text is blank after trim.
            // The first missing enabled field shows its error and ends the check with false.
            if(dfMandatory.getContent() == null ||
                dfMandatory.getContentString().trim().equals("")) {
                
                String human = dfMandatory.getHumanName();
                
                if(human != null) {
                    return showError(inputRequired(human));
                }
                else {
                    return showError(inputRequired(dfMandatory.getName()));
                }
            }
        }
        return true;
    }
    
    private void deleteSubDataSet(KernelEvent e) {
        
        int answer = KOptionPane.showConfirmDialog(
                DesktopMain.sharedInstance(),
                lng("Do you want to delete selected record? please confirm ..."),
                "Delete Confirmation",
                KOptionPane.YES_NO_OPTION,
                KOptionPane.QUESTION_MESSAGE);
        
        if (KOptionPane.YES_OPTION == answer) {
            int index = -1;

            // Just delete row selected 
            try {
                // Converts the selected view row to a model row, which follows the table's
                // sorting, and adds 1 because records are numbered from 1; model row 0 becomes
                // record 1. With no selection the row is -1, the conversion throws, and index
                // stays -1, so nothing is deleted.
                index = table.getRowSorter().convertRowIndexToModel(table.
                        getSelectedRow())
                        + 1;
            } catch (Throwable ex) {
                // No row selected
            }
            
            if (index != -1) {
                // Only the record's author may delete it
                String username = acl.at(index).de("USR").getString("");
                
                // The record's USR, read with "" as fallback, must equal the logged-in user name.
                // Otherwise a message refuses the delete and ACLD is left as it is.
                if(username.equals(DesktopMain.getUserName())) {
                    acl.deleteDocument(index);
                    // Empty Data
                    emptyAll(e);
                } else {
                    KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                    lng("It is not allowed to delete this record")); 
                }
            }
        }
    }
    
    private void emptyAll(KernelEvent e) {
        // Set Index to -1 fo not op
        document.ds("ACLD").de("RNK").setInteger(-1);
        
        for(int map_i = 0; map_i < ARR_DATA_MAP.length; map_i ++ ) {
            String mapped_data = ARR_DATA_MAP[map_i];
            Object mapped_default = ARR_DATA_DEF[map_i];

            document.ds("ACLD").getData(mapped_data).tryToSetContent(mapped_default);
        }
    }
    
    private void readSubDataSet(KernelEvent e) {
        
        int index = -1;

        // Map the selected table row to the model index
        try {
            index = table.getRowSorter().convertRowIndexToModel(table.
                    getSelectedRow()) + 1;
        } catch (Throwable ex) {
            // No row selected
        }
        
        // A record owned by another user is neither loaded nor cleared, so ACLD and RNK keep their
        // previous content. Only a missing selection clears the entry row.
        if (index != -1) {
            // Only the record's author may edit it
            String username = acl.at(index).de("USR").getString("");
            
            if(username.equals(DesktopMain.getUserName())) {
                DS_Ac selected_acl = (DS_Ac) acl.at(index);
                 
                for(String mapped_data : ARR_DATA_MAP) {
                    document.ds("ACLD").de("RNK").setInteger(index);
                    document.ds("ACLD").getData(mapped_data).tryToSetContent(
                        selected_acl.ds("normal").getData(mapped_data).getContent()
                    );   
                }
            }
        }
        else
            emptyAll(e);
    }
    
    private boolean showError(IntlObj message) {
        KOptionPane.showMessageDialog(DesktopMain.sharedInstance(),
                message,                 
                lng("Error"),
                KOptionPane.ERROR_MESSAGE);
        return false;
    }
    
    private void updateSubDataSet(KernelEvent e) {
         
        if(!checkData(e)) return;

        // Uses the record number stored by readSubDataSet, not the current table selection, so
        // moving the selection after a read does not change which record is updated.
        int index = document.ds("ACLD").de("RNK").getInt(-1);

        if (index != -1) {
             // get the document in sub dataset 
            DS_Ac selected_acl = (DS_Ac) acl.at(index);

            // Copy values
            for(String mapped_data : ARR_DATA_MAP) {
                selected_acl.ds("normal").getData(mapped_data)
                    .tryToSetContent(document.ds("ACLD").getData(mapped_data).getContent());
            }
            
            // Empty Data
            emptyAll(e);
        }
    }
}
