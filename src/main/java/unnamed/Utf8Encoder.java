package unnamed;

import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;

/** UTF-8 for the coded writer; an unpaired surrogate is written as '?', as String.getBytes does. */
public final class Utf8Encoder {
    private Utf8Encoder() {}

    /**
     * Encodes value into out[offset, offset + length) and returns the end position; throws
     * ArrayIndexOutOfBoundsException when it does not fit.
     */
    public static int encode(int offset, int length, String value, byte[] out) {
        ByteBuffer target = ByteBuffer.wrap(out, offset, length);
        boolean overflow = StandardCharsets.UTF_8.newEncoder()
                .onMalformedInput(CodingErrorAction.REPLACE)
                .encode(CharBuffer.wrap(value), target, true)
                .isOverflow();
        if (overflow) {
            throw new ArrayIndexOutOfBoundsException(offset + length);
        }
        return target.position();
    }

    /** Byte count of encode's output, without encoding. */
    public static int encodedLength(String value) {
        int bytes = 0;
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c < 0x80) {
                bytes += 1;
            } else if (c < 0x800) {
                bytes += 2;
            } else if (Character.isHighSurrogate(c) && i + 1 < value.length() && Character.isLowSurrogate(value.charAt(i + 1))) {
                bytes += 4;
                i++;
            } else if (Character.isSurrogate(c)) {
                bytes += 1;
            } else {
                bytes += 3;
            }
        }
        return bytes;
    }
}
