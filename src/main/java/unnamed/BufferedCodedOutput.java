/*
 * Encodes values in the protocol buffers wire format into a fixed byte array and writes the array
 * to out whenever the next value might not fit. The typed writers first call ensureSpace with
 * their worst-case size, flushing the used part of the buffer if needed, then call writeVarint32,
 * writeVarint64, writeFixed32 or writeFixed64, which do no bounds checks. Varints carry 7 bits per
 * byte, low group first, with the high bit set when more follow; fixed values are little-endian.
 * position is the next free index and only flushBuffer resets it to zero.
 */
package unnamed;

import java.io.IOException;
import java.io.OutputStream;

public final class BufferedCodedOutput extends CodedOutputBase {
   public final OutputStream out;
   public final byte[] buffer;
   public int position;
   public final int limit;

   public BufferedCodedOutput(OutputStream out, int bufferSize) {
      if (out != null) {
         this.out = out;
         if (bufferSize >= 0) {
            // The buffer is at least 20 bytes because the tagged writers ask ensureSpace for up to
            // 20, which a smaller buffer could never satisfy even after flushing.
            this.buffer = new byte[Math.max(bufferSize, 20)];
            this.limit = this.buffer.length;
         } else {
            Preconditions.illegalArgument("bufferSize must be >= 0");
            throw null;
         }
      } else {
         Checks.nullArgument("out");
         throw null;
      }
   }

   @Override
   public final void writeInt32NoTag(int value) throws IOException {
      // Negative values are sign-extended to 64 bits and so always take 10 bytes; -1 becomes nine
      // 0xFF bytes and a final 0x01.
      if (value >= 0) {
         this.writeUInt32NoTag(value);
      } else {
         this.writeUInt64NoTag((long)value);
      }
   }

   @Override
   public final void writeUInt32NoTag(int value) throws IOException {
      this.ensureSpace(5);
      this.writeVarint32(value);
   }

   @Override
   public final void writeFixed32NoTag(int value) throws IOException {
      this.ensureSpace(4);
      this.writeFixed32(value);
   }

   @Override
   public final void writeUInt64NoTag(long value) throws IOException {
      this.ensureSpace(10);
      this.writeVarint64(value);
   }

   @Override
   public final void writeFixed64NoTag(long value) throws IOException {
      this.ensureSpace(8);
      this.writeFixed64(value);
   }

   @Override
   public final void writeString(String value) throws IOException {
      // A UTF-16 char never needs more than 3 UTF-8 bytes, so maxLength bounds the encoded size,
      // and required adds the length prefix for that bound.
      int maxLength = value.length() * 3;
      int maxLengthSize = Strings.varintBits(maxLength, 9, 352) >>> 6;
      int required = maxLengthSize + maxLength;
      int limit = this.limit;
      if (required > limit) {
         // Too long for the buffer: encode into a temporary array first
         byte[] encoded = new byte[maxLength];
         int length = Utf8Encoder.encode(0, maxLength, value, encoded);
         this.writeUInt32NoTag(length);
         this.writeBytes(encoded, 0, length);
         return;
      }

      // If the string fits in an empty buffer but not in the rest of this one, flushing first lets
      // it be encoded directly into the buffer.
      if (required > limit - this.position) {
         this.flushBuffer();
      }

      // Byte count of the varint for the char count: for 100 chars, 25 leading zeros give (352 -
      // 225) >>> 6 = 1; for 200 chars, (352 - 216) >>> 6 = 2.
      int minLengthSize = 352 - Integer.numberOfLeadingZeros(value.length()) * 9 >>> 6;
      int oldPosition = this.position;
      byte[] buffer = this.buffer;

      try {
         if (minLengthSize == maxLengthSize) {
            // The length prefix size is known up front, so encode in place right after it
            int start = oldPosition + minLengthSize;
            this.position = start;
            int end = Utf8Encoder.encode(start, limit - start, value, buffer);
            // The position is moved back to write the prefix in front of the bytes already
            // encoded, then set to the end of the string.
            this.position = oldPosition;
            this.writeVarint32(end - oldPosition - minLengthSize);
            this.position = end;
         } else {
            // When the prefix size depends on the real encoded length, as with 50 chars whose
            // bound of 150 needs 2 bytes while 50 needs 1, the exact length is computed first and
            // written before the bytes.
            int length = Utf8Encoder.encodedLength(value);
            this.writeVarint32(length);
            this.position = Utf8Encoder.encode(this.position, length, value, buffer);
         }
      } catch (ArrayIndexOutOfBoundsException overflow) {
         // An encoder overrunning the buffer is reported as OutOfSpaceException rather than an
         // index error.
         throw new OutOfSpaceException(overflow);
      }
   }

