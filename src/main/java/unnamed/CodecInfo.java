package unnamed;

import android.media.MediaCodecInfo;

/**
 * One decoder for one MIME type; it answers from the decoder's audio capabilities, and a decoder
 * without them supports no sample rate or channel count.
 */
public final class CodecInfo {
    private final MediaCodecInfo.CodecCapabilities capabilities;

    public CodecInfo(MediaCodecInfo.CodecCapabilities capabilities) {
        this.capabilities = capabilities;
    }

    public boolean isSampleRateSupported(int sampleRate) {
        MediaCodecInfo.AudioCapabilities audio = capabilities.getAudioCapabilities();
        return audio != null && audio.isSampleRateSupported(sampleRate);
    }

    public boolean isChannelCountSupported(int channelCount) {
        MediaCodecInfo.AudioCapabilities audio = capabilities.getAudioCapabilities();
        return audio != null && audio.getMaxInputChannelCount() >= channelCount;
    }
}
