package unnamed;

import java.nio.ByteOrder;

import sun.misc.Unsafe;

/**
 * Boolean access through Unsafe's int access, for runtimes whose Unsafe has no byte access: the
 * byte is read or replaced inside the aligned int that holds it.
 */
public final class MemoryUtil {
    private static final Unsafe UNSAFE = UnsafeLocator.find();

    public static final boolean IS_BIG_ENDIAN = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;

    private MemoryUtil() {}

    public static boolean getBooleanBigEndian(long offset, Object target) {
        return getByte(target, offset, bigEndianShift(offset)) != 0;
    }

    public static boolean getBooleanLittleEndian(long offset, Object target) {
        return getByte(target, offset, littleEndianShift(offset)) != 0;
    }

    public static void putBooleanBigEndian(Object target, long offset, boolean value) {
        putByte(target, offset, bigEndianShift(offset), value ? 1 : 0);
    }

    public static void putBooleanLittleEndian(Object target, long offset, boolean value) {
        putByte(target, offset, littleEndianShift(offset), value ? 1 : 0);
    }

    // Bit position of the byte within its int: byte 0 is the high byte in big-endian order.
    private static int bigEndianShift(long offset) {
        return (~(int) offset & 3) << 3;
    }

    private static int littleEndianShift(long offset) {
        return ((int) offset & 3) << 3;
    }

    private static int getByte(Object target, long offset, int shift) {
        return (UNSAFE.getInt(target, offset & ~3L) >>> shift) & 0xFF;
    }

    private static void putByte(Object target, long offset, int shift, int value) {
        long aligned = offset & ~3L;
        int word = UNSAFE.getInt(target, aligned);
        UNSAFE.putInt(target, aligned, (word & ~(0xFF << shift)) | (value << shift));
    }
}