   public final void writeVarint64(long value) {
      int position = this.position;
      byte[] buffer = this.buffer;
      // Emits 7 bits per step until the rest fits in 7 bits, so 300 becomes 0xAC 0x02; up to 10
      // bytes are written with no bounds check.
      while ((value & -128L) != 0L) {
         buffer[position++] = (byte)((int)value | 128);
         value >>>= 7;
      }

      buffer[position++] = (byte)((int)value);
      this.position = position;
   }

   public final void writeFixed32(int value) {
      int position = this.position;
      byte[] buffer = this.buffer;
      buffer[position] = (byte)value;
      buffer[position + 1] = (byte)(value >> 8);
      buffer[position + 2] = (byte)(value >> 16);
      buffer[position + 3] = (byte)(value >> 24);
      this.position = position + 4;
   }

   public final void writeFixed64(long value) {
      int position = this.position;
      byte[] buffer = this.buffer;
      buffer[position] = (byte)((int)value);
      buffer[position + 1] = (byte)((int)(value >> 8));
      buffer[position + 2] = (byte)((int)(value >> 16));
      buffer[position + 3] = (byte)((int)(value >> 24));
      buffer[position + 4] = (byte)((int)(value >> 32));
      buffer[position + 5] = (byte)((int)(value >> 40));
      buffer[position + 6] = (byte)((int)(value >> 48));
      buffer[position + 7] = (byte)((int)(value >> 56));
      this.position = position + 8;
   }

   public final void writeBytes(byte[] bytes, int offset, int length) throws IOException {
      int position = this.position;
      int limit = this.limit;
      int remaining = limit - position;
      byte[] buffer = this.buffer;
      if (remaining >= length) {
         System.arraycopy(bytes, offset, buffer, position, length);
         this.position += length;
      } else {
         // A block larger than the free space fills the buffer and flushes it, then either copies
         // the rest to the buffer start or, if the rest exceeds the whole buffer, writes it
         // straight to out.
         System.arraycopy(bytes, offset, buffer, position, remaining);
         offset += remaining;
         length -= remaining;
         this.position = limit;
         this.flushBuffer();
         if (length <= limit) {
            System.arraycopy(bytes, offset, buffer, 0, length);
            this.position = length;
         } else {
            this.out.write(bytes, offset, length);
         }
      }
   }

   public final void ensureSpace(int required) throws IOException {
      if (this.limit - this.position < required) {
         this.flushBuffer();
      }
   }

   public final void flushBuffer() throws IOException {
      this.out.write(this.buffer, 0, this.position);
      this.position = 0;
   }

   /**
    * Same encoding as writeVarint64 unrolled for at most 5 bytes, the fifth holding value >>> 28;
    * the caller must have reserved the space.
    */
   public final void writeVarint32(int value) {
      int position = this.position;
      int next = position + 1;
      byte[] buffer = this.buffer;
      if ((value & -128) == 0) {
         buffer[position] = (byte)value;
         this.position = next;
      } else {
         buffer[position] = (byte)(value | 128);
         int part = value >>> 7;
         int afterSecond = position + 2;
         if ((part & -128) == 0) {
            buffer[next] = (byte)part;
            this.position = afterSecond;
         } else {
            buffer[next] = (byte)(part | 128);
            part = value >>> 14;
            next = position + 3;
            if ((part & -128) == 0) {
               buffer[afterSecond] = (byte)part;
               this.position = next;
            } else {
               buffer[afterSecond] = (byte)(part | 128);
               int high = value >>> 21;
               if ((high & -128) == 0) {
                  buffer[next] = (byte)high;
                  this.position = position + 4;
               } else {
                  buffer[next] = (byte)(high | 128);
                  buffer[position + 4] = (byte)(value >>> 28);
                  this.position = position + 5;
               }
            }
         }
      }
   }

