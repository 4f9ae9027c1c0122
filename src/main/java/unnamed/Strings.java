package unnamed;

public final class Strings {
    private Strings() {}

    /**
     * {@code high - step * numberOfLeadingZeros(value)}; with step 9 and high 352, {@code >>> 6} of
     * the result is the varint size of value (1 for 0, 5 for negatives).
     */
    public static int varintBits(int value, int step, int high) {
        return high - step * Integer.numberOfLeadingZeros(value);
    }

    public static String concat(String a, String b) {
        return a + b;
    }
}
