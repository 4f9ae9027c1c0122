/*
 * Checked exception with a message; the context is null-checked, not kept.
 */
package unnamed;

public final class ValidationException extends Exception {
    public ValidationException(String message, ErrorContext context) {
        super(message);
        NullGuards.requireNonNull(context);
    }
}
