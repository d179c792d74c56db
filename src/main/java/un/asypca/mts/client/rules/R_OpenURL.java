/*
 * Opens the location held in the document's URL field with the system handler: explorer on
 * Windows, open on Mac, and a message on any other system. A blank field does nothing, and any
 * failure while launching shows an invalid-location message.
 */
package un.asypca.mts.client.rules;

import so.i18n.IntlObj;
import so.kernel.client.DesktopMain;
import so.kernel.core.KernelEvent;
import so.kernel.core.Rule;
import so.swing.KOptionPane;

import un.asypca.mts.D_Pca;

public class R_OpenURL extends Rule {

	private static String lng(String property) {
		return IntlObj.createMessage("un.asypca", property);
	}

	private D_Pca doc;

	public R_OpenURL(D_Pca doc) {
		this.doc = doc;
	}

	@Override
	protected void apply(KernelEvent e) {

		// Trimmed first, so a value of only spaces counts as empty.
		String url = doc.de("URL").getString("").trim();

		if (!url.isEmpty()) {

			try {

				Runtime runtime = Runtime.getRuntime();
				String osname = System.getProperty("os.name");

				System.out.println("Operating system name: " + osname);

				// the location is passed as a single argument so it cannot add further arguments
				if (osname.startsWith("Windows")) {
					runtime.exec(new String[] { "explorer", url });

				} else if (osname.startsWith("Mac")) {
					runtime.exec(new String[] { "open", url });

				} else {

					KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Not supported OS"));
				}

			} catch (Throwable e1) {
				KOptionPane.showMessageDialog(DesktopMain.sharedInstance(), lng("Invalid file location"));
			}

		}
	}
}
