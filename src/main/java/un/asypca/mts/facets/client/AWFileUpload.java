/*
 * Swing panel that holds one file in memory as a pair of name (String) and contents (byte[]), and
 * lets the user load it from disk, save it back to disk, or clear it. Open reads the chosen file,
 * stores it through setFileContent and calls the linked facet's update so the content reaches the
 * data model. Delete clears the content and also calls update, so setFacet must be called before
 * either button is used. enableDisable keeps Save and Delete enabled only while non-empty content
 * is held.
 */
package un.asypca.mts.facets.client;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.swing.JFileChooser;
import javax.swing.JPanel;

import so.swing.KButton;
import so.swing.KOptionPane;

public class AWFileUpload extends JPanel implements ActionListener {
	/**
	 * Either null or a two-slot pair of name and bytes; an empty name with a zero-length array
	 * stands for no file.
	 */
	private Object[] file_content;
	private KButton addButton, saveButton, removeButton;
	private JFileChooser fc;
	/**
	 * Upper bound in bytes for Open; the constructor always replaces this initial value with its
	 * argument.
	 */
	private long maxFileSize = 102400L;
	/**
	 * Set by setFacet after construction; Open and Delete call its update to push the content into
	 * the data field.
	 */
	private AWFileUploadFacet facet;

	public AWFileUpload(long maxFileSize) {
		super(new BorderLayout());
		file_content = null;

		this.maxFileSize = maxFileSize;

		setOpaque(true);
		setBackground(Color.WHITE);

		// Create a file chooser
		fc = new JFileChooser();
		// Only plain files can be picked, so file.length() below measures a file and not a
		// directory.
		fc.setFileSelectionMode(JFileChooser.FILES_ONLY);

		// "Open" button
		addButton = new KButton("Open");
		addButton.addActionListener(this);

		// "Save" button
		saveButton = new KButton("Save");
		saveButton.addActionListener(this);

		// "Delete" button
		removeButton = new KButton("Delete");
		removeButton.addActionListener(this);

		JPanel buttonPanel = new JPanel();
		buttonPanel.add(addButton);
		buttonPanel.add(saveButton);
		buttonPanel.add(removeButton);

		add(buttonPanel, BorderLayout.PAGE_START);
	}

	public void actionPerformed(ActionEvent e) {
		// Malformed content (null, wrong length, a null slot or a non-byte[] second slot) is reset
		// to the empty pair first, so the Save branch can cast file_content[1] without further
		// checks.
		if (file_content == null || file_content.length != 2
				|| file_content[0] == null || file_content[1] == null
				|| !(file_content[1] instanceof byte[]))
			clearFileContent();

		// "Open" button?
		if (e.getSource() == addButton) {
			// Handle open button action.
			int returnVal = fc.showOpenDialog(this);
			if (returnVal == JFileChooser.APPROVE_OPTION) {
				File file = fc.getSelectedFile();
				long file_size = file.length();
				// Zero-length files are refused here; setFileContent would also ignore an empty
				// byte array.
				if (file_size > 0l) {
					// The limit is inclusive: with maxFileSize 102400 a file of 102400 bytes is
					// accepted and one of 102401 is refused.
					if (file_size <= maxFileSize) {
						try {
							byte[] file_bytes = read(file);
							setFileContent(new Object[] { file.getName(),
									file_bytes });
							// The success message is shown only after both the read and the facet
							// update return normally.
							facet.update();
							KOptionPane.showMessageDialog(null, "File \""
									+ file.getName()
									+ "\" (" + file.length()
									+ " bytes) has been uploaded successfully");
						} catch (IOException exception) {
							KOptionPane.showMessageDialog(null,
									"Unable to upload file");
						}
					} else {
						KOptionPane.showMessageDialog(null,
								"Maximum file size allowed is exactly 100K");
					}
				} else {
					KOptionPane.showMessageDialog(null,
							"It is not allowed to upload an empty file");
				}
			}
		} else {
			// "Save" button?
			if (e.getSource() == saveButton) {
				// Handle save button action.
				byte[] file_bytes = (byte[]) file_content[1];
				// A zero-length array is the state clearFileContent leaves, meaning nothing has
				// been loaded.
				if (file_bytes.length > 0) {
					// Pre-fills the save dialog with the stored file name.
					fc.setSelectedFile(new File((String) file_content[0]));
					int returnVal = fc.showSaveDialog(this);
					if (returnVal == JFileChooser.APPROVE_OPTION) {
						File file = fc.getSelectedFile();
						try {
							write(file, file_bytes);
							KOptionPane.showMessageDialog(null, "File \""
									+ file.getName()
									+ "\" (" + file.length()
									+ " bytes) has been downloaded successfully");
						} catch (IOException exception) {
							KOptionPane.showMessageDialog(null,
									"Unable to download file");
						}
					}
				} else {
					KOptionPane.showMessageDialog(null, "No file to download");
				}
			} else {
				// "Delete" button?
				if (e.getSource() == removeButton) {
					// Handle delete button action.
					clearFileContent();
					// Publishes the cleared pair, so the data field receives the serialized empty
					// pair rather than null.
					facet.update();
					KOptionPane.showMessageDialog(null,
							"File content has been cleared");
				}
			}
		}
	}

