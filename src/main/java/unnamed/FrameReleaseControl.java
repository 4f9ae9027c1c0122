package unnamed;

import android.content.Context;
import android.os.SystemClock;
import android.view.Surface;

/**
 * Decides when each frame goes to the surface: before start only an allowed first frame, after
 * start each frame when playback is about to reach it. Late frames are dropped.
 */
public final class FrameReleaseControl {
    // firstFrameState: the first frame waits for markFirstFrameAllowed, may be shown, or was shown.
    static final int FIRST_FRAME_WAIT = 0, FIRST_FRAME_ALLOWED = 1, FIRST_FRAME_SHOWN = 2;
    static final int RELEASE = 0, DROP = 1, WAIT = 2;
    // A frame goes out when due within EARLY_US (the surface holds it until its release time), or
    // two vsyncs as the display watcher has them; it is dropped when more than LATE_US late.
    static final long EARLY_US = 50_000, LATE_US = 30_000;

    public FrameTiming frameTiming;
    public final FrameTimingHelper timingHelper;
    public long initialPositionUs = FrameScheduler.UNSET;
    public int firstFrameState = FIRST_FRAME_WAIT;
    // Set by a player that joins running playback: until then the output counts as ready.
    public long joiningDeadlineMs = FrameScheduler.UNSET;
    public boolean firstFrameRendered;
    public boolean started;
    private float speed = 1f;
    // Of the frame frameAction last let out.
    long releaseTimeNs;

    public FrameReleaseControl(Context context) {
        timingHelper = new FrameTimingHelper(context);
    }

    public void setOutputSurface(Surface surface) {
        timingHelper.setSurface(surface);
    }

    public void onEnabled(boolean mayShowFirstFrame) {
        firstFrameState = mayShowFirstFrame ? FIRST_FRAME_ALLOWED : FIRST_FRAME_WAIT;
    }

    /** changeType is the first-frame state a new stream starts from at most (FIRST_FRAME_*). */
    public void onStreamChanged(int changeType) {
        firstFrameState = Math.min(firstFrameState, changeType);
    }

    public boolean isReady(boolean otherwiseReady) {
        return otherwiseReady && firstFrameState == FIRST_FRAME_SHOWN
                || joiningDeadlineMs != FrameScheduler.UNSET && SystemClock.elapsedRealtime() < joiningDeadlineMs;
    }

    public void onStarted() {
        started = true;
        timingHelper.start();
    }

    public void setPlaybackSpeed(float speed) {
        this.speed = speed;
    }

    /** RELEASE (at releaseTimeNs), DROP or WAIT for the frame at frameUs. */
    int frameAction(long frameUs, PlaybackClock clock) {
        if (initialPositionUs == FrameScheduler.UNSET) {
            initialPositionUs = clock.positionUs;
        }
        // Frames before the position playback resumes from were decoded only to reach it.
        if (frameUs < initialPositionUs) {
            return DROP;
        }
        long earlyUs = 0;
        if (!started) {
            if (firstFrameState != FIRST_FRAME_ALLOWED) {
                return WAIT;
            }
        } else {
            long positionUs = clock.positionAt(frameTiming.elapsedRealtimeUs(), speed);
            earlyUs = (long) ((frameUs - positionUs) / speed);
            // The first frame after a reset goes out even when late, to show the new position.
            if (earlyUs < -LATE_US && firstFrameRendered) {
                return DROP;
            }
            DisplayWatcher watcher = timingHelper.displayWatcher;
            long vsyncNs = watcher == null ? 0 : watcher.vsyncPeriodNs;
            if (earlyUs > (vsyncNs > 0 ? vsyncNs / 500 : EARLY_US)) {
                return WAIT;
            }
        }
        releaseTimeNs = timingHelper.adjustReleaseTime(frameTiming.nanoTime() + Math.max(earlyUs, 0) * 1000);
        firstFrameState = FIRST_FRAME_SHOWN;
        firstFrameRendered = true;
        return RELEASE;
    }
}
