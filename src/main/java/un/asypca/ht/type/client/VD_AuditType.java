/*
 * Sets up the audit type list editor with code and name text columns and the start and end time
 * patterns. It hands form building to VP_AuditType.
 */
package un.asypca.ht.type.client;

import so.i18n.IntlObj;

import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;

public class VD_AuditType extends VD_AWHTE {
	
	public void defineClientEditor() {
		addColumnText( "AUD_COD" , lng( "Audit Type Code" ), "X5" );
		addColumnText( "AUD_NAM" , lng( "Audit Type Name" ), "X35" );
		
		setStartTimePattern( "dd/MM/yyyy HH:mmZ" );
		setEndTimePattern( "dd/MM/yyyy HH:mmZ" );
	}
	
	protected VP_AWHTE getVisualPage() {
		return new VP_AuditType( this );
	}
	
	public String lng( String property ) {
		return IntlObj.createMessage( "un.asypca", property );
	}
	
	public void setVisible( boolean visible )	{	
		super.setVisible( visible );
		
		// Maximize only on show. Any Throwable raised by setMaximum is swallowed, so visibility
		// still changes.
		if ( visible ) {
			try {
				setMaximum( visible );
			} catch ( Throwable e ) {}
		}
	}
}
