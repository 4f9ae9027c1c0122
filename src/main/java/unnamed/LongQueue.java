package unnamed;

/** A ring of long values. Its capacity stays a power of two, so masking wraps the indices. */
public final class LongQueue {
    public long[] elements = new long[16];
    public int head;
    public int tail = -1;
    public int size;
    public int mask = 15;

    long peekFirst() {
        return elements[head];
    }

    void removeFirst() {
        head = (head + 1) & mask;
        size--;
    }
}
