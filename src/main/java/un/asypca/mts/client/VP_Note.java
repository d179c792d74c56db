/*
 * Shows one note as a fixed-layout Swing page bound to the data set attached to the page, not to a
 * document. The note's date and description are read directly from that set, while the author's
 * name and user come from its "AUT" sub-set. Labels and fields are placed at absolute positions
 * shifted by a shared top offset, with a tall memo for the description.
 */
package un.asypca.mts.client;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.DataSet;

import un.adtcommons.client.visual.AWVisualTemplate;

public class VP_Note extends AWVisualTemplate {

    private static String lng(final String property) {
        return IntlObj.createMessage("un.asypca", property);
    }
    private transient ElfField F_AUT_NAM = ElfVisualPage.elfFieldPool.getElfField();
    private transient ElfField F_AUT_USR = ElfVisualPage.elfFieldPool.getElfField();

    public VP_Note() {
        super("pca.plan.note", 937, 958);
        this.initVisualControlsI18n();
    }

    @Override
    public void initFacets() {
        // DAT and DSC are elements of the note itself, while NAM and USR are read one level down
        // under "AUT".
        final DataSet note = this.getAttachedDataSet();
        this.addFacetDate(this.F_DAT, note.de("DAT"), "Date");
        this.addFacetText(this.F_AUT_NAM, note.ds("AUT").de("NAM"), "X35");
        this.addFacetText(this.F_AUT_USR, note.ds("AUT").de("USR"), "X35");
        this.addFacetMemo(this.F_DSC, note.de("DSC"));
    }

    @Override
    public void initRules() {
        this.getAttachedDataSet();
    }
    /**
     * Although declared after the methods, these fields are initialized before the constructor
     * body runs, like all instance initializers.
     */
    private transient ElfField F_DAT = ElfVisualPage.elfFieldPool.getElfField();
    private transient ElfField F_DSC = ElfVisualPage.elfFieldPool.getElfField();

    @Override
    public void initVisualControls() {
        this.addTitleStripe(0, 0, 500, 25, this.lng("Note"));
        // As on the general page, top lifts rows by 62 pixels: the "Date" label lands at y 50.
        int top = -62;
        this.add(84, 112 + top, 408, 20, this.lng("Date"));
        this.add(84, 136 + top, 408, 20, this.F_DAT, this.lng("Date"));
        this.add(512, 92 + top, 290, 20, this.lng("Full Name"));
        this.add(512, 123 + top, 290, 20, this.F_AUT_NAM, this.lng("Full Name"));
        this.add(512, 145 + top, 290, 20, this.lng("User Name"));
        this.add(512, 162 + top, 290, 20, this.F_AUT_USR, this.lng("User Name"));
        this.addTitleStripe(84, 200 + top, 836, 25, this.lng("Description"));
        // The memo starts at y 235 - 62 = 173 and is 700 high, so it ends at 873, inside the 958
        // size passed to the template.
        this.add(84, 235 + top, 836, 700, this.F_DSC, this.lng("Description"));
    }
}
