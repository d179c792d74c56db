/*
 * Blocks creation of an annual serial whose year is already recorded. Only for the "New"
 * operation, the rule copies the document's YER value into a fresh one-element data set and passes
 * it to middle event 2084. Any data set returned inside the result item counts as a clash: an
 * error is set on the YER element and the event is consumed.
 */
package un.asypca.serial.annualplan.client.rules;

import so.i18n.IntlObj;
import so.kernel.core.DataSet;
import so.kernel.core.KernelEvent;
import so.kernel.core.KernelEventConstants;
import so.kernel.core.MessageDestination;
import so.kernel.core.Rule;
import so.kernel.core.TransactionEvent;
import so.kernel.core.rules.DocumentRead_Item;

import un.asypca.serial.annualplan.C_AnnualSer;
import un.asypca.serial.annualplan.D_AnnualSer;

public class R_ChkKeys extends Rule
	implements C_AnnualSer{

	private transient D_AnnualSer doc;
	
	public R_ChkKeys( D_AnnualSer doc ) {
		this.doc = doc;
	}
	/**
	 * Apply the first verification 
	 */
	@Override
	public void apply(KernelEvent e) {
		if( doc.getOperationClassName().equals("New")){
			DataSet source = new DataSet();
			source.add("YER");
			source.de("YER").tryToSetContent( doc.de("YER").getContent() );
			TransactionEvent te 
			 = doc.applyMiddleEvent( 2084, source);
			DataSet dest = te.getResult();
			// With no result or no item, the rule treats the year as unused and lets verification
			// go on.
			if( dest == null)
				return;
			DocumentRead_Item item = (DocumentRead_Item)dest.getContent();
			if( item == null )
				return;
			DataSet keys = item.getDataSet();
			if( keys != null) {
				// The error is attached to YER because the year is the only key sent in the
				// lookup.
				MessageDestination md = getList(new MessageDestination[]{ doc.de("YER")});
				setError( md, lng("Document keys are not unique"), 
						  KernelEventConstants.DATA_VERIFY);
				e.consume();
				return;
			}
			
		}
	}

	private static String lng(String property) {
		return IntlObj.createMessage( "un.asypca", property);
	}
}
