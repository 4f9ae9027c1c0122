package unnamed;

/** The listener a renderer starts with: it ignores every call. */
public final class DefaultRenderListener implements RenderListener {
}
