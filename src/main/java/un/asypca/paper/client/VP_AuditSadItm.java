/*
 * Builds a Swing form page for auditing one customs declaration item inside a working paper, and
 * binds it to the data. The page shows a read-only header, a search-criteria box and the item's
 * office and reference rows. Below them sit two copies of the item detail: block 0 is bound to the
 * item's "CUR" data set and block 1 to its "NEW" data set. The constructor takes the two-entry
 * field arrays from the shared field pool, initVisualControls places every widget at absolute
 * coordinates, initFacets binds each field to a data element with a format, and initRules disables
 * the header and CUR inputs while leaving much of the NEW block open. Each block's eight tax lines
 * come from getTaxDataSet, which can add lines and keeps state in checkAll between ranks, so ranks
 * must be asked for from 1 to 8 in order.
 */
package un.asypca.paper.client;

import java.awt.event.ActionEvent;

import javax.swing.JLabel;

import so.i18n.IntlObj;
import so.kernel.client.elf.ElfField;
import so.kernel.client.elf.ElfVisualPage;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;
import so.kernel.core.KNumberedSubDocument;
import so.kernel.core.KernelEvent;
import so.swing.IconResourcer;
import so.swing.KButton;

import un.adtcommons.client.visual.AWVisualTemplate;
import un.adtcommons.client.visual.DHMMapManager;
import un.asypca.paper.DS_AuditSadItm;
import un.asypca.paper.DS_AuditSup;
import un.asypca.paper.DS_AuditSupNew;
import un.asypca.paper.DS_AuditTax;
import un.asypca.paper.DS_AuditTaxNew;
import un.asypca.paper.D_WrkPaper;
import un.asypca.paper.client.rules.R_OpenTar;

/**
 * Page widgets are either single fields for header data or two-entry arrays for per-item data,
 * where [0] always means the CUR block and [1] the NEW block, so layout, binding and rules can
 * share one index.
 */
public class VP_AuditSadItm extends AWVisualTemplate {

    /**
     * Set by getTaxDataSet when reading rank 1 through at() throws. While it is true, ranks 2 to 8
     * of the same block skip at() and go straight to the add-or-read path. initItmFacets sets it
     * back to false before each block's rank 1, so a failure in the CUR block never carries into
     * the NEW block.
     */
    boolean checkAll= false;

    private static final long serialVersionUID = 1L;
    private int pageNumber;

    /**
     * Working paper identity (year, serial letter, number, date), bound to the document's IDE data
     * set and made read-only in initRules.
     */
    private transient ElfField Fld_IdeYea = elfFieldPool.getElfField();

    private transient ElfField Fld_IdeSer = elfFieldPool.getElfField();
    private transient ElfField Fld_IdeNbr = elfFieldPool.getElfField();
    private transient ElfField Fdt_IdeDat = elfFieldPool.getElfField();

    private transient ElfField fld_AdtTypCod = ElfVisualPage.elfFieldPool.getElfField();
    private transient ElfField fld_AdtTypDsc = ElfVisualPage.elfFieldPool.getElfField();
    /**
     * Category code and description are laid out and bound to ADT.CAT. The code goes through a
     * history lookup built from the AUDIT_CATEGORY table. Both are disabled in initRules.
     */
    private transient ElfField fld_AdtCatCod = ElfVisualPage.elfFieldPool.getElfField();
    private transient ElfField fld_AdtCatDsc = ElfVisualPage.elfFieldPool.getElfField();

    /**
     * Search criteria fields are bound to the document's TMP.SAD data set rather than to the
     * attached item, and initRules never disables them, so they stay open for entry.
     */
    private transient ElfField Fcx_Cri_CuoCod = elfFieldPool.getElfField();
    private transient ElfField Fcx_Cri_CuoNam = elfFieldPool.getElfField();
    private transient ElfField Fld_Cri_RegYer = elfFieldPool.getElfField();
    private transient ElfField Fld_Cri_RegSer = elfFieldPool.getElfField();
    private transient ElfField Fld_Cri_RegNbr = elfFieldPool.getElfField();
    private transient ElfField Fld_Cri_ItmNbr = elfFieldPool.getElfField();

    /**
     * Created in initVisualControls. A click fires kernel event 3029 with the working paper
     * document as the source.
     */
    private transient KButton Btn_TaxSim = null;

    // CUSTOMS CLEARANCE OFFICE
    private transient ElfField Fcx_1a = elfFieldPool.getElfField();
    private transient ElfField Fld_1b = elfFieldPool.getElfField();
    /**
     * Item-level office and reference fields. Fcx_Aa and Fcx_Ab take the office from itm.CUO,
     * Fld_Bg, Fld_Be and Fld_Be2 the assessment from itm.AST, Fld_Af, Fld_Ad and Fld_Ae the
     * registration from itm.REG, and Fld_Bl, Fld_Bi and Fld_Bj the receipt from itm.RCP. All are
     * disabled in initRules.
     */
    private transient ElfField Fcx_Aa = elfFieldPool.getElfField();
    private transient ElfField Fcx_Ab = elfFieldPool.getElfField();
    private transient ElfField Lbl_Aa = elfFieldPool.getElfField();
    private transient ElfField Fld_Ad = elfFieldPool.getElfField();
    private transient ElfField Fld_Ae = elfFieldPool.getElfField();
    private transient ElfField Fld_Af = elfFieldPool.getElfField();
    private transient ElfField Fld_Be = elfFieldPool.getElfField();
    private transient ElfField Fld_Be2 = elfFieldPool.getElfField();
    private transient ElfField Fld_Bg = elfFieldPool.getElfField();
    /**
     * Payment situation text and amount. Each exists once, is placed only under the NEW block, and
     * is bound to itm.AST.SIT and itm.FIN.AMT.TBP respectively. Both are read-only.
     */
    private transient ElfField Fld_SitPay = elfFieldPool.getElfField();
    private transient ElfField Fld_SitAmt = elfFieldPool.getElfField();
    private transient ElfField Fld_Bi = elfFieldPool.getElfField();
    private transient ElfField Fld_Bj = elfFieldPool.getElfField();
    private transient ElfField Fld_Bl = elfFieldPool.getElfField();
    private transient JLabel lbl_Cmp = new JLabel();

    /**
     * Static, so lng runs once for it when the class is loaded, not each time a page is built.
     */
    private static String defaultCmpLabel =
        // ---- Translation
        lng("Exporter/Consignee - name & address");

    /**
     * Company code and name, bound to the document's CMP data set with the X17 and X75 formats.
     * Both are read-only.
     */
    private transient ElfField Fld_2a = elfFieldPool.getElfField();
    private transient ElfField Ftx_2b = elfFieldPool.getElfField();

    /**
     * Declarant code and name, bound to itm.DEC. The code keeps an entry history under the key
     * history_14a.
     */
    private transient ElfField Fld_14a = elfFieldPool.getElfField();
    private transient ElfField Ftx_14b = elfFieldPool.getElfField();
    private transient ElfField Fcx_15a = elfFieldPool.getElfField();
    private transient ElfField Fcx_15b = elfFieldPool.getElfField();
    /**
     * One label shared by both blocks. changeTotalLabel rewrites its text to the tax count, so the
     * initial "(1 taxes)" is replaced on the first call with flgMore true.
     */
    private transient JLabel labTotalItem = new JLabel("(1 taxes)");

    private transient ElfField Fld_32_cri = elfFieldPool.getElfField();

    /**
     * Per-block item widgets. Each array holds two pooled fields, [0] for CUR and [1] for NEW.
     * initVisualControls(int) and initItmFacets use the same index, so a field's position and its
     * data element always belong to the same block.
     */
    private transient ElfField[] Fld_32;
    private transient ElfField[] Fld_33a;
    private transient ElfField[] Fld_33b;
    private transient ElfField[] Fld_33c;
    private transient ElfField[] Fld_33d;
    private transient ElfField[] Fld_33e;
    private transient ElfField[] Fld_31e;
    private transient ElfField[] Fcx_31f;
    private transient ElfField[] Fcx_34a;
    private transient ElfField[] Fld_34b;
    private transient ElfField[] Fld_35;
    private transient ElfField[] Fcx_36;
    private transient ElfField[] Fcx_31g;
    private transient ElfField[] Fcx_37a;
    private transient ElfField[] Fcx_37b;
    private transient ElfField[] Fld_38;
    private transient ElfField[] Ftx_31j;
    private transient ElfField[] Ftx_31k;
    private transient ElfField[] Fcx_41a;
    private transient ElfField[] Fld_41b;
    private transient ElfField[] Fld_42;
    private transient ElfField[] Fld_46;

    /**
     * Tax grid of eight rows by five columns. Letter a is the tax code, b the base, c the rate, d
     * the amount and e the payment method. The digit 1 to 8 is the rank of the tax line that
     * getTaxDataSet returns for that row.
     */
    private transient ElfField[] Fld_47a1;
    private transient ElfField[] Fld_47b1;
    private transient ElfField[] Fld_47c1;
    private transient ElfField[] Fld_47d1;
    private transient ElfField[] Fld_47e1;
    private transient ElfField[] Fld_47a2;
    private transient ElfField[] Fld_47b2;
    private transient ElfField[] Fld_47c2;
    private transient ElfField[] Fld_47d2;
    private transient ElfField[] Fld_47e2;
    private transient ElfField[] Fld_47a3;
    private transient ElfField[] Fld_47b3;
    private transient ElfField[] Fld_47c3;
    private transient ElfField[] Fld_47d3;
    private transient ElfField[] Fld_47e3;
    private transient ElfField[] Fld_47a4;
    private transient ElfField[] Fld_47b4;
    private transient ElfField[] Fld_47c4;
    private transient ElfField[] Fld_47d4;
    private transient ElfField[] Fld_47e4;
    private transient ElfField[] Fld_47a5;
    private transient ElfField[] Fld_47b5;
    private transient ElfField[] Fld_47c5;
    private transient ElfField[] Fld_47d5;
    private transient ElfField[] Fld_47e5;
    private transient ElfField[] Fld_47a6;
    private transient ElfField[] Fld_47b6;
    private transient ElfField[] Fld_47c6;
    private transient ElfField[] Fld_47d6;
    private transient ElfField[] Fld_47e6;
    private transient ElfField[] Fld_47a7;
    private transient ElfField[] Fld_47b7;
    private transient ElfField[] Fld_47c7;
    private transient ElfField[] Fld_47d7;
    private transient ElfField[] Fld_47e7;
    private transient ElfField[] Fld_47a8;
    private transient ElfField[] Fld_47b8;
    private transient ElfField[] Fld_47c8;
    private transient ElfField[] Fld_47d8;
    private transient ElfField[] Fld_47e8;
    /**
     * Item total of duties and taxes and its payment method, bound to the block's TAX data set
     * itself rather than to any of its lines.
     */
    private transient ElfField[] Fld_47f;
    /**
     * Three view buttons from initButton, all hidden until changeTotalLabel shows the one at a
     * block index.
     */
    private transient KButton[] taxDetailButton =initButton(); 
    private transient ElfField[] Fld_47g;

