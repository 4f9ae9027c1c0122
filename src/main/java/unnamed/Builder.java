package unnamed;

/** Builds a message, starting from a new instance of the default instance's type. */
public final class Builder {
    public final GeneratedMessage instance;

    public Builder(GeneratedMessage defaultInstance) {
        this.instance = (GeneratedMessage) defaultInstance.dynamicMethod(4);
    }
}
