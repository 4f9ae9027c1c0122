/*
 * Passes surface events from a SurfaceHolder or a TextureView on to the player view. Size changes
 * are forwarded, and destruction is reported as a 0 by 0 size. For a TextureView it wraps the
 * SurfaceTexture in a new Surface, sets it as the video surface and stores it on the player. When
 * that texture is destroyed, the video surface is cleared.
 */
package unnamed;

import android.graphics.SurfaceTexture;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.TextureView;

public final class SurfaceCallbacks implements PlayerEventListener, PlayerCallback, PlayerOutput, PlayerObserver,
        SurfaceHolder.Callback, TextureView.SurfaceTextureListener {
    public final PlayerView player;

    public SurfaceCallbacks(PlayerView player) {
        this.player = player;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
    }

    @Override
    public final void surfaceChanged(
            SurfaceHolder holder, int format, int width, int height) {
        player.onSurfaceSizeChanged(width, height);
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        // A size of 0 by 0 tells the player there is no drawable area left.
        player.onSurfaceSizeChanged(0, 0);
    }

    @Override
    public final void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        Surface surface = new Surface(surfaceTexture);
        player.setVideoSurface(surface);
        // Records this Surface as the one this object created from the texture, unlike
        // SurfaceHolder surfaces, which are not stored here.
        player.ownedSurface = surface;
        player.onSurfaceSizeChanged(width, height);
    }

    @Override
    public final void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
        player.onSurfaceSizeChanged(width, height);
    }

    @Override
    public final boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        // Detaches the video surface first, so the player no longer targets the texture that is
        // going away.
        player.setVideoSurface(null);
        player.onSurfaceSizeChanged(0, 0);
        // Returning true lets the TextureView release the SurfaceTexture after this callback, so
        // nothing may render into it afterwards.
        return true;
    }

    @Override
    public final void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
