package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class StreamBytesLoader extends StreamTask {
    public volatile boolean cancelled;
    public byte[] buffer = new byte[0];
    public byte[] data;

    public StreamBytesLoader(SourceConfig sourceConfig, TargetSpec targetSpec, int type,
                             Options options, int requestFlags, Object listener, long startTime,
                             long endTime, String cacheKey) {
        super(sourceConfig, targetSpec, type, options, requestFlags, listener,
                startTime, endTime, cacheKey);
    }

    @Override
    public final void load() throws UnsupportedEncodingException, ServiceException, LoadException {
        try {
            this.source.open(this.spec);
            int position = 0;
            int chunkSize = 0;
            while (position != -1 && !this.cancelled) {
                byte[] current = this.buffer;
                if (current.length < 16384 + chunkSize) {
                    this.buffer = Arrays.copyOf(current, current.length + 16384);
                }
                byte[] readBuffer = this.buffer;
                position = this.source.read(readBuffer, chunkSize, 16384);
                if (position != -1) {
                    chunkSize += position;
                }
            }
            if (!this.cancelled) {
                this.data = Arrays.copyOf(this.buffer, chunkSize);
            }
        } finally {
            ByteSource downloadStream = this.source;
            try {
                downloadStream.close();
            } catch (IOException ignored) { }
        }
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
    }
}
