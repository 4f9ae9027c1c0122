package unnamed;

/** Where a flow's output goes. */
public interface Sink {
}
