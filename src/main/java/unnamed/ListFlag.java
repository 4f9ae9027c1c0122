/*
 * Backs a repeated field's list with an ArrayList; reads always work, while add throws unless the
 * list was made mutable, and mutableCopyWithCapacity gives an addable copy.
 */
package unnamed;

import java.util.AbstractList;
import java.util.ArrayList;

/** The list of a repeated message field; mutable tells whether elements may be added in place. */
public class ListFlag extends AbstractList<Object> implements ProtobufList {
    public final boolean mutable;
    private final ArrayList<Object> elements;

    ListFlag(boolean mutable, int capacity) {
        this.mutable = mutable;
        this.elements = new ArrayList<>(capacity);
    }

    @Override
    public Object get(int index) {
        return elements.get(index);
    }

    @Override
    public int size() {
        return elements.size();
    }

    @Override
    public void add(int index, Object element) {
        if (!mutable) {
            throw new UnsupportedOperationException();
        }
        elements.add(index, element);
        // Bumping modCount lets AbstractList's iterators fail fast when the list grows under them.
        modCount++;
    }

    @Override
    public ProtobufList mutableCopyWithCapacity(int capacity) {
        // Capacity is at least the current size, so copying 5 elements with capacity 2 still
        // reserves room for 5.
        ListFlag copy = new ListFlag(true, Math.max(capacity, size()));
        copy.elements.addAll(elements);
        return copy;
    }
}
