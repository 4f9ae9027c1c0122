package unnamed;

import java.io.IOException;

/** An immutable run of bytes, a bytes field's value. */
public final class ByteString {
    /** The empty value, a bytes field's default. */
    public static final ByteString EMPTY = new ByteString(new byte[0]);

    private final byte[] bytes;

    public ByteString(byte[] bytes) {
        this.bytes = bytes.clone();
    }

    public int size() {
        return bytes.length;
    }

    public byte[] toByteArray() {
        return bytes.clone();
    }

    /** Writes the bytes alone; the caller writes the length prefix. */
    public void writeTo(CodedOutputBase writer) throws IOException {
        writer.write(bytes, 0, bytes.length);
    }
}
