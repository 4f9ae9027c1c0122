package unnamed;

/**
 * A request with a code, the target it goes to and the ids it covers; each kind makes its own
 * result.
 */
public abstract class BaseRequest {
    public final int code;
    public final RequestTarget target;
    public final int[] ids;

    public BaseRequest(int code, RequestTarget target, int[] ids) {
        this.code = code;
        this.target = target;
        this.ids = ids;
    }

    public abstract Object createResult();
}
