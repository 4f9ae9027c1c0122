package unnamed;

/**
 * The device's list of codecs could not be read.
 */
public class CodecQueryException extends Exception {
    public CodecQueryException(Throwable cause) {
        super(cause);
    }
}
