/*
 * Resolves a numeric field ID to a DataField, either on the document itself or on one numbered
 * entry of its ITM collection. getDataField first looks up the item by its 1-based number, then a
 * switch follows a fixed path of sub-data-sets for the ID. Several IDs share one path, and many
 * map to the item's IND field. IDs 101, 107, 122 and 124 read the document's CMP fields and work
 * without a valid item; every other ID returns null when the item number is out of range. IDs
 * missing from the switch also return null.
 */
package un.asypca.paper.client;

import so.kernel.core.DataField;
import so.kernel.core.DataSet;
import so.kernel.core.KNumberedSubDataSet;

import un.asypca.paper.C_WrkPaper;
import un.asypca.paper.DS_AuditSadItm;
import un.asypca.paper.DS_AuditSupNew;

/**
 * A Data Object Map for D_WrkPaper: maps field IDs to the data fields of a
 * declaration item.
 */

public class DOMMapper implements C_WrkPaper {
	/**
	 * Returns the data field linked to the given field ID.
	 * 
	 * @param fieldIndex
	 *            ID of the required field 'de'
	 * @param doc
	 *            document containing the data fields
	 * @param itmNbr
	 *            number of the item in the document
	 * @return The required DataField.
	 */
	public static DataField getDataField(int fieldIndex, DataSet doc, int itmNbr) {
		DataField df = null;
		DS_AuditSadItm itm = null;

		// A null document gives null before any lookup is made.
		if (doc == null)
			return null;

		// find item from document.
		KNumberedSubDataSet itm_sds = (KNumberedSubDataSet) doc
				.ds("ITM");
		// Item numbers are 1-based: with 3 items, numbers 1 to 3 resolve, while 0 or 4 leave itm
		// null.
		if (itmNbr >= 1 && itmNbr <= itm_sds.countDocuments())
			itm = (DS_AuditSadItm) itm_sds.getDocument(itmNbr);
		else
			itm = null;
		// Only the four document-level IDs may go on without an item, because every other case
		// reads through itm.
		if (itm == null && fieldIndex != 101 && fieldIndex != 107 && fieldIndex != 122 && fieldIndex != 124)
			return null;

		// An ID with no case here leaves df null, which is returned.
		switch (fieldIndex) {
		// IDs 2 and 155 both resolve to the same CUR COD field.
		case 2:
			df = itm.ds("NEW").ds("VIT")
					.ds("INV").ds("CUR").de("COD");
			break;
		case 3:
			df = itm.ds("NEW").ds("VIT")
					.ds("INV").ds("CUR").de("RAT");
			break;
		// IDs 4 to 24 and 33 to 53 form two parallel sets: 4 and 33, 8 and 37, 12 and 41, 16 and
		// 45, 20 and 49, 24 and 53 each return the same field.
		case 4:
			df = itm.ds("NEW").ds("VIT")
					.ds("INV").ds("AMT").de("NMU");
			break;
		case 8:
			df = itm.ds("NEW").ds("VIT")
					.ds("EFR").ds("AMT").de("NMU");
			break;
		case 12:
			df = itm.ds("NEW").ds("VIT")
					.ds("INS").ds("AMT").de("NMU");
			break;
		case 16:
			df = itm.ds("NEW").ds("VIT")
					.ds("OTC").ds("AMT").de("NMU");
			break;
		case 20:
			df = itm.ds("NEW").ds("VIT")
					.ds("IFR").ds("AMT").de("NMU");
			break;
		case 24:
			df = itm.ds("NEW").ds("VIT")
					.ds("DED").ds("AMT").de("NMU");
			break;
		// IDs 25 and 413 both return the WGT GRS field.
		case 25:
			df = itm.ds("NEW").ds("VIT").ds("WGT").de("GRS");
			break;
		// IDs 26 and 54 return the same CST field, and 27 and 56 the same CIF field.
		case 26:
			df = itm.ds("NEW").ds("VIT").de("CST");
			break;
		case 27:
			df = itm.ds("NEW").ds("VIT").de("CIF");
			break;
		case 30:
			df = itm.ds("NEW").ds("VIT")
					.ds("INV").ds("AMT").de("FCX");
			break;
		case 33:
			df = itm.ds("NEW").ds("VIT")
					.ds("INV").ds("AMT").de("NMU");
			break;
		case 37:
			df = itm.ds("NEW").ds("VIT")
					.ds("EFR").ds("AMT").de("NMU");
			break;
		case 41:
			df = itm.ds("NEW").ds("VIT")
					.ds("INS").ds("AMT").de("NMU");
			break;
		case 45:
			df = itm.ds("NEW").ds("VIT")
					.ds("OTC").ds("AMT").de("NMU");
			break;
		case 49:
			df = itm.ds("NEW").ds("VIT")
					.ds("IFR").ds("AMT").de("NMU");
			break;
		case 53:
			df = itm.ds("NEW").ds("VIT")
					.ds("DED").ds("AMT").de("NMU");
			break;
		case 54:
			df = itm.ds("NEW").ds("VIT").de("CST");
			break;
		case 56:
			df = itm.ds("NEW").ds("VIT").de("CIF");
			break;
		case 100:
			df = itm.ds("CUO").de("COD");
			break;
		// IDs 101 and 122 return the document's CMP COD field, and 107 and 124 its CMP NAM field;
		// these cases never touch itm.
		case 101:
			df = doc.ds("CMP").de("COD");
			break;
		case 102:
			df = itm.ds("TYP").de("SAD");
			break;
		case 103:
			df = itm.ds("TYP").de("PRC");
			break;
		// Most remaining IDs map to the item's IND field, so writing through any of them changes
		// one shared value.
		case 106:
			df = itm.de("IND");
			break;
		case 107:
			df = doc.ds("CMP").de("NAM");
			break;
		case 118:
			df = itm.de("IND");
			break;
		case 119:
			df = itm.de("IND");
			break;
		case 122:
			df = doc.ds("CMP").de("COD");
			break;
		case 123:
			df = itm.de("IND");
			break;
		case 124:
			df = doc.ds("CMP").de("NAM");
			break;
		case 125:
			df = itm.de("IND");
			break;
		case 132:
			df = itm.de("IND");
			break;
		case 133:
			df = itm.de("IND");
			break;
		case 134:
			df = itm.de("IND");
			break;
		case 135:
			df = itm.de("IND");
			break;
		case 136:
			df = itm.ds("DEC").de("COD");
			break;
		case 137:
			df = itm.ds("DEC").de("NAM");
			break;
		case 139:
			df = itm.de("IND");
			break;
		case 141:
			df = itm.de("IND");
			break;
		case 147:
			df = itm.de("IND");
			break;
		case 148:
			df = itm.de("IND");
			break;
		case 149:
			df = itm.de("IND");
			break;
		case 150:
			df = itm.de("IND");
			break;
		case 153:
			df = itm.de("IND");
			break;
		case 154:
			df = itm.de("IND");
			break;
		case 155:
			df = itm.ds("NEW").ds("VIT")
					.ds("INV").ds("CUR").de("COD");
			break;
		case 156:
			df = itm.de("IND");
			break;
		case 158:
			df = itm.de("IND");
			break;
		case 159:
			df = itm.de("IND");
			break;
		case 160:
			df = itm.de("IND");
			break;
		case 161:
			df = itm.de("IND");
			break;
		case 162:
			df = itm.de("IND");
			break;
		case 166:
			df = itm.de("IND");
			break;
		case 169:
			df = itm.de("IND");
			break;
		case 171:
			df = itm.de("IND");
			break;
		case 172:
			df = itm.de("IND");
			break;
		case 173:
			df = itm.de("IND");
			break;
		case 216:
			df = itm.de("IND");
			break;
		case 217:
			df = itm.de("IND");
			break;
		case 218:
			df = itm.de("IND");
			break;
		case 247:
			df = itm.ds("AST").de("NBR");
			break;
		case 255:
			df = itm.ds("RCP").de("NBR");
			break;
		case 262:
			df = itm.de("IND");
			break;
		case 269:
			df = itm.de("IND");
			break;
		case 272:
			df = itm.de("IND");
			break;
		case 300:
			df = itm.de("IND");
			break;
		case 303:
			df = itm.de("IND");
			break;
		// Besides returning the item's IND, this case sets the document's IND to 1 on every call,
		// even when the caller only reads the field.
		case 400:
			// Also sets the document indicator
			doc.de("IND").setInteger(1);
			df = itm.de("IND");
			break;
		case 401:
			df = itm.de("RNK");
			break;
		// IDs 403 to 406 return HSC fields NB2 to NB5, and 484 returns NB1.
		case 403:
			df = itm.ds("NEW").ds("TAR").ds("HSC").de("NB2");
			break;
		case 404:
			df = itm.ds("NEW").ds("TAR").ds("HSC").de("NB3");
			break;
		case 405:
			df = itm.ds("NEW").ds("TAR").ds("HSC").de("NB4");
			break;
		case 406:
			df = itm.ds("NEW").ds("TAR").ds("HSC").de("NB5");
			break;
		case 407:
			df = itm.de("IND");
			break;
		case 408:
			df = itm.ds("NEW").ds("PCK").de("NBR");
			break;
		case 409:
			df = itm.ds("NEW").ds("PCK").ds("TYP").de("COD");
			break;
		case 411:
			df = itm.ds("NEW").ds("GDS").ds("ORG").de("CTY");
			break;
		case 412:
			df = itm.de("IND");
			break;
		case 413:
			df = itm.ds("NEW").ds("VIT").ds("WGT").de("GRS");
			break;
		case 414:
			df = itm.ds("NEW").ds("TAR").de("PRF");
			break;
		case 419:
			df = itm.ds("NEW").ds("TAR").ds("PRC").de("EXT");
			break;
		case 420:
			df = itm.ds("NEW").ds("TAR").ds("PRC").de("NAT");
			break;
		case 421:
			df = itm.ds("NEW").ds("VIT").ds("WGT").de("NET");
			break;
		case 422:
			df = itm.de("IND");
			break;
		// IDs 423 and 425 both return the GDS DSC field.
		case 423:
			df = itm.ds("NEW").ds("GDS").de("DSC");
			break;
		case 424:
			df = itm.de("IND");
			break;
		case 425:
			df = itm.ds("NEW").ds("GDS").de("DSC");
			break;
		case 426:
			df = itm.ds("NEW").ds("GDS").de("DS3");
			break;
		// Takes the QTY of the SUP entry at position 1; IDs 608 and 609 do the same for positions
		// 2 and 3.
		case 427:
			KNumberedSubDataSet sup_sds = (KNumberedSubDataSet) itm.ds("NEW")
					.ds("TAR").ds("SUP");
			DS_AuditSupNew sup = (DS_AuditSupNew) sup_sds.at(1);
			df = sup.de("QTY");
			break;
		case 428:
			df = itm.ds("NEW").ds("TAR").de("PRI");
			break;
		case 429:
			df = itm.de("IND");
			break;
		case 430:
			df = itm.de("IND");
			break;
		case 431:
			df = itm.de("IND");
			break;
		case 432:
			df = itm.de("IND");
			break;
		case 436:
			df = itm.de("IND");
			break;
		case 441:
			df = itm.ds("NEW").ds("VIT").de("STV");
			break;
		case 483:
			df = itm.ds("NEW").ds("TAX").de("MOP");
			break;
		case 484:
			df = itm.ds("NEW").ds("TAR").ds("HSC").de("NB1");
			break;
		case 608:
			KNumberedSubDataSet sup_sds1 = (KNumberedSubDataSet) itm.ds("NEW").ds("TAR").ds("SUP");
			DS_AuditSupNew sup2 = (DS_AuditSupNew) sup_sds1.at(2);
			df = sup2.de("QTY");
			break;
		case 609:
			KNumberedSubDataSet sup_sds2  = (KNumberedSubDataSet) itm.ds("NEW").ds("TAR").ds("SUP");
			DS_AuditSupNew sup3 = (DS_AuditSupNew) sup_sds2.at(3);
			df = sup3.de("QTY");
			break;
		}

		return df;
	}
}
