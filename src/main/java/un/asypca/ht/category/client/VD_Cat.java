/*
 * Sets up the category list editor with a code column and a name column, plus the start and end
 * time patterns. It builds its form page through VP_Cat.
 */
package un.asypca.ht.category.client;

import so.i18n.IntlObj;

import un.asyref.core.client.VD_AWHTE;
import un.asyref.core.client.VP_AWHTE;

public class VD_Cat extends VD_AWHTE {
	
	private static final long serialVersionUID = 1L;

	public void defineClientEditor() {
		addColumnText( "CAT_COD" , lng( "Category Code" ), "X5" );
		addColumnText( "CAT_NAM" , lng( "Category Name" ), "X35" );
		setStartTimePattern( "dd/MM/yyyy HH:mmZ" );
		setEndTimePattern( "dd/MM/yyyy HH:mmZ" );
	}
	
	protected VP_AWHTE getVisualPage() {
		return new VP_Cat( this );
	}
	
	public void setVisible( boolean visible )	{	
		super.setVisible( visible );
		
		// The window is maximized only when it is being shown. Any Throwable from setMaximum is
		// dropped, so showing still completes.
		if ( visible ) {
			try {
				setMaximum( visible );
			} catch ( Throwable e ) {}
		}
	}
	
	public String lng( String property ) {
		return IntlObj.createMessage( "un.asypca", property );
	}
}
