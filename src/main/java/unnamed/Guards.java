package unnamed;

import com.google.android.gms.common.internal.Preconditions;

/** Argument checks. */
public final class Guards {
    private Guards() {}

    /** Throws IllegalArgumentException for a null or empty string. */
    public static String checkString(String value) {
        return Preconditions.checkNotEmpty(value);
    }
}
