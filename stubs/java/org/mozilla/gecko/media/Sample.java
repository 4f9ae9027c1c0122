// Stand-in for GeckoView's media Sample helpers, not the engine.
package org.mozilla.gecko.media;

import java.nio.ByteBuffer;

public final class Sample {
    private Sample() {}

    /** The first size bytes of the buffer, from its start, as a new array; the buffer is not moved. */
    public static byte[] byteArrayFromBuffer(int size, ByteBuffer buffer) {
        byte[] bytes = new byte[size];
        ByteBuffer view = buffer.duplicate();
        view.clear();
        view.get(bytes, 0, size);
        return bytes;
    }
}
