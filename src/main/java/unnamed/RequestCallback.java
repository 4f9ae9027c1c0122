package unnamed;

/**
 * The callback a RequestHandler is given.
 */
public interface RequestCallback {
}
