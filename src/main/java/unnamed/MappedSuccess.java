package unnamed;

/** A result that succeeded with a value. */
public final class MappedSuccess implements MappedResult {
    public static final MappedSuccess NULL_RESULT = new MappedSuccess(null);

    public final Object value;

    public MappedSuccess(Object value) {
        this.value = value;
    }
}
