package unnamed;

import java.io.IOException;

/**
 * The protobuf wire-format writer that BufferedCodedOutput implements: tags, varints, fixed-width
 * values, strings, bytes and nested messages.
 */
public abstract class CodedOutputBase {
    public abstract void writeInt32NoTag(int value) throws IOException;

    public abstract void writeUInt32NoTag(int value) throws IOException;

    public abstract void writeFixed32NoTag(int value) throws IOException;

    public abstract void writeUInt64NoTag(long value) throws IOException;

    public abstract void writeFixed64NoTag(long value) throws IOException;

    /** Writes the UTF-8 length prefix and bytes, with no tag. */
    public abstract void writeString(String value) throws IOException;

    public abstract void write(byte[] bytes, int offset, int length) throws IOException;

    public abstract void writeTag(int fieldNumber, int wireType) throws IOException;

    public abstract void writeInt32(int fieldNumber, int value) throws IOException;

    public abstract void writeUInt32(int fieldNumber, int value) throws IOException;

    public abstract void writeFixed32(int fieldNumber, int value) throws IOException;

    public abstract void writeUInt64(long value, int fieldNumber) throws IOException;

    public abstract void writeFixed64(long value, int fieldNumber) throws IOException;

    public abstract void writeBool(int fieldNumber, boolean value) throws IOException;

    public abstract void writeString(int fieldNumber, String value) throws IOException;

    public abstract void writeBytes(int fieldNumber, ByteString value) throws IOException;

    public abstract void writeBytesNoTag(ByteString value) throws IOException;

    /** Writes the length prefix, then the first length bytes of the array. */
    public abstract void writeByteArray(int length, byte[] bytes) throws IOException;

    /** Writes the message's size, then the message. */
    public abstract void writeMessageNoTag(SerializableMessage message) throws IOException;

    public abstract void write(byte value) throws IOException;
}
