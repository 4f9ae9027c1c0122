/*
 * Reads and writes booleans, floats and doubles at raw offsets through sun.misc.Unsafe, which does
 * no bounds or type checking. The offset must already be valid for the target object, or be an
 * absolute address when target is null. Floats and doubles are stored as their raw int or long
 * bits. Booleans go through MemoryUtil helpers chosen by the platform's byte order. In every
 * method, both flavor branches run the same code. Callers should note the argument order: getters
 * take (offset, target), putters take (target, offset, value), and Unsafe itself is called as
 * (target, offset).
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor extends MemoryAccessor {
    public final byte flavor;

    public UnsafeMemoryAccessor(Unsafe unsafe, byte flavor) {
        super(unsafe);
        this.flavor = flavor;
    }

    @Override
    public final boolean getBoolean(long offset, Object target) {
        switch (flavor) {
            case 0:
                // The branch is chosen by the platform's byte order, so that the helpers read the
                // correct byte.
                if (MemoryUtil.IS_BIG_ENDIAN) {
                    return MemoryUtil.getBooleanBigEndian(offset, target);
                }
                return MemoryUtil.getBooleanLittleEndian(offset, target);
            default:
                if (MemoryUtil.IS_BIG_ENDIAN) {
                    return MemoryUtil.getBooleanBigEndian(offset, target);
                }
                return MemoryUtil.getBooleanLittleEndian(offset, target);
        }
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        switch (flavor) {
            case 0:
                if (MemoryUtil.IS_BIG_ENDIAN) {
                    MemoryUtil.putBooleanBigEndian(target, offset, value);
                } else {
                    MemoryUtil.putBooleanLittleEndian(target, offset, value);
                }
                return;
            default:
                if (MemoryUtil.IS_BIG_ENDIAN) {
                    MemoryUtil.putBooleanBigEndian(target, offset, value);
                } else {
                    MemoryUtil.putBooleanLittleEndian(target, offset, value);
                }
                return;
        }
    }

    @Override
    public final float getFloat(long offset, Object target) {
        switch (flavor) {
            case 0:
                // Reads 4 bytes as an int and reinterprets the bits, so the offset must point at a
                // float-sized slot.
                return Float.intBitsToFloat(unsafe.getInt(target, offset));
            default:
                return Float.intBitsToFloat(unsafe.getInt(target, offset));
        }
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        switch (flavor) {
            case 0:
                // floatToIntBits turns every NaN into a single bit pattern, so a NaN's exact bits
                // may not come back unchanged.
                unsafe.putInt(target, offset, Float.floatToIntBits(value));
                return;
            default:
                unsafe.putInt(target, offset, Float.floatToIntBits(value));
                return;
        }
    }

    @Override
    public final double getDouble(long offset, Object target) {
        switch (flavor) {
            case 0:
                // Reads 8 bytes as a long and reinterprets them, so the offset must point at a
                // double-sized slot.
                return Double.longBitsToDouble(unsafe.getLong(target, offset));
            default:
                return Double.longBitsToDouble(unsafe.getLong(target, offset));
        }
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        switch (flavor) {
            case 0:
                // doubleToLongBits likewise turns every NaN into a single bit pattern before the
                // store.
                unsafe.putLong(target, offset, Double.doubleToLongBits(value));
                return;
            default:
                unsafe.putLong(target, offset, Double.doubleToLongBits(value));
                return;
        }
    }
}
