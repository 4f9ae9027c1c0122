package unnamed;

/** Settings that decide how failures are handled. */
public final class Settings {
    public final FlagHolder flagHolder;

    public Settings(FlagHolder flagHolder) {
        this.flagHolder = flagHolder;
    }
}
