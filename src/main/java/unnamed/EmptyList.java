package unnamed;

/** The shared empty list, a repeated field's default; it cannot be added to. */
public final class EmptyList extends ListFlag {
    public static final EmptyList INSTANCE = new EmptyList();

    private EmptyList() {
        super(false, 0);
    }
}
