/*
 * Each callback overwrites one kind of inset in a builder seeded from the provider's insets:
 * applied insets become system window insets, top system gesture, bottom mandatory system gesture,
 * side tappable element.
 */
package unnamed;

import android.view.WindowInsets;

/**
 * Builds platform insets from what applyInsets reports, starting from the provider's insets.
 */
public class PlatformInsetsCache extends InsetsCache {
    private final WindowInsets.Builder builder;

    public PlatformInsetsCache(InsetsProvider provider) {
        super(provider);
        this.builder = new WindowInsets.Builder(provider.windowInsets);
    }

    /**
     * Copies the four sides into the platform Insets type that the builder's setters take.
     */
    private static android.graphics.Insets platform(Insets insets) {
        return android.graphics.Insets.of(insets.left, insets.top, insets.right, insets.bottom);
    }

    @Override
    public void onInsetsApplied(Insets insets) {
        builder.setSystemWindowInsets(platform(insets));
    }

    @Override
    public void onTopChanged(Insets insets) {
        builder.setSystemGestureInsets(platform(insets));
    }

    @Override
    public void onBottomChanged(Insets insets) {
        builder.setMandatorySystemGestureInsets(platform(insets));
    }

    @Override
    public void onSideChanged(Insets insets) {
        builder.setTappableElementInsets(platform(insets));
    }

    @Override
    public InsetsProvider getProvider() {
        // Each call builds a fresh provider from whatever the builder holds at that moment.
        return new InsetsProvider(builder.build());
    }
}
