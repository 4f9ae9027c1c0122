/*
 * A renderer's interface to a video sink. The renderer prepares the sink for a format, feeds it
 * frames with their presentation times, and calls render with the playback position and clock. It
 * also controls the surface, speed, frame-rate strategy and processors.
 */
package unnamed;

import android.view.Surface;

import java.util.List;

/** A sink that releases decoded video frames to the output surface as playback reaches them. */
public interface VideoOutput {
    void prepare();
    boolean isInitialized();
    boolean initializeFormat(VideoFormat format);
    void enable(boolean mayShowFirstFrame);
    void start();
    void stop();
    void flush(boolean resetPosition);
    boolean isReady(boolean otherwiseReady);
    boolean isEnded();
    /**
     * A failure here surfaces as VideoOutputException, which carries the format being played.
     */
    void render(long positionUs, long elapsedRealtimeUs) throws VideoOutputException;
    boolean queueFrame(long presentationTimeUs, PendingFrame frame);
    void signalEndOfInput();
    void markFirstFrameAllowed();
    void onInputStreamChanged(VideoFormat format, long streamOffsetUs, int changeType, List effects);
    void setSurface(Surface surface, SurfaceSize size);
    Surface getSurface();
    void clearSurface();
    void setRenderListener(RenderListener listener);
    void setFrameInfoHandler(FrameInfoHandler handler);
    void setFrameRateStrategy(int strategy);
    void setPlaybackSpeed(float speed);
    void setProcessors(List processors);
    void refreshOutput();
    void setStreamOffset(long streamOffsetUs);
}
