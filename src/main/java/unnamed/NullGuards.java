/*
 * Gives callers a void null check that throws rather than returning the value.
 */
package unnamed;

import java.util.Objects;

public final class NullGuards {
    private NullGuards() {}

    /** Throws NullPointerException for null. */
    public static void requireNonNull(Object value) {
        Objects.requireNonNull(value);
    }
}
