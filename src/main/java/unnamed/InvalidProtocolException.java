package unnamed;

import java.io.IOException;

/** Input that is not a well-formed message of the expected layout. */
public final class InvalidProtocolException extends IOException {
    public InvalidProtocolException(String message) {
        super(message);
    }
}
