package unnamed;

/** The frame-info listener an app sets on the renderer; nothing more than a FrameInfoListener. */
public interface FrameInfoHandler extends FrameInfoListener {
}
