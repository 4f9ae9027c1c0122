package unnamed;

/**
 * Argument checks: index checks that throw IndexOutOfBoundsException, and the refusal of a null.
 */
public final class Checks {
    private Checks() {}

    /** index must name an element of a list of the given size. */
    public static void checkElementIndex(int index, int size) {
        if (index < 0 || index >= size) {
            throw new IndexOutOfBoundsException("index " + index + ", size " + size);
        }
    }

    /** start up to end must be a range, in order, within a list of the given size. */
    public static void checkPositionIndexes(int start, int end, int size) {
        if (start < 0 || end < start || end > size) {
            throw new IndexOutOfBoundsException("range " + start + ".." + end + ", size " + size);
        }
    }

    /** Refuses a null argument, naming it. */
    public static void nullArgument(String name) {
        throw new NullPointerException(name + " == null");
    }
}
