package unnamed;

public final class Checks2 {
    private Checks2() {}

    /** Refuses a null argument, naming it. */
    public static void nullArgument(String name) {
        throw new NullPointerException(name + " == null");
    }
}
