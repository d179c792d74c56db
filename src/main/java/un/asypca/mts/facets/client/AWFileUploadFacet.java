/*
 * Binds an AWFileUpload panel to a DataField and stores the panel's name-and-bytes pair in that
 * field as Java-serialized bytes. updateData serializes the panel content into the field, and
 * updateComponent deserializes the field value back into the panel. update is the entry the panel
 * calls after the user loads or clears a file, which works because the constructor registers the
 * facet with its panel.
 */
package un.asypca.mts.facets.client;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInput;
import java.io.ObjectInputStream;
import java.io.ObjectOutput;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;

import so.kernel.core.DataField;
import so.kernel.core.client.facets.AbstractVisualFacet;

public class AWFileUploadFacet extends AbstractVisualFacet<AWFileUpload> {

	/**
	 * The same DataField that is passed to the superclass, kept here for the writes in updateData.
	 */
	private DataField data;

	public AWFileUploadFacet(AWFileUpload component, DataField data) {
		super(data, component);
		this.component.setFacet(this);
		this.data = data;
	}

	/**
	 * Returns null for null or empty input and for any failure while reading; the error is printed
	 * and not thrown.
	 */
	private Object bytes2Object(final byte content[]) {
		if (content != null && content.length != 0) {
			Object obj = null;
			ByteArrayInputStream bis = new ByteArrayInputStream(content);
			ObjectInput in = null;
			try {
				in = new ObjectInputStream(bis) {
					// Only Object[], String and byte[] may be resolved, matching what the panel
					// stores; any other class in the stream stops reading with
					// InvalidClassException.
					protected Class<?> resolveClass(ObjectStreamClass desc)
							throws IOException, ClassNotFoundException {
						String name = desc.getName();
						if (!name.equals(Object[].class.getName())
								&& !name.equals(String.class.getName())
								&& !name.equals(byte[].class.getName()))
							throw new InvalidClassException(name,
									"Unexpected class in file content");
						return super.resolveClass(desc);
					}

					// Dynamic proxy classes are always refused.
					protected Class<?> resolveProxyClass(String[] interfaces)
							throws IOException, ClassNotFoundException {
						throw new InvalidClassException(
								"Unexpected proxy class in file content");
					}
				};
				obj = in.readObject();
			} catch (Throwable ex) {
				ex.printStackTrace();
			} finally {
				try {
					bis.close();
				} catch (IOException ex) {
				}
				if (in != null) {
					try {
						in.close();
					} catch (IOException ex) {
					}
				}
			}
			return obj;
		}
		return null;
	}

	/**
	 * Returns null for null input and an empty array if serialization fails.
	 */
	private byte[] object2bytes(final Object obj) {
		if (obj == null)
			return null;
		byte[] bytes = new byte[0];
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		ObjectOutput out = null;
		try {
			out = new ObjectOutputStream(bos);
			out.writeObject(obj);
			bytes = bos.toByteArray();
		} catch (Throwable ex) {
			ex.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ex) {
				}
			}
			try {
				bos.close();
			} catch (IOException ex) {
			}
		}
		return bytes;
	}

	/**
	 * Accepts any value, since no type check applies.
	 */
	public String typeVerification(Object value) {
		return null;
	}

	public void update() {
		updateData();
	}

	/**
	 * A non-null value is taken to be the serialized bytes; if decoding fails, setFileContent
	 * receives null and the panel keeps its current content.
	 */
	protected void updateComponent(Object value) {
		if (value != null) {
			component.setFileContent(bytes2Object((byte[]) value));
		} else {
			component.setFileContent(null);
		}
	}

	protected void updateData() {
		Object value = component.getFileContent();
		if (value != null) {
			data.tryToSetContent(object2bytes(value));
		} else {
			data.tryToSetContent(null);
		}
	}
}
