package unnamed;

/**
 * A renderer's answer to supportsFormat is one int: each part of the support has its own bits,
 * and they are combined here.
 */
public final class CapabilityFlags {
    private CapabilityFlags() {
    }

    public static int of(int formatSupport, int adaptiveSupport, int tunnelingSupport, int decoderSupport) {
        return formatSupport | adaptiveSupport | tunnelingSupport | decoderSupport;
    }
}
