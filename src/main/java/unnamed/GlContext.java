package unnamed;

/**
 * A GL context, passed around without its kind (see EglContextHolder).
 */
public interface GlContext {
}
