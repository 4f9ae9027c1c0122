package unnamed;

/**
 * Bytes could not be loaded: the source could not be opened or read.
 */
public class LoadException extends Exception {
    public LoadException(String message, Throwable cause) {
        super(message, cause);
    }
}
