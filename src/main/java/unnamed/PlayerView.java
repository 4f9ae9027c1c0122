package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.view.Surface;

/**
 * The player as its surface callbacks and progress see it: the surface video goes to, that
 * surface's size, and events posted to a callback on the handler's thread.
 */
public final class PlayerView {
    /** This class's own event: the surface size changed to arg1 x arg2 (0x0: no surface). */
    public static final int EVENT_SURFACE_SIZE_CHANGED = 2;

    public final Handler handler;
    /** Set once the player is released; events after that are dropped by their senders. */
    public volatile boolean released;
    public Surface surface;
    /** A surface made for the player (not by a view), so the player releases it when it goes. */
    public Surface ownedSurface;
    public int surfaceWidth;
    public int surfaceHeight;

    public PlayerView(Looper looper, Handler.Callback events) {
        this.handler = new Handler(looper, events);
    }

    public void setVideoSurface(Surface surface) {
        if (ownedSurface != null && ownedSurface != surface) {
            ownedSurface.release();
            ownedSurface = null;
        }
        this.surface = surface;
    }

    /** Keeps the size and reports it when it differs from the last one. */
    public void onSurfaceSizeChanged(int width, int height) {
        if (width != surfaceWidth || height != surfaceHeight) {
            surfaceWidth = width;
            surfaceHeight = height;
            postEvent(EVENT_SURFACE_SIZE_CHANGED, width, height);
        }
    }

    public void postEvent(int what, int arg1, int arg2) {
        handler.obtainMessage(what, arg1, arg2).sendToTarget();
    }
}
