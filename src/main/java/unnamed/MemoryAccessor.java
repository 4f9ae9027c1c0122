/*
 * Subclasses supply boolean, float and double reads and writes at raw offsets, working with the
 * Unsafe instance they are built with.
 */
package unnamed;

import sun.misc.Unsafe;

/** Reads and writes fields of objects at raw offsets through Unsafe. */
public abstract class MemoryAccessor {
    public final Unsafe unsafe;

    public MemoryAccessor(Unsafe unsafe) {
        this.unsafe = unsafe;
    }

    /**
     * Getters take the offset before the target, the reverse of the setters and of Unsafe's own
     * argument order.
     */
    public abstract boolean getBoolean(long offset, Object target);

    public abstract void putBoolean(Object target, long offset, boolean value);

    public abstract float getFloat(long offset, Object target);

    public abstract void putFloat(Object target, long offset, float value);

    public abstract double getDouble(long offset, Object target);

    public abstract void putDouble(Object target, long offset, double value);
}
