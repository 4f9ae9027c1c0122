package unnamed;

import java.security.AccessController;

import sun.misc.Unsafe;

public final class UnsafeLocator {
    private UnsafeLocator() {}

    /** The runtime's Unsafe instance, or null when it cannot be reached. */
    @SuppressWarnings("removal")
    public static Unsafe find() {
        try {
            return (Unsafe) AccessController.doPrivileged(new UnsafeFetcher((byte) 0));
        } catch (Exception e) {
            return null;
        }
    }
}
