package unnamed;

/** The content frame rate: the format's until a steady run of frame durations gives one. */
public final class FrameRateTracker {
    // Durations in a steady run before its rate counts, or off the run before it is given up.
    static final int SYNC_FRAMES = 15;

    // The format's rate, -1 if unknown.
    public float frameRate = -1;
    public Matcher currentMatcher = new Matcher();
    public Matcher candidateMatcher = new Matcher();
    public boolean synced;
    public long lastTimestampNs = FrameScheduler.UNSET;
    public int framesWithoutSync;
    private final ControlCallback callback;
    private float reportedRate = -1;

    public FrameRateTracker(ControlCallback callback) {
        this.callback = callback;
    }

    void onFrame(long timestampNs) {
        if (lastTimestampNs != FrameScheduler.UNSET) {
            long duration = timestampNs - lastTimestampNs;
            candidateMatcher.add(duration);
            if (candidateMatcher.count >= SYNC_FRAMES) {
                Matcher previous = currentMatcher;
                currentMatcher = candidateMatcher;
                candidateMatcher = previous;
                previous.reset();
                synced = true;
                framesWithoutSync = 0;
            } else if (synced) {
                framesWithoutSync = currentMatcher.matches(duration) ? 0 : framesWithoutSync + 1;
                synced = framesWithoutSync <= SYNC_FRAMES;
            }
        }
        lastTimestampNs = timestampNs;
        refresh();
    }

    /** Reports the rate in force if it changed: the measured one while synced, else the format's. */
    public void refresh() {
        float rate = synced ? currentMatcher.rate() : frameRate;
        if (Math.abs(rate - reportedRate) >= 0.01f) {
            reportedRate = rate;
            callback.onFrameRate(rate);
        }
    }

    /** A run of frame durations within 1 ms of their mean. */
    public static final class Matcher {
        int count;
        long sumNs;

        public void reset() {
            count = 0;
            sumNs = 0;
        }

        boolean matches(long durationNs) {
            return count > 0 && Math.abs(durationNs - sumNs / count) <= 1_000_000;
        }

        void add(long durationNs) {
            if (!matches(durationNs)) {
                reset();
            }
            count++;
            sumNs += durationNs;
        }

        float rate() {
            return 1e9f * count / sumNs;
        }
    }
}
