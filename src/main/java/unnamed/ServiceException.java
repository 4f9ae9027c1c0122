package unnamed;

/**
 * A failure reported by a service that a request or a load went to.
 */
public class ServiceException extends Exception {
    public ServiceException(String message) {
        super(message);
    }
}
