package unnamed;

import java.util.ArrayDeque;

/** Values keyed by the timestamp from which they apply, oldest first. */
public final class TimedValueQueue<V> {
    private final ArrayDeque<Long> keys = new ArrayDeque<>();
    private final ArrayDeque<V> values = new ArrayDeque<>();

    public void add(long timestamp, V value) {
        keys.add(timestamp);
        values.add(value);
    }

    public V pollFirst() {
        keys.poll();
        return values.poll();
    }

    public int size() {
        return values.size();
    }

    /** Removes the values that apply at timestamp and returns the newest of them, or null. */
    V pollFloor(long timestamp) {
        V value = null;
        while (!keys.isEmpty() && keys.peek() <= timestamp) {
            keys.poll();
            value = values.poll();
        }
        return value;
    }
}
