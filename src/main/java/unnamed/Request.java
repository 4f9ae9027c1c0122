package unnamed;

/**
 * A request that a RequestHandler may accept and process.
 */
public interface Request {
}
