package unnamed;

/** The playback position between render calls: the last one reported, moved on by the time since. */
public final class PlaybackClock {
    long positionUs = FrameScheduler.UNSET;
    private long realtimeUs;

    /** After a start, stop or flush the time the position was seen at no longer counts. */
    public void reset() {
        positionUs = FrameScheduler.UNSET;
    }

    void update(long positionUs, long elapsedRealtimeUs) {
        // An unchanged position keeps the time it was first seen at: it moves in steps.
        if (positionUs != this.positionUs) {
            this.positionUs = positionUs;
            realtimeUs = elapsedRealtimeUs;
        }
    }

    long positionAt(long nowUs, float speed) {
        return positionUs + (long) ((nowUs - realtimeUs) * speed);
    }
}
