package unnamed;

/**
 * Inset types are the platform's WindowInsets.Type bits, 1 up to 512.
 */
public final class Type {
    private Type() {}

    /** The slot of a single type bit: 1 gives 0, 2 gives 1, ... 512 gives 9. */
    public static int indexOf(int type) {
        return Integer.numberOfTrailingZeros(type);
    }
}
