package unnamed;

/**
 * A kind of value that TypedValueHolder hands out.
 */
public interface ValueHolder {
}
