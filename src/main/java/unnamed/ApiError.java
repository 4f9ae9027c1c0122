package unnamed;

/** An API call that failed with a status code. */
public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String message, Throwable cause) {
        super(message, cause);
        this.code = code;
    }
}
