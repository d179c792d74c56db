/*
 * For any operation other than "New", enables the description of the note slot one past the
 * existing notes, so the operator can write a new note; with two notes stored, slot 3 is opened.
 * R_EnableDisable opens the last existing note instead.
 */
package un.asypca.mts.client.rules;

import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;

import un.asypca.mts.D_Pca;

public class R_InitializationNote extends Rule {

    private D_Pca doc;

    public R_InitializationNote(D_Pca doc) {
        this.doc = doc;
    }

    protected void apply(KernelEvent e) {
        String className = doc.getOperationClassName();

        // Enable the description of a new note
        if (!"New".equals(className)) {

            KNumberedSubDataSet ds_note
                    = (KNumberedSubDataSet) doc.ds("NOT");

            // Creates a next document 
            DataSet note_new = ds_note.at(ds_note.countDocuments() + 1);

            // Actual Description
            note_new.de("DSC").setEnabled(true);

        }
    }
}
