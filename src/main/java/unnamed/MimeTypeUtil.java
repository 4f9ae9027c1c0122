package unnamed;

public final class MimeTypeUtil {
    private MimeTypeUtil() {
    }

    /** Whether the MIME type's top-level type is audio, as in audio/mp4a-latm. */
    public static boolean isAudio(String mimeType) {
        return mimeType != null && mimeType.startsWith("audio/");
    }
}
