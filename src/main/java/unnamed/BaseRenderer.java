package unnamed;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

import org.mozilla.gecko.media.GeckoHLSSample;

/**
 * A renderer of one track of the embedded browser's HLS playback: it keeps the track's formats and
 * queues the demuxed samples for the engine to take.
 */
public abstract class BaseRenderer {
    public final int trackType;
    public final RendererListener listener;
    public final String logTag;
    /** The buffer last handed to onInputBuffer. */
    public ByteBuffer inputBuffer;
    /** The track's formats in the order they arrived; a sample names its format by index here. */
    public final ArrayList<Options> formats = new ArrayList<>();
    /** Filled on the player's thread and drained on the engine's, hence a concurrent queue. */
    public final Queue<GeckoHLSSample> sampleQueue = new ConcurrentLinkedQueue<>();

    protected BaseRenderer(int trackType, RendererListener listener) {
        this.trackType = trackType;
        this.listener = listener;
        this.logTag = getClass().getSimpleName();
    }

    /** The support bits (see CapabilityFlags) for a format of this track. */
    public abstract int supportsFormat(Options format);

    /** Takes one demuxed sample; the buffer is reused by the caller afterwards. */
    public abstract void onInputBuffer(InputBuffer input);

    public abstract String getName();
}