    /**
     * Valuation grid per block. For each of invoice, external freight, internal freight,
     * insurance, other costs and deductions there is a foreign amount, a currency code, an
     * exchange rate and the amount in national monetary units, followed by total costs and CIF
     * value.
     */
    private transient ElfField[] Fld_Vit_Inv_Amt_Fcx;
    private transient ElfField[] Fcx_Vit_Inv_Cur_Cod;
    private transient ElfField[] Fld_Vit_Inv_Cur_Rat;
    private transient ElfField[] Fld_Vit_Inv_Amt_Nmu;
    private transient ElfField[] Fld_Vit_Efr_Amt_Fcx;
    private transient ElfField[] Fcx_Vit_Efr_Cur_Cod;
    private transient ElfField[] Fld_Vit_Efr_Cur_Rat;
    private transient ElfField[] Fld_Vit_Efr_Amt_Nmu;
    private transient ElfField[] Fld_Vit_Ifr_Amt_Fcx;
    private transient ElfField[] Fcx_Vit_Ifr_Cur_Cod;
    private transient ElfField[] Fld_Vit_Ifr_Cur_Rat;
    private transient ElfField[] Fld_Vit_Ifr_Amt_Nmu;
    private transient ElfField[] Fld_Vit_Ins_Amt_Fcx;
    private transient ElfField[] Fcx_Vit_Ins_Cur_Cod;
    private transient ElfField[] Fld_Vit_Ins_Cur_Rat;
    private transient ElfField[] Fld_Vit_Ins_Amt_Nmu;
    private transient ElfField[] Fld_Vit_Otc_Amt_Fcx;
    private transient ElfField[] Fcx_Vit_Otc_Cur_Cod;
    private transient ElfField[] Fld_Vit_Otc_Cur_Rat;
    private transient ElfField[] Fld_Vit_Otc_Amt_Nmu;
    private transient ElfField[] Fld_Vit_Ded_Amt_Fcx;
    private transient ElfField[] Fcx_Vit_Ded_Cur_Cod;
    private transient ElfField[] Fld_Vit_Ded_Cur_Rat;
    private transient ElfField[] Fld_Vit_Ded_Amt_Nmu;
    private transient ElfField[] Fld_Vit_Cst;
    private transient ElfField[] Fld_Vit_Cif;
    private transient ElfField[] Fld_Vit_Stv;
    /**
     * Second and third supplementary units of the tariff, bound to SUP ranks 2 and 3 in
     * initItmFacets. Rank 1 goes to field 41 instead.
     */
    private transient ElfField[] Fcx_Vit_Su1_Cod;
    private transient ElfField[] Fcx_Vit_Su1_Nam;
    private transient ElfField[] Fld_Vit_Su1_Qty;
    private transient ElfField[] Fcx_Vit_Su2_Cod;
    private transient ElfField[] Fcx_Vit_Su2_Nam;
    private transient ElfField[] Fld_Vit_Su2_Qty;

    /**
     * Passes the page key and size to the base template, then fills every per-block array from the
     * field pool before initVisualControlsI18n runs. The layout and binding code index into these
     * arrays by block.
     */
    public VP_AuditSadItm() {
        super("asypca.paper.SAD.itm", 950, 600);

        for( int fld = 0; fld < 2; fld++) {
        	// Every array gets exactly two pooled fields, one per block, so valid indices are 0
        	// and 1 only.
        	Fld_32 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_33a = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_33b = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_33c = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_33d = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_33e = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_31e = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_31f = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_34a = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_34b = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_35 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_36 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_31g = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_37a = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_37b = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_38 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Ftx_31j = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Ftx_31k = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_41a = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_41b = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_42 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_46 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };

            Fld_47a1 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47b1 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47c1 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47d1 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47e1 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47a2 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47b2 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47c2 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47d2 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47e2 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47a3 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47b3 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47c3 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47d3 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47e3 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47a4 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47b4 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47c4 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47d4 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47e4 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47a5 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47b5 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47c5 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47d5 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47e5 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47a6 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47b6 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47c6 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47d6 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47e6 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47a7 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47b7 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47c7 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47d7 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47e7 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47a8 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47b8 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47c8 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47d8 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47e8 = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_47f = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            taxDetailButton = initButton();
            Fld_47g = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };

