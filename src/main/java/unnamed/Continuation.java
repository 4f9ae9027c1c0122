package unnamed;

/** Goes on from a flow and its sink, and answers the result. */
public interface Continuation {
    MappedResult apply(SupplierAdapter adapter);
}
