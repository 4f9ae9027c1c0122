package unnamed;

/** Keeps what has been recorded so far; reset() starts it over. */
public interface Recorder {
    void reset();
}
