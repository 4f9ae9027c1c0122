package unnamed;

/** A frame could not be released or skipped. */
public class FrameRenderException extends Exception {
    public FrameRenderException(Throwable cause) {
        super(cause);
    }
}
