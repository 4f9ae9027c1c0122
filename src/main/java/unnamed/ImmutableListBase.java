package unnamed;

import java.util.AbstractList;

/**
 * An unmodifiable list over a slice of an array: elements arrayStart() up to arrayEnd() of
 * internalArray(). AbstractList refuses every change.
 */
public abstract class ImmutableListBase extends AbstractList<Object> {
    /** A list over a copy of the elements, so later changes to the array don't show. */
    public static ImmutableListBase of(Object... elements) {
        return new ArrayImmutableList(elements.clone());
    }

    public abstract int arrayStart();

    public abstract int arrayEnd();

    public abstract Object[] internalArray();

    /** Shares the array: the sub-list reads the same slots. */
    @Override
    public ImmutableListBase subList(int fromIndex, int toIndex) {
        Checks.checkPositionIndexes(fromIndex, toIndex, size());
        return new ImmutableSubList(this, fromIndex, toIndex - fromIndex);
    }
}
