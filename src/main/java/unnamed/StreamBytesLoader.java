/*
 * Reads an entire source into a byte array. The array grows in 16 KiB steps, and the read can be
 * cancelled from another thread. The source is always closed afterwards.
 */
package unnamed;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.Arrays;

public final class StreamBytesLoader extends StreamTask {
    /**
     * It is volatile so that cancel, called from another thread, is seen by the read loop.
     */
    public volatile boolean cancelled;
    public byte[] buffer = new byte[0];
    /**
     * It stays unset when the load is cancelled or throws. It is set only after the source reaches
     * its end without cancellation.
     */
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
            int read = 0;
            int length = 0;
            while (read != -1 && !this.cancelled) {
                // The buffer grows whenever fewer than 16384 free bytes remain past length. For
                // example, at length 20000 with a 32768-byte buffer, 32768 is less than 36384, so
                // the buffer grows to 49152.
                if (this.buffer.length < 16384 + length) {
                    this.buffer = Arrays.copyOf(this.buffer, this.buffer.length + 16384);
                }
                // Appends up to 16384 bytes at the current length. A return of -1 marks the end of
                // the source and stops the loop.
                read = this.source.read(this.buffer, length, 16384);
                if (read != -1) {
                    length += read;
                }
            }
            if (!this.cancelled) {
                // Trims the buffer to exactly the number of bytes read.
                this.data = Arrays.copyOf(this.buffer, length);
            }
        } finally {
            try {
                // Close failures are swallowed. An exception thrown by open or read still
                // propagates.
                this.source.close();
            } catch (IOException ignored) { }
        }
    }

    @Override
    public final void cancel() {
        this.cancelled = true;
    }
}
