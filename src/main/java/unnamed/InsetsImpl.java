package unnamed;

import android.graphics.Rect;
import android.view.WindowInsets;

import java.util.List;

/**
 * Answers for the platform WindowInsets it wraps. Type masks are the platform's WindowInsets.Type
 * bits, so they pass through unchanged.
 */
public class InsetsImpl {
    public final InsetsProvider provider;
    public final WindowInsets windowInsets;

    public InsetsImpl(InsetsProvider provider, WindowInsets windowInsets) {
        this.provider = provider;
        this.windowInsets = windowInsets;
    }

    public Insets getInsets(int type) {
        android.graphics.Insets insets = windowInsets.getInsets(type);
        return new Insets(insets.left, insets.top, insets.right, insets.bottom);
    }

    public List<Rect> getContentRects(int type) {
        return windowInsets.getBoundingRects(type);
    }

    /** Ignores visibility, which the platform refuses for the IME (type 8). */
    public List<Rect> getSystemRects(int type) {
        return windowInsets.getBoundingRectsIgnoringVisibility(type);
    }
}
