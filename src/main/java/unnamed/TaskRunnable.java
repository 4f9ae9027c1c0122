package unnamed;

/** A listener call the renderer hands to its executor; kind 8 tells that a frame was queued. */
public final class TaskRunnable implements Runnable {
    public final byte kind;
    public final VideoRenderer renderer;

    public TaskRunnable(VideoRenderer renderer, byte kind) {
        this.kind = kind;
        this.renderer = renderer;
    }

    @Override
    public void run() {
        renderer.listener.onFrameQueued();
    }
}
