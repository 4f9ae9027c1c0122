/*
 * An IOException for writes into a fixed-size byte array that run past its end. Some constructors
 * keep the IndexOutOfBoundsException that caused it.
 */
package unnamed;

import java.io.IOException;

public final class OutOfSpaceException extends IOException {

    public OutOfSpaceException() {}

    public OutOfSpaceException(String message) {
        super(message);
    }

    public OutOfSpaceException(IndexOutOfBoundsException indexOutOfBoundsException) {
        super("CodedOutputStream was writing to a flat byte array and ran out of space.", indexOutOfBoundsException);
    }

    /**
     * The position details are appended after the fixed text. For example, pos 10, limit 16 and
     * len 8 end in "Pos: 10, limit: 16, len: 8".
     */
    public OutOfSpaceException(long pos, long limit, int length, IndexOutOfBoundsException indexOutOfBoundsException) {
        super(
                "CodedOutputStream was writing to a flat byte array and ran out of space.: "
                        .concat("Pos: " + pos + ", limit: " + limit + ", len: " + length),
                indexOutOfBoundsException);
    }
}
