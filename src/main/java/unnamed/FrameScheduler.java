package unnamed;

/**
 * Takes the queued frames in order, applies the offset and size changes that fall due, and asks
 * the release control whether each frame goes out now, is dropped or waits.
 */
public final class FrameScheduler {
    static final long UNSET = -9223372036854775807L;

    public final LongQueue timestamps = new LongQueue();
    public final TimedValueQueue<VideoSize> sizeChanges = new TimedValueQueue<>();
    public final TimedValueQueue<Long> offsetChanges = new TimedValueQueue<>();
    public long lastInputTimestamp = UNSET;
    public long lastOutputTimestamp = UNSET;
    public long finalInputTimestamp = UNSET;
    public long streamOffset;
    public final FrameReleaseControl outputControl;
    private final OutputCallback output;
    private final PlaybackClock clock;
    private final FrameRateTracker tracker;

    public FrameScheduler(OutputCallback output, FrameReleaseControl outputControl, PlaybackClock clock,
            FrameRateTracker tracker) {
        this.output = output;
        this.outputControl = outputControl;
        this.clock = clock;
        this.tracker = tracker;
    }

    public void render(long positionUs, long elapsedRealtimeUs) throws FrameRenderException {
        clock.update(positionUs, elapsedRealtimeUs);
        while (timestamps.size > 0) {
            long timestamp = timestamps.peekFirst();
            Long offset = offsetChanges.pollFloor(timestamp);
            if (offset != null) {
                // Playback goes on into the next stream: its first frame may show at once.
                outputControl.onStreamChanged(FrameReleaseControl.FIRST_FRAME_ALLOWED);
                streamOffset = offset;
            }
            int action = outputControl.frameAction(timestamp, clock);
            if (action == FrameReleaseControl.WAIT) {
                return;
            }
            timestamps.removeFirst();
            lastOutputTimestamp = timestamp;
            VideoSize size = sizeChanges.pollFloor(timestamp);
            if (size != null) {
                output.onSizeChanged(size);
            }
            tracker.onFrame(timestamp * 1000);
            if (action == FrameReleaseControl.DROP) {
                output.onDrop(timestamp - streamOffset);
            } else {
                output.onRelease(timestamp - streamOffset, outputControl.releaseTimeNs);
            }
        }
    }
}