            Fld_Vit_Inv_Amt_Fcx = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Efr_Amt_Fcx = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Ifr_Amt_Fcx = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Ins_Amt_Fcx = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Otc_Amt_Fcx = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Ded_Amt_Fcx = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_Vit_Inv_Cur_Cod = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Inv_Cur_Rat = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_Vit_Efr_Cur_Cod = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Efr_Cur_Rat = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_Vit_Ifr_Cur_Cod = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_Vit_Ifr_Cur_Cod = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Ifr_Cur_Rat = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_Vit_Ins_Cur_Cod = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Ins_Cur_Rat = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_Vit_Otc_Cur_Cod = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Otc_Cur_Rat = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_Vit_Ded_Cur_Cod = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Ded_Cur_Rat = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };

            Fld_Vit_Inv_Amt_Nmu = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Efr_Amt_Nmu = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Ifr_Amt_Nmu = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Ins_Amt_Nmu = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Otc_Amt_Nmu = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Ded_Amt_Nmu = new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Cst= new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Cif= new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_Vit_Su1_Cod= new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_Vit_Su1_Nam= new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Su1_Qty= new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_Vit_Su2_Cod= new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fcx_Vit_Su2_Nam= new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
            Fld_Vit_Su2_Qty= new ElfField[] { elfFieldPool.getElfField(), elfFieldPool.getElfField() };
        }
        // Inherited from the template and called only after all arrays above exist.
        initVisualControlsI18n();
    }

    /**
     * Places the title stripe, the company and working-paper boxes, the search criteria and the
     * item office and reference rows. It then lays out both item blocks and adds the
     * tax-simulation button. All coordinates are absolute pixels, and the top sections are shifted
     * by titledBorderX and titledBorderY.
     */
    public void initVisualControls() {
        // Shifts applied to the top sections: every x there gets +52 and every y gets +1 plus
        // PADDING. Moving the whole header only needs these two numbers changed.
        int titledBorderY = 1;
        int titledBorderX = 52;

        // The title stripe sits at the page origin and does not use the border offsets.
        addTitleStripeAndFlag(0, 0, 1100, 24, lng("Working paper - Audit S.A.D. Item"));
        // Company box starts at x 62 and y PADDING + 6. It holds the TRN label and company code at
        // y PADDING + 21 and the name at y PADDING + 46.
        addTitledBorder(10 + titledBorderX, titledBorderY + PADDING + 5, 425,
                        PADDING + 70 + BOTTOM_PADDING, lng("Company"));
        add(245 + titledBorderX, titledBorderY + PADDING + 20, 25, 20, lng("TRN"));
        add(275 + titledBorderX, titledBorderY + PADDING + 20, 140, 20,
            Fld_2a, lng("Company code"));
        add(30 + titledBorderX, titledBorderY + PADDING + 45, 385, 20,
            Ftx_2b, lng("Company name"));

        addTitledBorder(475 + titledBorderX, titledBorderY + PADDING + 13, 486,
                        PADDING + 60 + BOTTOM_PADDING, lng(""));
        // Working paper reference row: year at x 552, serial letter at 619 and number at 647, all
        // at y PADDING + 36, with the date to the right at x 755.
        add(500 + titledBorderX, titledBorderY + PADDING + 15, 150, 24, lng("Working Paper Reference"));
        add(500 + titledBorderX, titledBorderY + PADDING + 35, 60, 20, Fld_IdeYea,
            lng("Working paper year"));
        add(567 + titledBorderX, titledBorderY + PADDING + 35, 20, 20, Fld_IdeSer,
            lng("Working paper serial letter"));
        add(595 + titledBorderX, titledBorderY + PADDING + 35, 100, 20, Fld_IdeNbr,
            lng("Working paper number"));

        add(703 + titledBorderX, titledBorderY + PADDING + 15, 150, 24, lng("Date"));
        add(703 + titledBorderX, titledBorderY + PADDING + 35, 75, 20, Fdt_IdeDat,
            lng("Working paper date"));

        // Category label and fields sit 40 pixels under the reference row, still inside the same
        // untitled box.
        add(500 + titledBorderX, titledBorderY + PADDING + 55, 150, 24, lng("Category"));
        add(500 + titledBorderX, titledBorderY + PADDING + 75, 60, 20, fld_AdtCatCod,
            lng("Category - code"));
        add(567 + titledBorderX, titledBorderY + PADDING + 75, 230, 20, fld_AdtCatDsc,
            lng("Category - description"));

        // Search box spans 955 pixels from x 62. The fields inside are bound to TMP.SAD, not to
        // the attached item.
        addTitledBorder(10 + titledBorderX, titledBorderY + PADDING + 110, 955,
                        PADDING + 45 + BOTTOM_PADDING, lng("Search criteria"));

        add(30 + titledBorderX, titledBorderY + PADDING + 125, 150, 24, lng("Customs office"));
        add(30 + titledBorderX, titledBorderY + PADDING + 145, 70, 18, Fcx_Cri_CuoCod,
            lng("Customs clearance office - code"));
        add(105 + titledBorderX, titledBorderY + PADDING + 145, 273, 18, Fcx_Cri_CuoNam,
            lng("Customs clearance office - name"));
        add(552 + titledBorderX, titledBorderY + PADDING + 125, 200, 24, lng("Registration reference"));
        // Registration criteria after the +52 shift: year at x 604, one-letter serial at 679 and
        // number at 704, all 18 pixels high.
        add(552 + titledBorderX, titledBorderY + PADDING + 145, 70, 18, Fld_Cri_RegYer,
            lng("Declaration year "));
        add(627 + titledBorderX, titledBorderY + PADDING + 145, 20,18,  Fld_Cri_RegSer,
            lng("Registration - serial"));
        add(652 + titledBorderX, titledBorderY + PADDING + 145, 80, 18, Fld_Cri_RegNbr,
            lng("Registration - number"));
        add(752 + titledBorderX, titledBorderY + PADDING + 125, 200, 24, lng("Item number"));
        // Item number criterion is 30 pixels wide and uses the same Itm_Nbr numeric format as
        // field 32.
        add(752 + titledBorderX, titledBorderY + PADDING + 145, 30, 18, Fld_Cri_ItmNbr,
            lng("Item number - criteria"));

        // Moves the following rows 77 pixels down so the item office and reference rows sit under
        // the search box. The office label then lands at y 1 + 77 + PADDING + 110 = PADDING + 188.
        titledBorderY += 77;
        add(30 + titledBorderX, titledBorderY + PADDING + 110, 150, 24, lng("Customs office"));
        add(30 + titledBorderX, titledBorderY + PADDING + 130, 70, 18, Fcx_Aa,
            lng("Customs clearance office - code"));
        add(105 + titledBorderX, titledBorderY + PADDING + 130, 273, 18, Fcx_Ab,
            lng("Customs clearance office - name"));
        add(30 + titledBorderX, titledBorderY + PADDING + 148, 200, 24, lng("Assessment reference"));
        add(30 + titledBorderX, titledBorderY + PADDING + 170, 70, 20, Fld_Bg,
            lng("Assessment - date"));
        add(105 + titledBorderX, titledBorderY + PADDING + 170, 20,20, Fld_Be,
            lng("Assessment - serial number"));
        add(130 + titledBorderX, titledBorderY + PADDING + 170, 80, 20, Fld_Be2,
            lng("Assessment - number"));

        // From here x is absolute and titledBorderX is not added. The item's regime and
        // registration columns therefore start at x 552, while the registration criteria above
        // start at 604.
        add(552, titledBorderY + PADDING + 110, 150, 24, lng("Regime type"));
        add(552 , titledBorderY + PADDING + 130, 40, 18, Fcx_1a,
            lng("Type of Declaration"));
        add(598, titledBorderY + PADDING + 130, 20, 18, Fld_1b,
            lng("Declaration General Procedure code"));
        add(552, titledBorderY + PADDING + 148, 200, 24, lng("Registration reference"));
        add(552, titledBorderY + PADDING + 170, 70, 20, Fld_Af, lng("Registration - date"));
        add(627, titledBorderY + PADDING + 170, 20, 20, Fld_Ad, lng("Registration - serial"));
        add(652, titledBorderY + PADDING + 170, 80, 20, Fld_Ae, lng("Registration - number"));

        // Receipt reference uses the same date, serial and number pattern as the registration, at
        // x 752, 827 and 852.
        add(752, titledBorderY + PADDING + 148, 200, 24, lng("Receipt"));
        add(752, titledBorderY + PADDING + 170, 70, 20, Fld_Bl, lng("Receipt - date"));
        add(827, titledBorderY + PADDING + 170, 20, 20, Fld_Bi, lng("Receipt - serial number"));
        add(852, titledBorderY + PADDING + 170, 80, 20, Fld_Bj, lng("Receipt - number"));

        // Lays out block 0 (CUR) and then block 1 (NEW). Each call computes its own vertical
        // offset, so the order does not change positions.
        for (int count = 0; count<2; count++){
            initVisualControls(count);
        }

        // Anonymous subclass so the click can reach the enclosing page. The source of event 3029
        // is the document itself.
        Btn_TaxSim = new KButton() {

            // Reads the document at click time, so the event goes to whatever document the page
            // holds at that moment.
            public void actionPerformed(ActionEvent e) {
                D_WrkPaper doc = (D_WrkPaper) VP_AuditSadItm.this.getDocument();
                doc.fire(new KernelEvent(doc, 3029));
            }
        };
        // The image path goes through lng before IconResourcer loads it, and the same resolved
        // path is used for the normal, pressed and rollover states.
        Btn_TaxSim.setIcon(IconResourcer.getLngIcon(lng("img/bigcalcul.png")));
        Btn_TaxSim.setPressedIcon(IconResourcer.getLngIcon(lng("img/bigcalcul.png")));
        Btn_TaxSim.setRolloverIcon(IconResourcer.getLngIcon(lng("img/bigcalcul.png")));
        // Absolute position that does not depend on the border offsets or on either block's
        // offset.
        Btn_TaxSim.setBounds(1080, 750, 30, 35);
        add(Btn_TaxSim);

    }

    /**
     * Lays out one item block: static labels, the goods and tariff rows, the eight-row tax grid on
     * the left and the valuation grid on the right. Every y is shifted by the block's offset, and
     * x values are fixed.
     */
    private void initVisualControls(int itmIndex) {

        // Block 0 starts 247 pixels down and block 1 at 676. The "32 Item" label therefore sits at
        // y 297 for CUR and at y 726 for NEW.
        int vOffset = itmIndex==1 ? 676 : 247;

        // Tax grid y values are written from a base of 737, so subtracting 737 and adding vOffset
        // moves them with the block. CUR gives -490, which puts the first tax row at 989 - 490 =
        // 499. NEW gives -61, which puts it at 928.
        int vTaxOffset = -737+vOffset;
        // Both are 0, so every position below is the written number plus vOffset or vTaxOffset
        // only.
        int hTaxOffset = 0;
        int Y = 0;

        add(1, 52+vOffset+Y, 70, 16,lng("31 Packages"));
        add(82, 50+vOffset+Y, 465, 18,lng("Marks and numbers - Number and kind"));
        add(11, 68+vOffset+Y, 70, 16,lng("and"));
        add(11, 84+vOffset+Y, 70, 16,lng("description"));
        add(11, 100+vOffset+Y, 70, 16,lng("of goods"));
        add(82, 68+vOffset+Y, 97, 17,lng("Marks & no"));
        add(82, 86+vOffset+Y, 97, 17,lng("of packages"));
        add(82, 104+vOffset+Y, 97, 18,lng("Nbr & Kind"));
        add(82, 148+vOffset+Y, 120, 18,lng("Tariff Description"));
        add(82, 195+vOffset+Y, 140, 18,lng("Commercial Description"));

        // Tax rows are 19 pixels apart, from 989 to 1122 before the shift, followed by the total
        // row near 1145.
        add(1, 970+vTaxOffset+Y, 70, 15,lng("47 Calcul-"));
        add(11, 988+vTaxOffset+Y, 70, 15,lng("ation of"));
        add(11, 1006+vTaxOffset+Y, 70, 15,lng("taxes"));
        add(81+hTaxOffset+Y, 967+vTaxOffset, 37, 18,lng("Type"));
        add(128+hTaxOffset+Y, 967+vTaxOffset, 122, 18,lng("Tax base"));
        add(248+hTaxOffset+Y, 967+vTaxOffset, 105, 18,lng("Rate"));
        // Only the label text differs between blocks: NEW reads as the re-assessed total, CUR as
        // the plain item total.
        add(120+hTaxOffset, 1147+vTaxOffset+Y, 200, 18,itmIndex==1 ? lng("Total re-assessed amount for the item") : lng("Total item"));
        add(366+hTaxOffset, 967+vTaxOffset+Y, 105, 18,lng("Amount"));
        add(482+hTaxOffset, 967+vTaxOffset+Y, 23, 18,lng("MP"));
        add(552, 50+vOffset+Y, 55, 18,lng("32 Item"));
        add(612, 50+vOffset+Y, 195, 18,lng("33 Commodity code"));
        add(588, 68+vOffset+Y, 25, 18,lng("No.."));
        add(612, 89+vOffset+Y, 104, 18,lng("34 Cty. orig. Code"));
        add(722, 89+vOffset+Y, 135, 18,lng("35 Gross mass (kg)"));
        add(612, 128+vOffset+Y, 102, 18,lng("37 PROCEDURE"));
        add(722, 128+vOffset+Y, 135, 18,lng("38 Net mass (kg)"));
        add(612, 169+vOffset+Y, 136, 18,lng("41 Supplementary units"));
        add(920, 128+vOffset+Y, 124, 18,lng("CIF value"));
        add(925, 169+vOffset+Y, 175, 18,lng("46 Statistical value"));
        add(865, 89+vOffset+Y, 100, 18,lng("36 Prefer."));
        add(635, 209+vOffset+Y, 100, 24,lng("Amount"));
        add(795, 209+vOffset+Y, 100, 24,lng("FCX code"));
        // Valuation rows are 25 pixels apart, from 240 to 365 plus vOffset, with Total Costs at
        // 400. For CUR they run from y 487 to 612, to the right of the tax grid that starts at y
        // 499, so the two grids sit side by side.
        add(515, 240+vOffset+Y, 100, 24,lng("Invoice value .........."));
        add(515, 265+vOffset+Y, 100, 24,lng("External Freight ......"));
        add(515, 290+vOffset+Y, 100, 24,lng("Internal Freight ......"));
        add(515, 315+vOffset+Y, 100, 24,lng("Insurance ............."));
        add(515, 340+vOffset+Y, 100, 24,lng("Other costs .........."));
        add(515, 365+vOffset+Y, 100, 24,lng("Deductions ............"));
        add(765, 240+vOffset+Y, 20, 24,lng("in"));
        add(765, 265+vOffset+Y, 20, 24,lng("in"));
        add(765, 290+vOffset+Y, 20, 24,lng("in"));
        add(765, 315+vOffset+Y, 20, 24,lng("in"));
        add(765, 340+vOffset+Y, 20, 24,lng("in"));
        add(765, 365+vOffset+Y, 20, 24,lng("in"));
        add(865, 209+vOffset+Y, 100, 24,lng("Exchange rate"));
        add(975, 209+vOffset+Y, 100, 24,lng("Amount in"));
        add(865, 400+vOffset+Y, 80, 24,lng("Total Costs"));
                
        // Each widget takes the entry at itmIndex, so the same code places CUR fields in the upper
        // block and NEW fields in the lower one.
        add(553, 65+vOffset+Y,30,18,Fld_32[itmIndex],lng("Item number"));
        add(619, 65+vOffset+Y,90,18,Fld_33a[itmIndex],lng("Harmonized system commodity code"));
        add(721, 65+vOffset+Y,30,18,Fld_33b[itmIndex],lng("Commodity code (national precision # 2"));
        add(760, 65+vOffset+Y,45,18,Fld_33c[itmIndex],lng("Commodity code (national precision # 3"));
        add(820, 65+vOffset+Y,45,18,Fld_33d[itmIndex],lng("Commodity code (national precision # 4"));
        add(883, 65+vOffset+Y,45,18,Fld_33e[itmIndex],lng("Commodity code (national precision # 5"));
        add(184, 104+vOffset+Y,48,18,Fld_31e[itmIndex],lng("Number of packages - item"));
        add(247, 104+vOffset+Y,357,18,Fcx_31f[itmIndex],lng("Kind of packages - code"));
        add(625, 105+vOffset+Y,40,18,Fcx_34a[itmIndex],lng("Country of origin - code"));
        add(685, 105+vOffset+Y,30,18,Fld_34b[itmIndex],lng("Country of origin - region code"));
        add(724, 105+vOffset+Y,129,18,Fld_35[itmIndex],lng("Gross mass"));
        add(863, 105+vOffset+Y,70,18,Fcx_36[itmIndex],lng("Trade Agmt"));
        add(247, 123+vOffset+Y,357,18,Fcx_31g[itmIndex],lng("Kind of packages - name"));
        add(613, 145+vOffset+Y,55,18,Fcx_37a[itmIndex],lng("Extended customs procedure code"));
        add(679, 145+vOffset+Y,35,18,Fcx_37b[itmIndex],lng("Additional National code"));
        add(724, 145+vOffset+Y,129,18,Fld_38[itmIndex], lng("Net mass"));
        // Goods description is 29 pixels high, enough for the two-line X90*2*88 memo bound in
        // initItmFacets. The commercial description below is 17 pixels high.
        add(82, 165+vOffset+Y,522,29,Ftx_31j[itmIndex],lng("Description of goods"));
        add(82, 210+vOffset+Y,522,17,Ftx_31k[itmIndex],lng("Commercial description  of goods"));
        add(613, 185+vOffset+Y,45,18,Fcx_41a[itmIndex],lng("Supplementary units, code"));
        add(659, 185+vOffset+Y,90,18,Fld_41b[itmIndex],lng("Supplementary units, quantity"));
        add(758, 169+vOffset+Y,124,18,lng("42 Item Price"));
        add(760, 185+vOffset+Y,117,18,Fld_42[itmIndex],lng("Item price"));
        add(920, 145+vOffset+Y,177,18,Fld_Vit_Cif[itmIndex],lng("CIF amount in national monetary units"));
        add(925, 185+vOffset+Y,172,18,Fld_46[itmIndex],lng("Statistical value"));

        // First tax row. The code is at x 82, base at 130, rate at 250, amount at 367 and payment
        // method at 484, matching the column labels placed at y 967.
        add(82+hTaxOffset, 989+vTaxOffset+Y,36,18,Fld_47a1[itmIndex],lng("Duty - Tax code         (tax  1)"));
        add(130+hTaxOffset, 989+vTaxOffset+Y,105,18,Fld_47b1[itmIndex],lng("Duty - Tax base amount  (tax  1)"));
        add(250+hTaxOffset, 989+vTaxOffset+Y,104,18,Fld_47c1[itmIndex],lng("Duty - Tax rate         (tax  1)"));
        add(367+hTaxOffset, 989+vTaxOffset+Y,108,18,Fld_47d1[itmIndex],lng("Duty - Tax amount       (tax  1)"));
        add(484+hTaxOffset, 989+vTaxOffset+Y,15,18,Fld_47e1[itmIndex],lng("MP - Method of payment  (tax  1)"));
        add(82+hTaxOffset, 1008+vTaxOffset+Y,36,18,Fld_47a2[itmIndex],lng("Duty - Tax code         (tax  2)"));
        add(130+hTaxOffset, 1008+vTaxOffset+Y,105,18,Fld_47b2[itmIndex],lng("Duty - Tax base amount  (tax  2)"));
        add(250+hTaxOffset, 1008+vTaxOffset+Y,104,18,Fld_47c2[itmIndex],lng("Duty - Tax rate         (tax  2)"));
        add(367+hTaxOffset, 1008+vTaxOffset+Y,108,18,Fld_47d2[itmIndex],lng("Duty - Tax amount       (tax  2)"));
        add(484+hTaxOffset, 1008+vTaxOffset+Y,15,18,Fld_47e2[itmIndex],lng("MP - Method of payment  (tax  2)"));
        add(82+hTaxOffset, 1027+vTaxOffset+Y,36,18,Fld_47a3[itmIndex],lng("Duty - Tax code         (tax  3)"));
        add(130+hTaxOffset, 1027+vTaxOffset+Y,105,18,Fld_47b3[itmIndex],lng("Duty - Tax base amount  (tax  3)"));
        add(250+hTaxOffset, 1027+vTaxOffset+Y,104,18,Fld_47c3[itmIndex],lng("Duty - Tax rate         (tax  3)"));
        add(367+hTaxOffset, 1027+vTaxOffset+Y,108,18,Fld_47d3[itmIndex],lng("Duty - Tax amount       (tax  3)"));
        add(484+hTaxOffset, 1027+vTaxOffset+Y,15,18,Fld_47e3[itmIndex],lng("MP - Method of payment  (tax  3)"));
        add(82+hTaxOffset, 1046+vTaxOffset+Y,36,18,Fld_47a4[itmIndex],lng("Duty - Tax code         (tax  4)"));
        add(130+hTaxOffset, 1046+vTaxOffset+Y,105,18,Fld_47b4[itmIndex],lng("Duty - Tax base amount  (tax  4)"));
        add(250+hTaxOffset, 1046+vTaxOffset+Y,104,18,Fld_47c4[itmIndex],lng("Duty - Tax rate         (tax  4)"));
        add(367+hTaxOffset, 1046+vTaxOffset+Y,108,18,Fld_47d4[itmIndex],lng("Duty - Tax amount       (tax  4)"));
        add(484+hTaxOffset, 1046+vTaxOffset+Y,15,18,Fld_47e4[itmIndex],lng("MP - Method of payment  (tax  4)"));
        add(82+hTaxOffset, 1065+vTaxOffset+Y,36,18,Fld_47a5[itmIndex],lng("Duty - Tax code         (tax  5)"));
        add(130+hTaxOffset, 1065+vTaxOffset+Y,105,18,Fld_47b5[itmIndex],lng("Duty - Tax base amount  (tax  5)"));
        add(250+hTaxOffset, 1065+vTaxOffset+Y,104,18,Fld_47c5[itmIndex],lng("Duty - Tax rate         (tax  5)"));
        add(367+hTaxOffset, 1065+vTaxOffset+Y,108,18,Fld_47d5[itmIndex],lng("Duty - Tax amount       (tax  5)"));
        add(484+hTaxOffset, 1065+vTaxOffset+Y,15,18,Fld_47e5[itmIndex],lng("MP - Method of payment  (tax  5)"));
        add(82+hTaxOffset, 1084+vTaxOffset+Y,36,18,Fld_47a6[itmIndex],lng("Duty - Tax code         (tax  6)"));
        add(130+hTaxOffset, 1084+vTaxOffset+Y,105,18,Fld_47b6[itmIndex],lng("Duty - Tax base amount  (tax  6)"));
        add(250+hTaxOffset, 1084+vTaxOffset+Y,104,18,Fld_47c6[itmIndex],lng("Duty - Tax rate         (tax  6)"));
        add(367+hTaxOffset, 1084+vTaxOffset+Y,108,18,Fld_47d6[itmIndex],lng("Duty - Tax amount       (tax  6)"));
        add(484+hTaxOffset, 1084+vTaxOffset+Y,15,18,Fld_47e6[itmIndex],lng("MP - Method of payment  (tax  6)"));
        add(82+hTaxOffset, 1103+vTaxOffset+Y,36,18,Fld_47a7[itmIndex],lng("Duty - Tax code         (tax  7)"));
        add(130+hTaxOffset, 1103+vTaxOffset+Y,105,18,Fld_47b7[itmIndex],lng("Duty - Tax base amount  (tax  7)"));
        add(250+hTaxOffset, 1103+vTaxOffset+Y,104,18,Fld_47c7[itmIndex],lng("Duty - Tax rate         (tax  7)"));
        add(367+hTaxOffset, 1103+vTaxOffset+Y,108,18,Fld_47d7[itmIndex],lng("Duty - Tax amount       (tax  7)"));
        add(484+hTaxOffset, 1103+vTaxOffset+Y,15,18,Fld_47e7[itmIndex],lng("MP - Method of payment  (tax  7)"));
        add(82+hTaxOffset, 1122+vTaxOffset+Y,36,18,Fld_47a8[itmIndex],lng("Duty - Tax code         (tax  8)"));
        add(130+hTaxOffset, 1122+vTaxOffset+Y,105,18,Fld_47b8[itmIndex],lng("Duty - Tax base amount  (tax  8)"));
        add(250+hTaxOffset, 1122+vTaxOffset+Y,104,18,Fld_47c8[itmIndex],lng("Duty - Tax rate         (tax  8)"));
        add(367+hTaxOffset, 1122+vTaxOffset+Y,108,18,Fld_47d8[itmIndex],lng("Duty - Tax amount       (tax  8)"));
        add(484+hTaxOffset, 1122+vTaxOffset+Y,15,18,Fld_47e8[itmIndex],lng("MP - Method of payment  (tax  8)"));
        // Item total and its payment method sit one row under the eighth tax line.
        add(325+hTaxOffset,1145+vTaxOffset+Y, 150, 18,Fld_47f[itmIndex],lng("Item amount of Duties and taxes"));
        add(484+hTaxOffset,1144+vTaxOffset, 15, 18,Fld_47g[itmIndex],lng("Mode of payment for item amount"));
        
        // Foreign amounts are at x 625, currency codes at 795, rates at 865 and national amounts
        // at 975, under the column labels placed at y 209 plus vOffset.
        add(625, 240+vOffset+Y,120,18,Fld_Vit_Inv_Amt_Fcx[itmIndex],lng("Amount of the invoice in foreign currency"));
        add(625, 265+vOffset+Y,120,18,Fld_Vit_Efr_Amt_Fcx[itmIndex],lng("Amount of the external freight in foreign currency"));
        add(625, 290+vOffset+Y,120,18,Fld_Vit_Ifr_Amt_Fcx[itmIndex],lng("Amount of the internal freight in foreign currency"));
        add(625, 315+vOffset+Y,120,18,Fld_Vit_Ins_Amt_Fcx[itmIndex],lng("Amount of the insurance in foreign currency"));
        add(625, 340+vOffset+Y,120,18,Fld_Vit_Otc_Amt_Fcx[itmIndex],lng("Amount of the other costs in foreign currency"));
        add(625, 365+vOffset+Y,120,18,Fld_Vit_Ded_Amt_Fcx[itmIndex],lng("Amount of the deductions in foreign currency"));

        add(795, 240+vOffset+Y,45,18,Fcx_Vit_Inv_Cur_Cod[itmIndex],lng("Currency code for the invoice"));
        add(865, 240+vOffset+Y,85,18,Fld_Vit_Inv_Cur_Rat[itmIndex],lng("Currency rate for the invoice"));
        add(795, 265+vOffset+Y,45,18,Fcx_Vit_Efr_Cur_Cod[itmIndex],lng("Currency code for the external freight"));
        add(865, 265+vOffset+Y,85,18,Fld_Vit_Efr_Cur_Rat[itmIndex],lng("Exchange rate for the external freight"));
        add(795, 290+vOffset+Y,45,18,Fcx_Vit_Ifr_Cur_Cod[itmIndex],lng("Currency code for the internal freight"));
        add(865, 290+vOffset+Y,85,18,Fld_Vit_Ifr_Cur_Rat[itmIndex],lng("Exchange rate for the internal freight"));
        add(795, 315+vOffset+Y,45,18,Fcx_Vit_Ins_Cur_Cod[itmIndex],lng("Currency code for the insurance"));
        add(865, 315+vOffset+Y,85,18,Fld_Vit_Ins_Cur_Rat[itmIndex],lng("Exchange rate for the insurance"));
        add(795, 340+vOffset+Y,45,18,Fcx_Vit_Otc_Cur_Cod[itmIndex],lng("Currency code for the other costs"));
        add(865, 340+vOffset+Y,85,18,Fld_Vit_Otc_Cur_Rat[itmIndex],lng("Exchange rate for the other costs"));
        add(795, 365+vOffset+Y,45,18,Fcx_Vit_Ded_Cur_Cod[itmIndex],lng("Currency code for the deductions"));
        add(865, 365+vOffset+Y,85,18,Fld_Vit_Ded_Cur_Rat[itmIndex],lng("Exchange rate for the deductions"));

        add(975, 240+vOffset+Y,140,18,Fld_Vit_Inv_Amt_Nmu[itmIndex],lng("Amount of the invoice in national monetary units"));
        add(975, 265+vOffset+Y,140,18,Fld_Vit_Efr_Amt_Nmu[itmIndex],lng("Amount of the external freight in national monetary units"));
        add(975, 290+vOffset+Y,140,18,Fld_Vit_Ifr_Amt_Nmu[itmIndex],lng("Amount of the internal freight in national monetary units"));
        add(975, 315+vOffset+Y,140,18,Fld_Vit_Ins_Amt_Nmu[itmIndex],lng("Amount of the insurance in national monetary units"));
        add(975, 340+vOffset+Y,140,18,Fld_Vit_Otc_Amt_Nmu[itmIndex],lng("Amount of the other costs in national monetary units"));
        add(975, 365+vOffset+Y,140,18,Fld_Vit_Ded_Amt_Nmu[itmIndex],lng("Amount of the deductions in national monetary units"));
        add(975, 400+vOffset+Y,140,18,Fld_Vit_Cst[itmIndex],lng("Amount of added costs in national monetary units"));
        // Only the NEW block shows the payment situation. It sits 40 pixels under the total row,
        // at y 1185 - 61 = 1124 for NEW.
        if(itmIndex==1) {
        	add(120+hTaxOffset, 1187+vTaxOffset+Y, 200, 20,lng("Item re-assessed amount currently"));
        	add(325+hTaxOffset,1185+vTaxOffset+Y, 150, 20,Fld_SitPay,lng("Situation of Payment"));
            add(484+hTaxOffset,1185+vTaxOffset+Y, 150, 20,Fld_SitAmt,lng("Amount for the Situation of payment"));
        }
    }

    /**
     * Binds header and item fields to data elements with input formats. Header values come from
     * the working paper document and item values from the data set this page is attached to. Both
     * blocks are then bound through initItmFacets, and the payment situation fields last.
     */
    public void initFacets() {
        D_WrkPaper doc = (D_WrkPaper) getDocument();
        // Lookup selectors. With index 1, name lookups read model column 3 + 1 = 4. With index_
        // empty, history keys carry no suffix, for example "CUO_CODNAM".
        int index = 1;
        String index_ = "";
        DS_AuditSadItm itm = (DS_AuditSadItm) getAttachedDataSet();

        addFacetText(Fld_2a, doc.ds("CMP").de("COD"), "X17");
        addFacetMemo(Ftx_2b, doc.ds("CMP").de("NAM"), "X75");

        addFacetText(Fld_IdeYea, doc.ds("IDE").de("YEA"), "N4");
        addFacetText(Fld_IdeSer, doc.ds("IDE").de("SER"),"UN1");
        addFacetText(Fld_IdeNbr, doc.ds("IDE").de("NBR"), "N6");
        addFacetDate(Fdt_IdeDat, doc.ds("IDE").de("DAT"), "Date");

        // Category code history comes from doc.htI18n for AUDIT_CATEGORY at column 0, keyed
        // PCA_CATEGORY.
        addFacetHistorize(fld_AdtCatCod, doc.ds("ADT").ds("CAT").de("COD"),doc.htI18n("AUDIT_CATEGORY",0), "PCA_CATEGORY");
        addFacetText(fld_AdtCatDsc, doc.ds("ADT").ds("CAT").de("DSC"), "X75");

        // Criteria office code and name both use the UN_CUO_TAB model, the code from column 0 and
        // the name from column 4. They share history keys with the item office fields bound
        // further down.
        addFacetHistorize(Fcx_Cri_CuoCod, doc.ds("TMP").ds("SAD").ds("CUO").de("COD"),
                          DHMMapManager.getModel(doc, "UN_CUO_TAB", 0),"CUO_CODNAM" + index_);
        addFacetHistorize(Fcx_Cri_CuoNam, doc.ds("TMP").ds("SAD").ds("CUO").de("NAM"),
                          DHMMapManager.getModel(doc, "UN_CUO_TAB", 3 + index), 
                          "CUO_NAM" + index_);
        addFacetText(Fld_Cri_RegYer, doc.ds("TMP").ds("SAD").ds("REG").de("YER"), "N4");
        addFacetText(Fld_Cri_RegSer, doc.ds("TMP").ds("SAD").ds("REG").de("SER"), "U1");
        addFacetText(Fld_Cri_RegNbr, doc.ds("TMP").ds("SAD").ds("REG").de("NBR"),"N11");
        // Numeric facet with the Itm_Nbr format. Field 32 in both blocks uses the same format.
        addFacetNumeric(Fld_Cri_ItmNbr, doc.ds("TMP").ds("SAD").ds("ITM").de("NBR"), "Itm_Nbr");

        addFacetHistorize(Fcx_Aa, itm.ds("CUO").de("COD"),DHMMapManager.getModel(doc, "UN_CUO_TAB", 0), "CUO_CODNAM" + index_);
        addFacetHistorize(Fcx_Ab, itm.ds("CUO").de("NAM"),DHMMapManager.getModel(doc, "UN_CUO_TAB", 3 + index), "CUO_NAM" + index_);

        // Assessment, registration and receipt each come from their own sub data set of the item,
        // with date, serial and number. Assessment and receipt serials use UN1, the registration
        // serial uses U1, and the receipt number uses X11 where the others use N11.
        DataSet ast = itm.ds("AST");
        addFacetDate(Fld_Bg, ast.de("DAT"), "Date");
        addFacetText(Fld_Be, ast.de("SER"), "UN1");
        addFacetNumeric(Fld_Be2, ast.de("NBR"), "N11");

        // Declaration type comes from TYP.SAD (X2) and the procedure code from TYP.PRC (N1).
        // TYP.PRC is also passed as the restricting element for the extended procedure code in
        // both blocks.
        addFacetText(Fcx_1a, itm.ds("TYP").de("SAD"), "X2");
        addFacetText(Fld_1b, itm.ds("TYP").de("PRC"),"N1");

        DataSet reg = itm.ds("REG");
        addFacetText(Fld_Ad, reg.de("SER"), "U1");
        addFacetText(Fld_Ae, reg.de("NBR"), "N11");
        addFacetDate(Fld_Af, reg.de("DAT"), "Date");

        DataSet rcp = itm.ds("RCP");
        addFacetText(Fld_Bi, rcp.de("SER"), "UN1");
        addFacetText(Fld_Bj, rcp.de("NBR"), "X11");
        addFacetDate(Fld_Bl, rcp.de("DAT"), "Date");

        // Declarant code keeps an entry history under history_14a. The name is a plain memo with
        // no format argument.
        addFacetTextHistory(Fld_14a, itm.ds("DEC").de("COD"), "DecCod","history_14a");
        addFacetMemo(Ftx_14b, itm.ds("DEC").de("NAM"));

        // CUR must go to block 0 and NEW to block 1. initItmFacets derives the block index from
        // the name, and any name other than NEW binds to block 0.
        initItmFacets("CUR");
        initItmFacets("NEW");

        // Bound last, after both blocks. The amount comes from the item's FIN.AMT.TBP element with
        // the NMU format.
        addFacetText(Fld_SitPay, itm.ds("AST").de("SIT"), "X25");
        addFacetNumericPositive(Fld_SitAmt, itm.ds("FIN").ds("AMT").de("TBP"),"NMU");
    }

	// When the first tax line cannot be read, this and the following lines are created or read directly
	private DataSet getTaxDataSet(String name,DataSet data,int rnk) {

		// Both branches below store into this variable, and it is returned as is. For NEW the line
		// is cast to DS_AuditTaxNew, for any other name to DS_AuditTax.
		DataSet taxlin=null;

		// LIN is the numbered list of tax lines under the block's TAX data set. Ranks start at 1.
		KNumberedSubDataSet sds_tax = ((KNumberedSubDataSet) data.ds("LIN"));
		// The NEW and CUR branches run the same steps and differ only in the type the line is cast
		// to.
		if(name.equals("NEW")){
			DS_AuditTaxNew lin=null;
			// Only rank 1 probes with at(). If that throws, checkAll is set, and every later rank
			// of this block takes the fallback below without trying at().
			if(rnk==1){
			    try{
				    lin = (DS_AuditTaxNew) sds_tax.at(rnk);	    
			    } catch (Exception e){
				    // Fallback. If the list holds fewer lines than the rank, one line is added and
				    // fetched by rank. For example, an empty list at rank 1 gives count 0 < 1, and
				    // one add makes rank 1 exist. Otherwise the line is read as child rnk - 1 of
				    // the list's first data set.
				    if (rnk > sds_tax.countDocuments()) {
					    // Adds exactly one line, so getDocument(rnk) only finds rank rnk when the
					    // list already held rnk - 1 lines. Ranks must therefore be requested in
					    // ascending order starting from 1.
					    sds_tax.addDocument();
					    lin = (DS_AuditTaxNew) sds_tax.getDocument(rnk);
				    } else {
					    lin = (DS_AuditTaxNew) sds_tax.getDataSetAt(0).getDataSetAt(rnk-1);
				    }
				    // Set only after a failed at(). It stays set for ranks 2 to 8 of this block
				    // until initItmFacets clears it.
				    checkAll = true;
			    }
			} else {
				// With checkAll still false, at() is used for this rank with no catch, so any
				// exception from it goes to the caller.
				if(checkAll){
					if (rnk > sds_tax.countDocuments()) {
						sds_tax.addDocument();
						lin = (DS_AuditTaxNew) sds_tax.getDocument(rnk);
					} else {
						lin = (DS_AuditTaxNew) sds_tax.getDataSetAt(0).getDataSetAt(rnk-1);
					}		
				} else {
					lin = (DS_AuditTaxNew) sds_tax.at(rnk);
				}
			}
			taxlin=lin;
		} else {
			DS_AuditTax lin=null;
			if(rnk==1){
			    try{
				    lin = (DS_AuditTax) sds_tax.at(rnk);
			    } catch (Exception e){
				    // When at(1) throws on an empty CUR list, the eight calls from initItmFacets
				    // each add one line, leaving eight empty lines in the CUR tax list.
				    if (rnk > sds_tax.countDocuments()) {
					    sds_tax.addDocument();
					    lin = (DS_AuditTax) sds_tax.getDocument(rnk);
				    } else {
					    lin = (DS_AuditTax) sds_tax.getDataSetAt(0).getDataSetAt(rnk-1);
				    }
				    checkAll = true;
			    }
			} else {
				// Same rule as in the NEW branch: after a failed rank 1, every later rank uses
				// add-or-read instead of at().
				if(checkAll){
					if (rnk > sds_tax.countDocuments()) {
						sds_tax.addDocument();
						lin = (DS_AuditTax) sds_tax.getDocument(rnk);
					} else {
						lin = (DS_AuditTax) sds_tax.getDataSetAt(0).getDataSetAt(rnk-1);
					}		
				} else {
					lin = (DS_AuditTax) sds_tax.at(rnk);
				}
			}
			taxlin=lin;
		}      
		// Returned as a DataSet so initItmFacets binds COD, BSE, RAT, AMT and MOP the same way for
		// both block types.
		return taxlin;
	}

	/**
	 * Binds one item block. "NEW" fills block 1 from itm.NEW, and any other name fills block 0
	 * from itm.<name>. Every element below comes from that sub data set except field 32, which
	 * always reads itm.SAD.ITM.NBR in both blocks.
	 */
	private void initItmFacets(String name) {
		
		int itmIndex = 0;
		if (name.equals("NEW")) {
			itmIndex = 1;
		}
		D_WrkPaper doc = (D_WrkPaper) getDocument();
        // Same selectors as in initFacets: name lookups use column 4 and history keys have no
        // suffix.
        int index = 1;
        String index_ = "";
        DS_AuditSadItm itm = (DS_AuditSadItm) getAttachedDataSet();

        DataSet itm_ds = itm.ds(name);
        addFacetNumeric(Fld_32[itmIndex], itm.ds("SAD").ds("ITM").de("NBR"), "Itm_Nbr");

        DataSet pck = itm_ds.ds("PCK");
        addFacetNumeric(Fld_31e[itmIndex], pck.de("NBR"), "Pack_Nbr");

        DataSet typ = pck.ds("TYP");
        // Package code and name share the UN_PKG_TAB model, at columns 0 and 4.
        addFacetHistorize(Fcx_31f[itmIndex], typ.de("COD"), 
                          DHMMapManager.getModel(doc, "UN_PKG_TAB", 0), "PCK_CODNAM" + index_);
        addFacetHistorize(Fcx_31g[itmIndex], typ.de("NAM"), 
                          DHMMapManager.getModel(doc, "UN_PKG_TAB", 3 + index), "PCK_NAM" + index_);

        DataSet tar = itm_ds.ds("TAR");
        DataSet hsc = tar.ds("HSC");
        // The commodity code is split over five parts, NB1 to NB5, each with its own format. In
        // NEW, NB1 also carries the R_OpenTar rule added in initRules.
        addFacetText(Fld_33a[itmIndex], hsc.de("NB1"),"HS_Code");
        addFacetText(Fld_33b[itmIndex], hsc.de("NB2"),"N3");
        addFacetText(Fld_33c[itmIndex], hsc.de("NB3"),"N4");
        addFacetText(Fld_33d[itmIndex], hsc.de("NB4"),"N4");
        addFacetText(Fld_33e[itmIndex], hsc.de("NB5"),"X4");

        DataSet gds = itm_ds.ds("GDS");
        DataSet org = gds.ds("ORG");
        // Country of origin code uses the UN_CTY_TAB model at column 0. The region field next to
        // it on screen gets no facet here.
        addFacetHistorize(Fcx_34a[itmIndex], org.de("CTY"),
        		DHMMapManager.getModel(doc, "UN_CTY_TAB", 0), 
                "CTY_CODNAM" + index_);

        // Gross and net mass both come from VIT.WGT, not from the goods data set.
        DataSet wgt = itm_ds.ds("VIT").ds("WGT");
        addFacetNumeric(Fld_35[itmIndex], wgt.de("GRS"), "WGT");

        addFacetHistorize(Fcx_36[itmIndex], tar.de("PRF"), 
        		DHMMapManager.getModel(doc, "UN_PRF_TAB", 0),
                "PRF_CODNAM" + index_);

        DataSet prc = tar.ds("PRC");
        // Each procedure code gets a restricting element: the extended code gets the item's
        // TYP.PRC, and the national code gets the EXT element of this block's own procedure. The
        // national list therefore depends on the extended code chosen in the same block.
        addFacetHistorizeRestricted(Fcx_37a[itmIndex], prc.de("EXT"),
        		DHMMapManager.getModel(doc, "UN_CP4_TAB", 0), 
                "CP4_CODNAM" + index_, itm.ds("TYP").de("PRC"));

        addFacetHistorizeRestricted(Fcx_37b[itmIndex], prc.de("NAT"),
        		DHMMapManager.getModel(doc, "UN_CP4_CP3", 1), 
                "CP4_CP3NAM", prc.de("EXT"));

        addFacetNumeric(Fld_38[itmIndex], wgt.de("NET"), "NETMASS");

        addFacetMemo(Ftx_31j[itmIndex], gds.de("DSC"), "X90*2*88");
        addFacetMemo(Ftx_31k[itmIndex], gds.de("DS3"), "X90*2*88");

        // Lookup spec for the first supplementary unit. With index_ empty it reads "UOM_COD [UN3]
        // * 20; UOM_DSC 250". The "4" and "5" branches apply only to those suffixes.
        String uom_lookup1 = "UOM_COD [UN3] * 20; UOM_DSC" + index_ + " 250";
        if ("4".equals(index_)) {
            uom_lookup1 = "UOM_COD [UN3] * 20; UOM_DSC 250" +
                          "; UOM_DSC2 250";
        }
        if ("5".equals(index_)) {
            uom_lookup1 = "UOM_COD [UN3] * 20; UOM_DSC 250" +
                          "; UOM_DSC2 250" +
                          "; UOM_DSC3 250";
        }
		// SUP rank 1 feeds field 41, and ranks 2 and 3 are bound further down. Unlike tax lines,
		// supplementary units are read with at() only, with no add-or-read path if it fails.
		DataSet ds_sup = getSupDataSet(name, tar, 1);
        addFacetHistorize(Fcx_41a[itmIndex], ds_sup.de("COD"),
        		DHMMapManager.getModel(doc, "UN_UOM_TAB", 0), 
                uom_lookup1);
        addFacetNumeric(Fld_41b[itmIndex], ds_sup.de("QTY"), "SUP");

        // Item price and statistical value use the NMU format and are made read-only in both
        // blocks by initRules.
        addFacetNumeric(Fld_42[itmIndex], tar.de("PRI"), "NMU");
        addFacetNumeric(Fld_46[itmIndex], itm_ds.ds("VIT").de("STV"), "NMU");
      
	    // checkAll must be cleared before rank 1, so that a failed probe in the CUR block does not
	    // send the NEW block straight to the fallback path.
	    DataSet tax = itm_ds.ds("TAX");
		checkAll=false;
	    int rnk=1;
        // Ranks go 1 to 8 in order, as getTaxDataSet's single-line add needs. rnk is increased
        // after each fetch, so the next call asks for the next row.
        DataSet lin = getTaxDataSet(name,tax,rnk);
        rnk++;
        // Rank 1 fields: code as UN3, base and amount as NMU, rate as TxnRat, and payment method
        // as UN1. Ranks 2 to 8 repeat this pattern on the next grid row.
        addFacetText(Fld_47a1[itmIndex], lin.de("COD"), "UN3");
        addFacetNumeric(Fld_47b1[itmIndex], lin.de("BSE"), "NMU");
        addFacetNumeric(Fld_47c1[itmIndex], lin.de("RAT"), "TxnRat");
        addFacetNumeric(Fld_47d1[itmIndex], lin.de("AMT"), "NMU");
        addFacetText(Fld_47e1[itmIndex], lin.de("MOP"), "UN1");

        lin = getTaxDataSet(name,tax,rnk);
        rnk++;
        addFacetText(Fld_47a2[itmIndex], lin.de("COD"), "UN3");
        addFacetNumeric(Fld_47b2[itmIndex], lin.de("BSE"), "NMU");
        addFacetNumeric(Fld_47c2[itmIndex], lin.de("RAT"), "TxnRat");
        addFacetNumeric(Fld_47d2[itmIndex], lin.de("AMT"), "NMU");
        addFacetText(Fld_47e2[itmIndex], lin.de("MOP"), "UN1");

        lin = getTaxDataSet(name,tax,rnk);
        rnk++;
        addFacetText(Fld_47a3[itmIndex], lin.de("COD"), "UN3");
        addFacetNumeric(Fld_47b3[itmIndex], lin.de("BSE"), "NMU");
        addFacetNumeric(Fld_47c3[itmIndex], lin.de("RAT"), "TxnRat");
        addFacetNumeric(Fld_47d3[itmIndex], lin.de("AMT"), "NMU");
        addFacetText(Fld_47e3[itmIndex], lin.de("MOP"), "UN1");

        lin = getTaxDataSet(name,tax,rnk);
        rnk++;
        addFacetText(Fld_47a4[itmIndex], lin.de("COD"), "UN3");
        addFacetNumeric(Fld_47b4[itmIndex], lin.de("BSE"), "NMU");
        addFacetNumeric(Fld_47c4[itmIndex], lin.de("RAT"), "TxnRat");
        addFacetNumeric(Fld_47d4[itmIndex], lin.de("AMT"), "NMU");
        addFacetText(Fld_47e4[itmIndex], lin.de("MOP"), "UN1");

        lin = getTaxDataSet(name,tax,rnk);
        rnk++;
        addFacetText(Fld_47a5[itmIndex], lin.de("COD"), "UN3");
        addFacetNumeric(Fld_47b5[itmIndex], lin.de("BSE"), "NMU");
        addFacetNumeric(Fld_47c5[itmIndex], lin.de("RAT"), "TxnRat");
        addFacetNumeric(Fld_47d5[itmIndex], lin.de("AMT"), "NMU");
        addFacetText(Fld_47e5[itmIndex], lin.de("MOP"), "UN1");

        lin = getTaxDataSet(name,tax,rnk);
        rnk++;
        addFacetText(Fld_47a6[itmIndex], lin.de("COD"), "UN3");
        addFacetNumeric(Fld_47b6[itmIndex], lin.de("BSE"), "NMU");
        addFacetNumeric(Fld_47c6[itmIndex], lin.de("RAT"), "TxnRat");
        addFacetNumeric(Fld_47d6[itmIndex], lin.de("AMT"), "NMU");
        addFacetText(Fld_47e6[itmIndex], lin.de("MOP"), "UN1");

        lin = getTaxDataSet(name,tax,rnk);
        rnk++;
        addFacetText(Fld_47a7[itmIndex], lin.de("COD"), "UN3");
        addFacetNumeric(Fld_47b7[itmIndex], lin.de("BSE"), "NMU");
        addFacetNumeric(Fld_47c7[itmIndex], lin.de("RAT"), "TxnRat");
        addFacetNumeric(Fld_47d7[itmIndex], lin.de("AMT"), "NMU");
        addFacetText(Fld_47e7[itmIndex], lin.de("MOP"), "UN1");

        lin = getTaxDataSet(name,tax,rnk);
        rnk++;
        addFacetText(Fld_47a8[itmIndex], lin.de("COD"), "UN3");
        addFacetNumeric(Fld_47b8[itmIndex], lin.de("BSE"), "NMU");
        addFacetNumeric(Fld_47c8[itmIndex], lin.de("RAT"), "TxnRat");
        addFacetNumeric(Fld_47d8[itmIndex], lin.de("AMT"), "NMU");
        addFacetText(Fld_47e8[itmIndex], lin.de("MOP"), "UN1");
        
        // Totals come from the TAX data set itself, not from a line.
        addFacetNumeric(Fld_47f[itmIndex], tax.de("AMT"), "NMU");
        addFacetText(Fld_47g[itmIndex], tax.de("MOP"), "UN1");
        
        DataSet vit = itm_ds.ds("VIT");
        DataSet inv = vit.ds("INV");
        DataSet amt = inv.ds("AMT");
        DataSet cur = inv.ds("CUR");
        // Invoice bindings: foreign amount (OthCurVal), currency code through UN_CUR_TAB, exchange
        // rate, and amount in national monetary units.
        addFacetNumeric(Fld_Vit_Inv_Amt_Fcx[itmIndex], amt.de("FCX"), "OthCurVal");

        // Currency lookup spec shared by all six currency code fields. With index_ empty it reads
        // "CUR_COD [UN3] * 35; CUR_DSC [X35] 220".
        String restricted1 =
            "CUR_COD [UN3] * 35; CUR_DSC" + index_ + " [X35] 220";
        // uom_lookup1 is reassigned here, after field 41 was bound with the 20/250 spec, so the
        // second and third units get the 35/200 spec. uom_lookup2 differs from it only in where
        // the star sits, and it is used for the unit name lookups.
        uom_lookup1 =
                "UOM_COD [UN3] * 35; UOM_DSC" + index_ + " [X35] 200";
        String uom_lookup2 =
            "UOM_COD [UN3] 35; UOM_DSC" + index_ + " [X35] * 200";
        if ("4".equals(index_)) {
            restricted1 = "CUR_COD [UN3] * 35; CUR_DSC [X35] 220" +
                          "; CUR_DSC2 [X35] 220";
            uom_lookup1 = "UOM_COD [UN3] * 35; UOM_DSC [X35] 200" +
                          "; UOM_DSC2 [X35] 200";
            uom_lookup2 = "UOM_COD [UN3] 35; UOM_DSC [X35] * 200" +
                          "; UOM_DSC2 [X35] 200";
        }
        if ("5".equals(index_)) {
            restricted1 = "CUR_COD [UN3] * 35; CUR_DSC [X35] 220" +
                          "; CUR_DSC2 [X35] 220" +
                          "; CUR_DSC3 [X35] 220";
            uom_lookup1 = "UOM_COD [UN3] * 35; UOM_DSC [X35] 200" +
                          "; UOM_DSC2 [X35] 200" +
                          "; UOM_DSC3 [X35] 200";
            uom_lookup2 = "UOM_COD [UN3] 35; UOM_DSC [X35] * 200" +
                          "; UOM_DSC2 [X35] 200" +
                          "; UOM_DSC3 [X35] 200";
        }

        addFacetHistorize(Fcx_Vit_Inv_Cur_Cod[itmIndex], cur.de("COD"), 
                          DHMMapManager.getModel(doc, "UN_CUR_TAB", 0),
                          restricted1);
        addFacetNumeric(Fld_Vit_Inv_Cur_Rat[itmIndex], cur.de("RAT"), "RAT");
        addFacetNumeric(Fld_Vit_Inv_Amt_Nmu[itmIndex], amt.de("NMU"), "NMU");

        // External freight, internal freight, insurance, other costs and deductions reuse amt and
        // cur, each with the same four bindings as the invoice.
        DataSet efr = vit.ds("EFR");
        amt = efr.ds("AMT");
        cur = efr.ds("CUR");
        addFacetNumeric(Fld_Vit_Efr_Amt_Fcx[itmIndex], amt.de("FCX"), "OthCurVal");
        addFacetHistorize(Fcx_Vit_Efr_Cur_Cod[itmIndex], cur.de("COD"), 
        		DHMMapManager.getModel(doc, "UN_CUR_TAB", 0),
                restricted1);
        addFacetNumeric(Fld_Vit_Efr_Cur_Rat[itmIndex], cur.de("RAT"), "RAT");
        addFacetNumeric(Fld_Vit_Efr_Amt_Nmu[itmIndex], amt.de("NMU"), "NMU");

        DataSet ifr = vit.ds("IFR");
        amt = ifr.ds("AMT");
        cur = ifr.ds("CUR");
        addFacetNumeric(Fld_Vit_Ifr_Amt_Fcx[itmIndex], amt.de("FCX"), "OthCurVal");
        addFacetHistorize(Fcx_Vit_Ifr_Cur_Cod[itmIndex], cur.de("COD"),
        		DHMMapManager.getModel(doc, "UN_CUR_TAB", 0),
                restricted1);
        addFacetNumeric(Fld_Vit_Ifr_Cur_Rat[itmIndex], cur.de("RAT"), "RAT");
        addFacetNumeric(Fld_Vit_Ifr_Amt_Nmu[itmIndex], amt.de("NMU"), "NMU");

        DataSet ins = vit.ds("INS");
        amt = ins.ds("AMT");
        cur = ins.ds("CUR");
        addFacetNumeric(Fld_Vit_Ins_Amt_Fcx[itmIndex], amt.de("FCX"), "OthCurVal");
        addFacetHistorize(Fcx_Vit_Ins_Cur_Cod[itmIndex], cur.de("COD"), 
        		DHMMapManager.getModel(doc, "UN_CUR_TAB", 0),
                restricted1);
        addFacetNumeric(Fld_Vit_Ins_Cur_Rat[itmIndex], cur.de("RAT"), "RAT");
        addFacetNumeric(Fld_Vit_Ins_Amt_Nmu[itmIndex], amt.de("NMU"), "NMU");

        DataSet otc = vit.ds("OTC");
        amt = otc.ds("AMT");
        cur = otc.ds("CUR");
        addFacetNumeric(Fld_Vit_Otc_Amt_Fcx[itmIndex], amt.de("FCX"), "OthCurVal");
        addFacetHistorize(Fcx_Vit_Otc_Cur_Cod[itmIndex], cur.de("COD"), 
        		DHMMapManager.getModel(doc, "UN_CUR_TAB", 0),
                restricted1);
        addFacetNumeric(Fld_Vit_Otc_Cur_Rat[itmIndex], cur.de("RAT"), "RAT");
        addFacetNumeric(Fld_Vit_Otc_Amt_Nmu[itmIndex], amt.de("NMU"), "NMU");

        DataSet ded = vit.ds("DED");
        amt = ded.ds("AMT");
        cur = ded.ds("CUR");
        addFacetNumeric(Fld_Vit_Ded_Amt_Fcx[itmIndex], amt.de("FCX"), "OthCurVal");
        addFacetHistorize(Fcx_Vit_Ded_Cur_Cod[itmIndex], cur.de("COD"), 
        		DHMMapManager.getModel(doc, "UN_CUR_TAB", 0),
                restricted1);
        addFacetNumeric(Fld_Vit_Ded_Cur_Rat[itmIndex], cur.de("RAT"), "RAT");
        addFacetNumeric(Fld_Vit_Ded_Amt_Nmu[itmIndex], amt.de("NMU"), "NMU");

        // CIF value and total added costs come straight from VIT with the NMU format.
        addFacetNumeric(Fld_Vit_Cif[itmIndex], vit.de("CIF"), "NMU");
        addFacetNumeric(Fld_Vit_Cst[itmIndex], vit.de("CST"), "NMU");
        // Ranks 2 and 3 each bind code, name and quantity. Code and name use the UN_UOM_TAB model
        // at columns 0 and 1.
        ds_sup = getSupDataSet(name,tar,2);
        addFacetHistorize(Fcx_Vit_Su1_Cod[itmIndex], ds_sup.de("COD"),
        		DHMMapManager.getModel(doc, "UN_UOM_TAB", 0),
                uom_lookup1);
        addFacetHistorize(Fcx_Vit_Su1_Nam[itmIndex], ds_sup.de("NAM"),
        		DHMMapManager.getModel(doc, "UN_UOM_TAB", 1),
                uom_lookup2);
        addFacetNumeric(Fld_Vit_Su1_Qty[itmIndex], ds_sup.de("QTY"), "SUP");

        ds_sup = getSupDataSet(name, tar, 3);
        addFacetHistorize(Fcx_Vit_Su2_Cod[itmIndex], ds_sup.de("COD"),
        		DHMMapManager.getModel(doc, "UN_UOM_TAB", 0),
                uom_lookup1);
        addFacetHistorize(Fcx_Vit_Su2_Nam[itmIndex], ds_sup.de("NAM"),
        		DHMMapManager.getModel(doc, "UN_UOM_TAB", 1),
                uom_lookup2);
        addFacetNumeric(Fld_Vit_Su2_Qty[itmIndex], ds_sup.de("QTY"), "SUP");
    }

	/**
	 * Returns the SUP line at sup_nbr, cast as DS_AuditSupNew for NEW and as DS_AuditSup for any
	 * other name. There is no catch, so a failing at() or cast goes to the caller.
	 */
	private DataSet getSupDataSet(String name, DataSet data, int sup_nbr) {
		KNumberedSubDataSet sds_sup = ((KNumberedSubDataSet) data.ds("SUP"));
		if(name.equals("NEW")){
			DS_AuditSupNew ds_sup = (DS_AuditSupNew) sds_sup.at(sup_nbr);
			return ds_sup;
		} else {
			DS_AuditSup ds_sup = (DS_AuditSup) sds_sup.at(sup_nbr);
			return ds_sup;
		}
	}

    /**
     * Disables the header, the item reference fields and the CUR block inputs, disables the data
     * elements of all eight tax lines in both blocks, and attaches R_OpenTar to the NEW commodity
     * code. Fields not named here, such as the search criteria and most NEW goods and valuation
     * inputs, keep whatever enabled state they already had.
     */
    public void initRules() {
        // The attached item data set is used directly, both to reach the tax lines and to build
        // the rule.
        DataSet itm = getAttachedDataSet();
        
        Fld_2a.setEnabled(false);
        Ftx_2b.setEnabled(false);
        Fld_IdeYea.setEnabled(false);
        Fld_IdeSer.setEnabled(false);
        Fld_IdeNbr.setEnabled(false);
        Fdt_IdeDat.setEnabled(false);
        fld_AdtCatCod.setEnabled(false);
        fld_AdtCatDsc.setEnabled(false);

        Fld_Ad.setEnabled(false);
        Fld_Ae.setEnabled(false);
        Fld_Af.setEnabled(false);
        Fld_Bg.setEnabled(false);
        Fld_Be.setEnabled(false);
        Fld_Be2.setEnabled(false);
        Fld_Bl.setEnabled(false);
        Fld_Bi.setEnabled(false);
        Fld_Bj.setEnabled(false);
        
        Fcx_1a.setEnabled(false);
        Fld_1b.setEnabled(false);
        Fcx_Aa.setEnabled(false);
        Fcx_Ab.setEnabled(false);
        Ftx_2b.setEnabled(false);
        Fld_SitPay.setEnabled(false);
        Fld_SitAmt.setEnabled(false);
        // Block 0 reads CUR.TAX and block 1 reads NEW.TAX, the same pairing initFacets uses.
        for (int itmIndex = 0; itmIndex < 2; itmIndex++) {
        	DataSet tax = null;
	        if (itmIndex == 0) {
	            tax = itm.ds("CUR").ds("TAX");
	        } else {
	            tax = itm.ds("NEW").ds("TAX");
	        }
	        KNumberedSubDocument lin = null;
	        KNumberedSubDataSet sds_tax = ((KNumberedSubDataSet) tax.ds("LIN"));
	        // Tax lines are disabled at the data element level for ranks 1 to 8, covering all
	        // eight grid rows in each block. getDocument(i) expects each of these lines to exist;
	        // getTaxDataSet can add them when facets are bound.
	        for(int i=1;i<=8;i++) {
	        	if(itmIndex == 0) {
		            lin = (DS_AuditTax) sds_tax.getDocument(i);
	        	} else {
	        		lin = (DS_AuditTaxNew) sds_tax.getDocument(i);
	        	}
	        	lin.de("COD").setEnabled(false);
				lin.de("BSE").setEnabled(false);
				lin.de("RAT").setEnabled(false);
				lin.de("AMT").setEnabled(false);
				lin.de("MOP").setEnabled(false);
	        }

            // The item number is read-only in both blocks.
            Fld_32[itmIndex].setEnabled(false);

            // Only CUR gets these calls. In NEW, the commodity code, packages, origin, masses,
            // procedure, descriptions, supplementary unit, foreign amounts and currency codes keep
            // their current enabled state.
            if (itmIndex == 0) {
                Fld_33a[itmIndex].setEnabled(false);
                Fld_33b[itmIndex].setEnabled(false);
                Fld_33c[itmIndex].setEnabled(false);
                Fld_33d[itmIndex].setEnabled(false);
                Fld_33e[itmIndex].setEnabled(false);
                Fld_31e[itmIndex].setEnabled(false);
                Fcx_31f[itmIndex].setEnabled(false);
                Fcx_34a[itmIndex].setEnabled(false);
                Fld_34b[itmIndex].setEnabled(false);
                Fld_35[itmIndex].setEnabled(false);
                Fcx_36[itmIndex].setEnabled(false);
                Fcx_31g[itmIndex].setEnabled(false);
                Fcx_37a[itmIndex].setEnabled(false);
                Fcx_37b[itmIndex].setEnabled(false);
                Fld_38[itmIndex].setEnabled(false);
                Ftx_31j[itmIndex].setEnabled(false);
                Ftx_31k[itmIndex].setEnabled(false);
                Fcx_41a[itmIndex].setEnabled(false);
                Fld_41b[itmIndex].setEnabled(false);
                
                Fld_Vit_Inv_Amt_Fcx[itmIndex].setEnabled(false);
                Fld_Vit_Efr_Amt_Fcx[itmIndex].setEnabled(false);
                Fld_Vit_Ifr_Amt_Fcx[itmIndex].setEnabled(false);
                Fld_Vit_Ins_Amt_Fcx[itmIndex].setEnabled(false);
                Fld_Vit_Otc_Amt_Fcx[itmIndex].setEnabled(false);
                Fld_Vit_Ded_Amt_Fcx[itmIndex].setEnabled(false);
                Fcx_Vit_Inv_Cur_Cod[itmIndex].setEnabled(false);
                Fcx_Vit_Efr_Cur_Cod[itmIndex].setEnabled(false);
                Fcx_Vit_Ifr_Cur_Cod[itmIndex].setEnabled(false);
                Fcx_Vit_Ins_Cur_Cod[itmIndex].setEnabled(false);
                Fcx_Vit_Otc_Cur_Cod[itmIndex].setEnabled(false);
                Fcx_Vit_Ded_Cur_Cod[itmIndex].setEnabled(false);
            } else if (itmIndex == 1) {
                // R_OpenTar receives the whole item and is attached to the NEW NB1 element, with
                // 130 passed to addRule.
                addRule(itm.ds("NEW").ds("TAR").ds("HSC").de("NB1"), new R_OpenTar(itm), 130);
            }

            // Derived and total values are read-only in both blocks: price, statistical value, tax
            // total and method, CIF, total costs, exchange rates and national amounts.
            Fld_42[itmIndex].setEnabled(false);
            Fld_46[itmIndex].setEnabled(false);
            Fld_47f[itmIndex].setEnabled(false);
            Fld_47g[itmIndex].setEnabled(false);
            Fld_Vit_Cif[itmIndex].setEnabled(false);
            Fld_Vit_Cst[itmIndex].setEnabled(false);
            Fld_Vit_Inv_Cur_Rat[itmIndex].setEnabled(false);
            Fld_Vit_Efr_Cur_Rat[itmIndex].setEnabled(false);
            Fld_Vit_Ifr_Cur_Rat[itmIndex].setEnabled(false);
            Fld_Vit_Ins_Cur_Rat[itmIndex].setEnabled(false);
            Fld_Vit_Otc_Cur_Rat[itmIndex].setEnabled(false);
            Fld_Vit_Ded_Cur_Rat[itmIndex].setEnabled(false);
            Fld_Vit_Inv_Amt_Nmu[itmIndex].setEnabled(false);
            Fld_Vit_Efr_Amt_Nmu[itmIndex].setEnabled(false);
            Fld_Vit_Ifr_Amt_Nmu[itmIndex].setEnabled(false);
            Fld_Vit_Ins_Amt_Nmu[itmIndex].setEnabled(false);
            Fld_Vit_Otc_Amt_Nmu[itmIndex].setEnabled(false);
            Fld_Vit_Ded_Amt_Nmu[itmIndex].setEnabled(false);

        }
    }
    
    /**
     * Builds three hidden view buttons. Button k fires event 1030 with Integer k, from 1 to 3, as
     * the event source instead of the document, so the rank travels as the source.
     */
    private KButton[] initButton() {
        KButton[] taxDetailButton = new KButton[3];
        // Each anonymous KButton reaches the page through VP_AuditSadItm.this to find the document
        // at click time.
        taxDetailButton[0] = new KButton() {

			public void actionPerformed() {
                D_WrkPaper doc = (D_WrkPaper) VP_AuditSadItm.this.getDocument();
                doc.fire(new KernelEvent(new Integer(1), 1030));
            }
        };
        taxDetailButton[1] = new KButton() {

			public void actionPerformed() {
                D_WrkPaper doc = (D_WrkPaper) VP_AuditSadItm.this.getDocument();
                doc.fire(new KernelEvent(new Integer(2), 1030));
            }
        };
        taxDetailButton[2] = new KButton() {

			public void actionPerformed() {
                D_WrkPaper doc = (D_WrkPaper) VP_AuditSadItm.this.getDocument();
                doc.fire(new KernelEvent(new Integer(3), 1030));
            }
        };
        // All three buttons share the same four images, each scaled to 30 by 18, and all start
        // hidden. Only changeTotalLabel makes one visible.
        for(int i =0; i<3; i++){
        	taxDetailButton[i].setIcon(IconResourcer.getScaledBaseIcon(IconResourcer.getIcon("img/Btn_View_Normal.gif"), 30, 18));
        	taxDetailButton[i].setPressedIcon(IconResourcer.getScaledBaseIcon(IconResourcer.getIcon("img/Btn_View_Pressed.gif"), 30, 18));
        	taxDetailButton[i].setRolloverIcon(IconResourcer.getScaledBaseIcon(IconResourcer.getIcon("img/Btn_View_Rollover.gif"), 30, 18));
        	taxDetailButton[i].setDisabledIcon(IconResourcer.getScaledBaseIcon(IconResourcer.getIcon("img/Btn_View_Disabled.gif"), 30, 18));
        	taxDetailButton[i].setRolloverEnabled(true);
        	taxDetailButton[i].setVisible(false);
        }

        return taxDetailButton;
    }
    /**
     * Shows or hides the detail button at itmIndex and the shared total label. With flgMore true
     * and taxCount 11, the label reads "(11 taxes)" with the word translated. itmIndex must be 0,
     * 1 or 2, the size of the button array. Because labTotalItem is a single label, a call for
     * either block overwrites the text set for the other.
     */
    public void changeTotalLabel(boolean flgMore, int itmIndex, int taxCount){
    	// Visibility is set here and again inside the branch. Both paths end with the button
    	// visible exactly when flgMore is true.
    	taxDetailButton[itmIndex].setVisible(flgMore);
    	if(flgMore){
    		labTotalItem.setText("("+taxCount+" "+lng("taxes")+")");
    		labTotalItem.setVisible(true);
        	taxDetailButton[itmIndex].setVisible(flgMore);
    	} else {
    		labTotalItem.setVisible(false);
        	taxDetailButton[itmIndex].setVisible(false);
    	}
    }

    // ************ Internationalization ************
    private static String lng(String property) {
		// Looks up property in the un.asypca message set. It is used for labels, titles, tooltips
		// and the tax-simulation icon path.
		return IntlObj.createMessage("un.asypca", property);
    }
}
