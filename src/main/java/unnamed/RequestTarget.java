package unnamed;

/**
 * Where a BaseRequest goes.
 */
public interface RequestTarget {
}
