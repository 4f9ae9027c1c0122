/*
 * Each scheduler event takes the oldest pending frame off the renderer's queue and acts on it on
 * the calling thread, then tells the listener through the renderer's executor.
 */
package unnamed;

/** Passes the scheduler's output on to the renderer's pending frames and listeners. */
public final class OutputCallback {
    private final VideoRenderer renderer;

    public OutputCallback(VideoRenderer renderer) {
        this.renderer = renderer;
    }

    void onSizeChanged(VideoSize size) {
        renderer.executor.execute(() -> renderer.listener.onSizeChanged(size));
    }

    void onRelease(long presentationTimeUs, long releaseTimeNs) throws FrameRenderException {
        // Frames are taken in queue order, so the scheduler must report them in the order they
        // were queued.
        PendingFrame frame = (PendingFrame) renderer.pendingFrames.remove();
        // Frame info is recorded before release, so it describes the frame about to reach the
        // surface.
        renderer.lastFrameInfo.onFrameAboutToRender(presentationTimeUs, releaseTimeNs, renderer.format);
        frame.release(releaseTimeNs);
        renderer.executor.execute(() -> renderer.listener.onFrameRendered(presentationTimeUs));
    }

    void onDrop(long presentationTimeUs) throws FrameRenderException {
        ((PendingFrame) renderer.pendingFrames.remove()).skip();
        renderer.executor.execute(() -> renderer.listener.onFrameDropped(presentationTimeUs));
    }
}
