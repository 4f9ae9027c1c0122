package unnamed;

/** A render failure, with the format the renderer was playing. */
public class VideoOutputException extends Exception {
    public final VideoFormat format;

    public VideoOutputException(FrameRenderException cause, VideoFormat format) {
        super(cause);
        this.format = format;
    }
}
