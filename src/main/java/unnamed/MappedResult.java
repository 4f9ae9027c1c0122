package unnamed;

/** What an {@link ErrorMapper} or a {@link Continuation} answers. */
public interface MappedResult {
}
