package unnamed;

import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/** Coded input: reads tags, varints and length-delimited values from a stream. */
public final class CodedInputStream {
    private final DataInputStream in;

    private CodedInputStream(InputStream in) {
        this.in = new DataInputStream(in);
    }

    public static CodedInputStream newInstance(InputStream in) {
        return new CodedInputStream(in);
    }

    /** The next tag, or 0 at the end of the input. */
    public int readTag() throws InvalidProtocolException {
        int first;
        try {
            first = in.read();
        } catch (IOException e) {
            throw failure(e);
        }
        if (first < 0) {
            return 0;
        }
        int tag = (int) readVarint(first);
        if (tag >>> 3 == 0) {
            throw new InvalidProtocolException("Invalid tag " + tag);
        }
        return tag;
    }

    public long readVarint64() throws InvalidProtocolException {
        return readVarint(readByte());
    }

    /** A length-delimited value: its length prefix, then that many bytes. */
    public byte[] readBytes() throws InvalidProtocolException {
        long length = readVarint64();
        if (length < 0 || length > Integer.MAX_VALUE) {
            throw new InvalidProtocolException("Invalid length " + length);
        }
        return readRaw((int) length);
    }

    /** Reads past a value of the given wire type. */
    public void skipField(int wireType) throws InvalidProtocolException {
        if (wireType == 0) {
            readVarint64();
        } else if (wireType == 2) {
            readBytes();
        } else if (wireType == 1 || wireType == 5) {
            readRaw(wireType == 1 ? 8 : 4);
        } else {
            throw new InvalidProtocolException("Unsupported wire type " + wireType);
        }
    }

    private long readVarint(int first) throws InvalidProtocolException {
        long value = first & 0x7F;
        for (int shift = 7, b = first; (b & 0x80) != 0; shift += 7) {
            // Ten bytes carry all 64 bits; an eleventh is malformed.
            if (shift >= 70) {
                throw new InvalidProtocolException("Malformed varint");
            }
            b = readByte();
            value |= (long) (b & 0x7F) << shift;
        }
        return value;
    }

    /**
     * Reads length bytes in pieces that grow only with what has been read, so a length past the end
     * of the input fails there instead of allocating it first.
     */
    private byte[] readRaw(int length) throws InvalidProtocolException {
        byte[] bytes = new byte[Math.min(length, 4096)];
        try {
            for (int read = 0; read < length; ) {
                if (read == bytes.length) {
                    bytes = Arrays.copyOf(bytes, (int) Math.min(length, 2L * read));
                }
                int count = in.read(bytes, read, bytes.length - read);
                if (count < 0) {
                    throw new EOFException();
                }
                read += count;
            }
        } catch (IOException e) {
            throw failure(e);
        }
        return bytes;
    }

    private int readByte() throws InvalidProtocolException {
        try {
            return in.readUnsignedByte();
        } catch (IOException e) {
            throw failure(e);
        }
    }

    private static InvalidProtocolException failure(IOException cause) {
        InvalidProtocolException e = new InvalidProtocolException(
                cause instanceof EOFException ? "Input ended inside a field" : String.valueOf(cause.getMessage()));
        e.initCause(cause);
        return e;
    }
}
