package unnamed;

import android.media.MediaCodec;

import java.nio.ByteBuffer;

/**
 * One demuxed sample on its way to a renderer. The flags are MediaCodec's buffer flags
 * (1 key frame, 4 end of stream) plus 0x40000000 for an encrypted sample.
 */
public final class InputBuffer {
    public ByteBuffer data;
    public long timeUs;
    public int flags;
    public final Crypto crypto = new Crypto();

    public boolean hasFlag(int flag) {
        return (flags & flag) == flag;
    }

    /** How an encrypted sample is encrypted, in the form the framework's codecs take. */
    public static final class Crypto {
        public final MediaCodec.CryptoInfo frameworkInfo = new MediaCodec.CryptoInfo();
    }
}