	private void clearFileContent() {
		// An empty pair instead of null lets later code index both slots; enableDisable then
		// disables Save and Delete because the array is empty.
		file_content = new Object[] { "", new byte[0] };
		enableDisable();
	}

	private void enableDisable() {
		if ((file_content != null && file_content.length == 2
				&& file_content[0] != null && file_content[1] != null
				&& file_content[1] instanceof byte[] && ((byte[]) file_content[1]).length > 0)) {
			saveButton.setEnabled(true);
			// Delete also follows the panel's own enabled flag, while Save stays usable on a
			// disabled panel so stored content can still be written out.
			removeButton.setEnabled(this.isEnabled());
		} else {
			saveButton.setEnabled(false);
			removeButton.setEnabled(false);
		}
	}

	public Object getFileContent() {
		return file_content;
	}

	private byte[] read(File file) throws IOException {
		// Sized once from file.length(); if the file has shrunk by the time it is read, readNBytes
		// returns fewer bytes and the check below raises IOException.
		byte[] buffer = new byte[(int) file.length()];
		InputStream ios = null;
		try {
			ios = new FileInputStream(file);
			if (ios.readNBytes(buffer, 0, buffer.length) < buffer.length) {
				throw new IOException(
						"EOF reached while trying to read the whole file");
			}
		} finally {
			// A failure while closing is ignored, so it cannot replace the outcome of the read.
			try {
				if (ios != null)
					ios.close();
			} catch (IOException e) {
			}
		}
		return buffer;
	}

	/**
	 * Open follows the flag directly; Save and Delete are recomputed from the content.
	 */
	public void setEnabled(boolean enabled) {
		super.setEnabled(enabled);
		addButton.setEnabled(enabled);
		enableDisable();
	}

	public void setFacet(AWFileUploadFacet facet) {
		this.facet = facet;
	}

	public void setFileContent(Object file_content) {
		if (file_content != null) {
			Object[] m_file_content = (Object[]) file_content;
			// Only a well-formed pair with non-empty bytes replaces the current content; null or
			// invalid input keeps the previous content, but the buttons are still refreshed.
			if (m_file_content != null && m_file_content.length == 2
					&& m_file_content[0] != null && m_file_content[1] != null
					&& m_file_content[1] instanceof byte[] && ((byte[]) m_file_content[1]).length > 0)
				this.file_content = m_file_content;
		}
		enableDisable();
	}

	private void write(File file, byte content[]) throws IOException {
		// FileOutputStream truncates an existing file, so saving over a file replaces it entirely.
		try (FileOutputStream fos = new FileOutputStream(file)) {
			fos.write(content);
		}
	}
}
