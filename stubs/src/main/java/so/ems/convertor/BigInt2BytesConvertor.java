/* Stand-in for the host framework (so.ems), written from this project's callers. */
package so.ems.convertor;

import java.math.BigInteger;

/** Converts a document-store reference (a BigInteger) to the bytes a DataField holds, and back. */
public final class BigInt2BytesConvertor {

    public static final BigInt2BytesConvertor INSTANCE = new BigInt2BytesConvertor();

    private BigInt2BytesConvertor() {
    }

    public byte[] toBytes(BigInteger ref) {
        return ref == null ? null : ref.toByteArray();
    }

    /** The reference held by a field's content, or null when it holds none. */
    public BigInteger toBigInt(Object content) {
        return content instanceof byte[] && ((byte[]) content).length > 0 ? new BigInteger((byte[]) content) : null;
    }
}
