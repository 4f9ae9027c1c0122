package unnamed;

/** An error a service answered with, together with its status. */
public class ServiceError extends Exception {
    public final Status status;

    public ServiceError(Status status, String message) {
        super(message);
        this.status = status;
    }

    /** The status a service answered with. */
    public static final class Status {
        public final int code;

        public Status(int code) {
            this.code = code;
        }
    }
}
