/*
 * Precondition guards that throw an unchecked exception, with no message, when the condition
 * passed in is false.
 */
package unnamed;

public final class StateChecks {
    public static void checkState(boolean expression) {
        if (!expression) {
            throw new IllegalStateException();
        }
    }

    public static void checkArgument(boolean expression) {
        if (!expression) {
            throw new IllegalArgumentException();
        }
    }
}
