package unnamed;

public final class TaggedValue {
    public final String label;
    public final byte flags;
    public final char code;
    public final int extra;

    /**
     * Sets extra to -1. code keeps its low 16 bits and flags its low 8, so flags = 300 gives 44.
     */
    public TaggedValue(final String label, final int code, final int flags) {
        this.label = label;
        this.code = (char)code;
        this.flags = (byte)flags;
        this.extra = -1;
    }

    public TaggedValue(final String label, final int code, final int flags, final int extra) {
        this.label = label;
        this.code = (char)code;
        this.flags = (byte)flags;
        this.extra = extra;
    }
}
