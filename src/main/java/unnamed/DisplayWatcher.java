/*
 * Keeps vsyncPeriodNs in step with the default display's refresh rate. start registers for display
 * changes and reads the rate once, each change to the default display recomputes it, and stop
 * unregisters and clears it back to unknown.
 */
package unnamed;

import android.content.Context;
import android.hardware.display.DisplayManager;
import android.view.Display;

/** Follows the default display's vsync period while playback runs. */
public final class DisplayWatcher implements DisplayManager.DisplayListener {
    private final DisplayManager manager;
    // 0 while not known.
    long vsyncPeriodNs;

    DisplayWatcher(Context context) {
        manager = context.getSystemService(DisplayManager.class);
    }

    void start() {
        manager.registerDisplayListener(this, null); // on this thread's looper
        // The listener only hears of later changes, so the current period is read here once.
        onDisplayChanged(Display.DEFAULT_DISPLAY);
    }

    public void stop() {
        manager.unregisterDisplayListener(this);
        vsyncPeriodNs = 0;
    }

    @Override
    public void onDisplayChanged(int displayId) {
        Display display = manager.getDisplay(displayId);
        if (displayId == Display.DEFAULT_DISPLAY && display != null) {
            // Nanoseconds per refresh: at 60 Hz, 1e9 / 60 gives 16666666 after the cast.
            vsyncPeriodNs = (long) (1e9 / display.getRefreshRate());
        }
    }

    @Override
    public void onDisplayAdded(int displayId) {
    }

    @Override
    public void onDisplayRemoved(int displayId) {
    }
}
