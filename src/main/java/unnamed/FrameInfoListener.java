package unnamed;

/** Hears of each frame just before it goes to the surface. */
public interface FrameInfoListener {
    FrameInfoListener NO_OP = (presentationTimeUs, releaseTimeNs, format) -> { };

    void onFrameAboutToRender(long presentationTimeUs, long releaseTimeNs, VideoFormat format);
}
