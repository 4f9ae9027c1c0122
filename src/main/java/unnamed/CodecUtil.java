package unnamed;

import android.media.MediaCodecInfo;
import android.media.MediaCodecList;

import java.util.ArrayList;
import java.util.List;

public final class CodecUtil {
    private CodecUtil() {
    }

    /**
     * The device's decoders for a MIME type, in the device's order. A decoder must offer secure or
     * tunneled playback when that is asked for, and must not require it when it is not.
     */
    public static List<CodecInfo> getDecoderInfos(String mimeType, boolean secure, boolean tunneling)
            throws CodecQueryException {
        List<CodecInfo> decoders = new ArrayList<>();
        try {
            for (MediaCodecInfo info : new MediaCodecList(MediaCodecList.ALL_CODECS).getCodecInfos()) {
                String type = info.isEncoder() ? null : supportedType(info, mimeType);
                if (type == null) {
                    continue;
                }
                // Asked with the codec's own spelling: the type is matched ignoring case.
                MediaCodecInfo.CodecCapabilities capabilities = info.getCapabilitiesForType(type);
                if (fits(capabilities, MediaCodecInfo.CodecCapabilities.FEATURE_SecurePlayback, secure)
                        && fits(capabilities, MediaCodecInfo.CodecCapabilities.FEATURE_TunneledPlayback, tunneling)) {
                    decoders.add(new CodecInfo(capabilities));
                }
            }
        } catch (RuntimeException failure) {
            // The platform's codec list throws unchecked exceptions on some devices.
            throw new CodecQueryException(failure);
        }
        return decoders;
    }

    /** The codec's own spelling of mimeType, or null when it does not handle that type. */
    private static String supportedType(MediaCodecInfo info, String mimeType) {
        for (String type : info.getSupportedTypes()) {
            if (type.equalsIgnoreCase(mimeType)) {
                return type;
            }
        }
        return null;
    }

    private static boolean fits(MediaCodecInfo.CodecCapabilities capabilities, String feature, boolean wanted) {
        return wanted ? capabilities.isFeatureSupported(feature) : !capabilities.isFeatureRequired(feature);
    }
}
