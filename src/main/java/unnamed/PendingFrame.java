package unnamed;

/** A decoded frame waiting in the renderer: released to the surface or skipped in its turn. */
public interface PendingFrame {
    void release(long releaseTimeNs) throws FrameRenderException;

    void skip() throws FrameRenderException;
}
