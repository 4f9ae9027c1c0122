// Stand-in for GeckoView's HLS media sample, not the engine: one demuxed sample as the renderer
// queues it for the engine.
package org.mozilla.gecko.media;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

public final class GeckoHLSSample {
    public final ByteBuffer data;
    public final MediaCodec.BufferInfo info;
    public final MediaCodec.CryptoInfo cryptoInfo;
    public final int formatIndex;

    public GeckoHLSSample(ByteBuffer data, MediaCodec.BufferInfo info, MediaCodec.CryptoInfo cryptoInfo, int formatIndex) {
        this.data = data;
        this.info = info;
        this.cryptoInfo = cryptoInfo;
        this.formatIndex = formatIndex;
    }
}
