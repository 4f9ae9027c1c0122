package unnamed;

import java.io.UnsupportedEncodingException;

/**
 * One load of a stream's bytes: the source they are read from and what is read, with the track,
 * request, time range and cache key they belong to. cancel() may come from another thread while
 * load() runs.
 */
public abstract class StreamTask {
    public final ByteSource source;
    public final TargetSpec spec;
    public final int type;
    public final Options trackFormat;
    public final int requestFlags;
    public final Object listener;
    public final long startTime;
    public final long endTime;
    public final String cacheKey;

    protected StreamTask(SourceConfig sourceConfig, TargetSpec spec, int type, Options trackFormat,
                         int requestFlags, Object listener, long startTime, long endTime, String cacheKey) {
        this.source = new UriByteSource(sourceConfig);
        this.spec = spec;
        this.type = type;
        this.trackFormat = trackFormat;
        this.requestFlags = requestFlags;
        this.listener = listener;
        this.startTime = startTime;
        this.endTime = endTime;
        this.cacheKey = cacheKey;
    }

    public abstract void load() throws UnsupportedEncodingException, ServiceException, LoadException;

    public abstract void cancel();
}
