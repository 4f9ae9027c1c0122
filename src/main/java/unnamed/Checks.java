package unnamed;

/**
 * Index checks that throw IndexOutOfBoundsException.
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
}
