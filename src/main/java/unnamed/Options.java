package unnamed;

/**
 * The format of a track as renderers and loaders see it; -1 marks an unknown number.
 */
public final class Options {
    public final String sampleMimeType;
    public final int sampleRate;
    public final int channelCount;

    public Options(String sampleMimeType, int sampleRate, int channelCount) {
        this.sampleMimeType = sampleMimeType;
        this.sampleRate = sampleRate;
        this.channelCount = channelCount;
    }
}
