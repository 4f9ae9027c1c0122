package unnamed;

/** Hears what becomes of the renderer's frames. */
public interface RenderListener {
    default void onFrameQueued() {
    }

    default void onFrameRendered(long presentationTimeUs) {
    }

    default void onFrameDropped(long presentationTimeUs) {
    }

    default void onSizeChanged(VideoSize size) {
    }
}
