package unnamed;

/**
 * How a source reaches a server: its connect and read timeouts in milliseconds (0: none).
 */
public final class SourceConfig {
    public final int connectTimeoutMs;
    public final int readTimeoutMs;

    public SourceConfig(int connectTimeoutMs, int readTimeoutMs) {
        this.connectTimeoutMs = connectTimeoutMs;
        this.readTimeoutMs = readTimeoutMs;
    }
}
