package unnamed;

/** The video properties the renderer follows; -1 where unknown. */
public final class VideoFormat {
    public final int width;
    public final int height;
    public final float frameRate;

    public VideoFormat(VideoFormatBuilder builder) {
        width = builder.width;
        height = builder.height;
        frameRate = builder.frameRate;
    }
}
