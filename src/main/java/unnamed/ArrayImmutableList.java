/*
 * Wraps a whole array without copying it: arrayStart 0 and arrayEnd length expose it as the full
 * backing range.
 */
package unnamed;

/**
 * The immutable list over a whole array, made by ImmutableListBase.of.
 */
final class ArrayImmutableList extends ImmutableListBase {
    private final Object[] array;

    ArrayImmutableList(Object[] array) {
        this.array = array;
    }

    @Override
    public int arrayStart() {
        return 0;
    }

    @Override
    public int arrayEnd() {
        return array.length;
    }

    @Override
    public Object[] internalArray() {
        return array;
    }

    @Override
    public Object get(int index) {
        // With size 3, get(3) or get(-1) throws IndexOutOfBoundsException before the array is
        // read.
        Checks.checkElementIndex(index, array.length);
        return array[index];
    }

    @Override
    public int size() {
        return array.length;
    }
}