   @Override
   public final void write(byte[] bytes, int offset, int length) throws IOException {
      this.writeBytes(bytes, offset, length);
   }

   @Override
   public final void writeTag(int fieldNumber, int wireType) throws IOException {
      // A tag packs the field number above a 3-bit wire type, so field 2 with wire type 2 is 18.
      this.writeUInt32NoTag(fieldNumber << 3 | wireType);
   }

   @Override
   public final void writeInt32(int fieldNumber, int value) throws IOException {
      // 20 bytes covers a 5-byte tag plus the 10-byte varint of a negative value.
      this.ensureSpace(20);
      this.writeVarint32(fieldNumber << 3);
      if (value >= 0) {
         this.writeVarint32(value);
      } else {
         this.writeVarint64((long)value);
      }
   }

   @Override
   public final void writeUInt32(int fieldNumber, int value) throws IOException {
      this.ensureSpace(20);
      this.writeVarint32(fieldNumber << 3);
      this.writeVarint32(value);
   }

   @Override
   public final void writeFixed32(int fieldNumber, int value) throws IOException {
      this.ensureSpace(14);
      // Wire type 5 marks a 32-bit fixed field; 14 bytes covers the tag plus 4 value bytes.
      this.writeVarint32(fieldNumber << 3 | 5);
      this.writeFixed32(value);
   }

   @Override
   public final void writeUInt64(long value, int fieldNumber) throws IOException {
      this.ensureSpace(20);
      this.writeVarint32(fieldNumber << 3);
      this.writeVarint64(value);
   }

   @Override
   public final void writeFixed64(long value, int fieldNumber) throws IOException {
      this.ensureSpace(18);
      // Wire type 1 marks a 64-bit fixed field.
      this.writeVarint32(fieldNumber << 3 | 1);
      this.writeFixed64(value);
   }

   @Override
   public final void writeBool(int fieldNumber, boolean value) throws IOException {
      this.ensureSpace(11);
      this.writeVarint32(fieldNumber << 3);
      int position = this.position;
      byte[] buffer = this.buffer;
      byte encoded;
      if (value) {
         encoded = 1;
      } else {
         encoded = 0;
      }

      buffer[position] = encoded;
      this.position = position + 1;
   }

   @Override
   public final void writeString(int fieldNumber, String value) throws IOException {
      // Wire type 2 marks a length-delimited field; writeString adds the length prefix.
      this.writeUInt32NoTag(fieldNumber << 3 | 2);
      this.writeString(value);
   }

   @Override
   public final void writeBytes(int fieldNumber, ByteString value) throws IOException {
      this.writeUInt32NoTag(fieldNumber << 3 | 2);
      this.writeBytesNoTag(value);
   }

   @Override
   public final void writeBytesNoTag(ByteString value) throws IOException {
      this.writeUInt32NoTag(value.size());
      value.writeTo(this);
   }

   @Override
   public final void writeByteArray(int length, byte[] bytes) throws IOException {
      this.writeUInt32NoTag(length);
      this.writeBytes(bytes, 0, length);
   }

   @Override
   public final void writeMessageNoTag(SerializableMessage message) throws IOException {
      // The size is written as the length prefix before the body, so it must match what writeTo
      // then produces.
      this.writeUInt32NoTag(((GeneratedMessage)message).serializedSize(null));
      ((GeneratedMessage)message).writeTo(this);
   }

   @Override
   public final void write(byte value) throws IOException {
      // Only a completely full buffer is flushed before writing a single byte.
      if (this.position == this.limit) {
         this.flushBuffer();
      }

      int position = this.position;
      this.buffer[position] = value;
      this.position = position + 1;
   }
}
