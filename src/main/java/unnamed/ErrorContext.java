package unnamed;

/**
 * Where a ValidationException arose.
 */
public interface ErrorContext {
}
