package unnamed;

import android.view.WindowInsets;

/**
 * Platform window insets, answered through its delegate.
 */
public class InsetsProvider {
    /**
     * Consumed insets: zero on every side, no rects. The constructor runs its init(), and Defaults
     * runs it once more, which only makes a like delegate.
     */
    public static final InsetsProvider DEFAULT = new InsetsProvider(WindowInsets.CONSUMED);

    public final WindowInsets windowInsets;
    public InsetsImpl delegate;

    /** A provider over empty insets. */
    public InsetsProvider() {
        this(new WindowInsets.Builder().build());
    }

    public InsetsProvider(WindowInsets windowInsets) {
        this.windowInsets = windowInsets;
        init();
    }

    /**
     * Gives the provider its delegate over its insets, which it needs before its first use. The
     * delegate takes the provider itself, so this runs once the provider exists; running it again
     * only makes a like delegate.
     */
    public void init() {
        delegate = new ApiWindowInsets(this, windowInsets);
    }
}
