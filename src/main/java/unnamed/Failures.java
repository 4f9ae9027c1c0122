package unnamed;

public final class Failures {
    /** A ring buffer cannot grow past 2^30 elements. */
    public static void capacityExceeded() {
        throw new IllegalStateException();
    }
}
