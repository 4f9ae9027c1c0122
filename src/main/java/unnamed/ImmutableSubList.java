/*
 * A read-only view of a range inside another ImmutableListBase that copies no elements. Indexes
 * are shifted by offset, and the backing array bounds are worked out from the parent's arrayStart.
 */
package unnamed;

public final class ImmutableSubList extends ImmutableListBase {
    public final ImmutableListBase delegate;
    public final transient int length;
    public final transient int offset;

    public ImmutableSubList(ImmutableListBase delegate, int offset, int length) {
        this.delegate = delegate;
        this.offset = offset;
        this.length = length;
    }

    @Override
    public final int arrayEnd() {
        // The range is measured in the shared backing array. For example, a parent starting at 5
        // with offset 2 and length 3 gives start 7 and end 10.
        return delegate.arrayStart() + offset + length;
    }

    @Override
    public final int arrayStart() {
        return delegate.arrayStart() + offset;
    }

    @Override
    public final Object get(int index) {
        // Checks against this view's length, not the parent's, so the view cannot reach elements
        // past its own range.
        Checks.checkElementIndex(index, length);
        return delegate.get(index + offset);
    }

    @Override
    public final Object[] internalArray() {
        return delegate.internalArray();
    }

    @Override
    public final int size() {
        return length;
    }

    @Override
    public final ImmutableListBase subList(int fromIndex, int toIndex) {
        Checks.checkPositionIndexes(fromIndex, toIndex, length);
        // Makes the new range relative to the parent instead of wrapping this view. With offset 2,
        // subList(1, 3) becomes delegate.subList(3, 5), so views never nest more than one level
        // deep.
        int start = offset;
        return delegate.subList(fromIndex + start, toIndex + start);
    }
}
