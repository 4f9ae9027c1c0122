package unnamed;

import java.util.Objects;

public final class BitIndex {
    private BitIndex() {}

    /** Null equals only null; otherwise a's equals decides. */
    public static boolean equalObjects(Object a, Object b) {
        return Objects.equals(a, b);
    }
}
