package unnamed;

/** Hands a flow and its sink to a {@link Continuation} together. */
public final class SupplierAdapter {
    public final Flow flow;
    public final Sink sink;

    public SupplierAdapter(Flow flow, Sink sink) {
        this.flow = flow;
        this.sink = sink;
    }
}
