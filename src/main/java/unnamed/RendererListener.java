package unnamed;

/**
 * Who a renderer reports to. The renderers here call none of its members.
 */
public interface RendererListener {
}
