/*
 * Audio renderer that reports how well the device's decoders handle a format and turns incoming
 * sample buffers into GeckoHLSSample objects queued on sampleQueue.
 */
package unnamed;

import android.media.MediaCodec;
import android.util.Log;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;

import org.mozilla.gecko.media.GeckoHLSSample;

public final class HlsAudioRenderer extends BaseRenderer {
   @Override
   public final int supportsFormat(Options format) {
      String mimeType = format.sampleMimeType;
      if (!MimeTypeUtil.isAudio(mimeType)) {
         return CapabilityFlags.of(0, 0, 0, 0);
      }

      List decoders;
      try {
         // A failed decoder query is logged and treated like finding no decoder.
         decoders = CodecUtil.getDecoderInfos(mimeType, false, false);
      } catch (CodecQueryException failure) {
         Log.e(this.logTag, failure.getMessage());
         decoders = null;
      }

      if (decoders != null && !decoders.isEmpty()) {
         // Only the first listed decoder is checked; a sample rate or channel count of -1 is
         // unknown and accepted, and a rejected one lowers the result from 4 to 3 before 136 is
         // OR'd in.
         CodecInfo decoder = (CodecInfo)decoders.get(0);
         int sampleRate = format.sampleRate;
         int support;
         if (sampleRate == -1 || decoder.isSampleRateSupported(sampleRate)) {
            int channelCount = format.channelCount;
            if (channelCount == -1 || decoder.isChannelCountSupported(channelCount)) {
               support = 4;
            } else {
               support = 3;
            }
         } else {
            support = 3;
         }

         return support | 136;
      }

      // Audio with no decoder gets CapabilityFlags.of(1, 0, 0, 0), distinct from the all-zero
      // result for non-audio formats.
      return CapabilityFlags.of(1, 0, 0, 0);
   }

   @Override
   public final void onInputBuffer(InputBuffer input) {
      int size = input.data.limit();
      // The data is copied into a new array so input.data can be cleared and reused once the
      // sample is queued.
      byte[] bytes = new byte[size];
      input.data.get(bytes, 0, size);
      ByteBuffer copy = ByteBuffer.wrap(bytes);
      this.inputBuffer = input.data;
      ((Buffer)input.data).clear();
      // 0x40000000 marks an encrypted buffer
      MediaCodec.CryptoInfo cryptoInfo = input.hasFlag(1073741824) ? input.crypto.frameworkInfo : null;
      MediaCodec.BufferInfo bufferInfo = new MediaCodec.BufferInfo();
      // Only the key frame and end of stream flags are passed on to the codec buffer info.
      int flags = (input.hasFlag(MediaCodec.BUFFER_FLAG_KEY_FRAME) ? MediaCodec.BUFFER_FLAG_KEY_FRAME : 0)
              | (input.hasFlag(MediaCodec.BUFFER_FLAG_END_OF_STREAM) ? MediaCodec.BUFFER_FLAG_END_OF_STREAM : 0);
      bufferInfo.set(0, size, input.timeUs, flags);
      // Each sample refers to the most recently added format by its index in formats.
      int formatIndex = this.formats.size() - 1;
      GeckoHLSSample sample = new GeckoHLSSample(copy, bufferInfo, cryptoInfo, formatIndex);
      this.sampleQueue.offer(sample);
   }

   public HlsAudioRenderer(int trackType, RendererListener listener) {
      super(trackType, listener);
   }

   @Override
   public final String getName() {
      return "GeckoHlsAudioRenderer";
   }
}
