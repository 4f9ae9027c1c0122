package unnamed;

public final class TaggedValue {
    public final String label;
    public final byte flags;
    public final char code;
    public final int extra;

    /**
     * Sets extra to -1. c keeps its low 16 bits and n its low 8, so n = 300 gives flags 44.
     */
    public TaggedValue(final String label, final int c, final int n) {
        this.label = label;
        this.code = (char)c;
        this.flags = (byte)n;
        this.extra = -1;
    }

    public TaggedValue(final String label, final int c, final int n, final int flags) {
        this.label = label;
        this.code = (char)c;
        this.flags = (byte)n;
        this.extra = flags;
    }
}
