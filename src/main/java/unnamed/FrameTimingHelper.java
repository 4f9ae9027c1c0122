package unnamed;

import android.content.Context;
import android.os.Build;
import android.view.Surface;

/** Gives the output surface the content frame rate while playback runs, and watches the display. */
public final class FrameTimingHelper {
    public boolean started;
    public DisplayWatcher displayWatcher;
    // Surface.CHANGE_FRAME_RATE_*
    public int frameRateStrategy = Surface.CHANGE_FRAME_RATE_ONLY_IF_SEAMLESS;
    private final Context context;
    private Surface surface;
    private float contentRate = -1;
    private float surfaceRate;
    private long lastReleaseNs = Long.MIN_VALUE;

    FrameTimingHelper(Context context) {
        this.context = context;
    }

    void start() {
        started = true;
        if (displayWatcher == null) {
            displayWatcher = new DisplayWatcher(context);
        }
        displayWatcher.start();
        updateFrameRate(false);
    }

    void setSurface(Surface newSurface) {
        if (newSurface != surface) {
            clearSurfaceRate();
            surface = newSurface;
            updateFrameRate(true);
        }
    }

    void setContentRate(float rate) {
        contentRate = rate;
        updateFrameRate(false);
    }

    /** The content rate while started, none otherwise; force sets it even if unchanged. */
    public void updateFrameRate(boolean force) {
        float rate = started && contentRate > 0 ? contentRate : 0;
        if (force || rate != surfaceRate) {
            setSurfaceRate(rate);
        }
    }

    public void clearSurfaceRate() {
        setSurfaceRate(0);
    }

    private void setSurfaceRate(float rate) {
        surfaceRate = rate;
        // A released surface (after onSurfaceTextureDestroyed) is left alone: it would throw.
        if (surface != null && surface.isValid() && Build.VERSION.SDK_INT >= 31) {
            surface.setFrameRate(rate, Surface.FRAME_RATE_COMPATIBILITY_FIXED_SOURCE, frameRateStrategy);
        }
    }

    public void reset() {
        lastReleaseNs = Long.MIN_VALUE;
    }

    long adjustReleaseTime(long releaseNs) {
        // Release times never go back: the surface would skip the frame released before.
        releaseNs = Math.max(releaseNs, lastReleaseNs + 1);
        lastReleaseNs = releaseNs;
        return releaseNs;
    }
}
