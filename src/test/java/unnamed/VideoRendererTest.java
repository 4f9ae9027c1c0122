/*
 * Robolectric tests that drive VideoRenderer through queued frame timestamps, render calls, format
 * changes, flush and lifecycle calls, and check its behaviour through a listener log plus direct
 * reads of its scheduler and frame-rate tracker. Each test gets a fresh instance, so the log,
 * renderer and listener start empty for every test.
 */
package unnamed;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.SurfaceTexture;
import android.os.SystemClock;
import android.view.Surface;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VideoRendererTest {
    /**
     * Holds listener calls in the order they arrive: "r" plus timestamp for a rendered frame, "d"
     * plus timestamp for a dropped one, and width "x" height for a size change.
     */
    final List<String> log = new ArrayList<>();
    final VideoRenderer r = new VideoRenderer(new FrameReleaseControl(RuntimeEnvironment.getApplication()), new PlaybackClock(), new FrameTiming());
    /**
     * The renderer's own scheduler, read directly for ring capacity, stream offset and pending
     * size changes.
     */
    final FrameScheduler s = r.bufferQueue;

    {
        r.setRenderListener(new RenderListener() {
            public void onFrameRendered(long t) { log.add("r" + t); }
            public void onFrameDropped(long t) { log.add("d" + t); }
            public void onSizeChanged(VideoSize v) { log.add(v.width + "x" + v.height); }
        });
    }

    void queue(long... times) {
        for (long t : times) {
            // Release and skip do nothing, so only the listener calls show what the renderer did
            // with each frame.
            r.queueFrame(t, new PendingFrame() {
                public void release(long releaseTimeNs) { }
                public void skip() { }
            });
        }
    }

    void render(long positionUs) throws Exception {
        // The second argument is elapsed realtime in microseconds, from nanoseconds divided by
        // 1000.
        r.render(positionUs, SystemClock.elapsedRealtimeNanos() / 1000);
        // Runs whatever is pending on the main looper, so any listener calls posted there are in
        // the log before the asserts.
        shadowOf(getMainLooper()).idle();
    }

    void change(int width, float rate, long offsetUs) {
        VideoFormatBuilder b = new VideoFormatBuilder();
        b.width = width;
        // Height is three quarters of width (640 gives 480, 320 gives 240), and a width of -1
        // gives a height of -1.
        b.height = width < 0 ? -1 : width * 3 / 4;
        b.frameRate = rate;
        r.onInputStreamChanged(new VideoFormat(b), offsetUs, 0, List.of());
    }

    @Test
    public void startedFramesGoOutInOrderLateDroppedEarlyWaiting() throws Exception {
        r.start();
        queue(0, 30_000, 100_000, 200_000);
        render(0);
        assertEquals(List.of("r0", "r30000"), log);
        // At position 210000 the frame at 100000 is reported dropped and the one at 200000
        // rendered, after the two frames released at position 0.
        render(210_000);
        assertEquals(List.of("r0", "r30000", "d100000", "r200000"), log);
    }

    @Test
    public void beforeStartOnlyAnAllowedFirstFrame() throws Exception {
        queue(0, 40_000);
        // The renderer is not started, so nothing is rendered and isReady stays false.
        render(0);
        assertTrue(log.isEmpty());
        assertFalse(r.isReady(true));
        r.markFirstFrameAllowed();
        // Even at 40000 only frame 0 comes out, since just the first frame was allowed.
        render(40_000);
        assertEquals(List.of("r0"), log);
        assertTrue(r.isReady(true));
    }

    @Test
    public void ringGrowsFromAWrappedHeadInOrder() throws Exception {
        r.start();
        List<String> expected = new ArrayList<>();
        for (int i = 0; i < 40; i++) {
            expected.add("r" + i * 1000);
        }
        queue(0, 1000, 2000, 3000, 4000, 5000, 6000, 7000, 8000, 9000);
        render(0);
        for (int i = 10; i < 40; i++) {
            queue(i * 1000);
        }
        // After the ring grows, 32 slots hold the pending frames, and the log check below shows
        // the growth kept queue order.
        assertEquals(32, s.timestamps.elements.length);
        render(10_000);
        assertEquals(expected, log);
    }

    @Test
    public void endOfStream() throws Exception {
        assertFalse(r.isEnded());
        r.signalEndOfInput();
        assertTrue(r.isEnded());
        queue(0);
        // A queued frame clears the ended state, and signalling again does not end the renderer
        // until that frame has been rendered.
        assertFalse(r.isEnded());
        r.signalEndOfInput();
        assertFalse(r.isEnded());
        r.start();
        render(0);
        assertTrue(r.isEnded());
    }

    @Test
    public void sizeAndOffsetApplyAfterTheQueuedFrames() throws Exception {
        change(-1, -1, 1000);
        // With nothing queued, the offset applies at once.
        assertEquals(1000, s.streamOffset);
        queue(0);
        change(640, -1, 2000);
        queue(30_000);
        // A change queued behind frame 0 waits, so the offset is still 1000 until that frame is
        // rendered.
        assertEquals(1000, s.streamOffset);
        r.start();
        render(0);
        // Each output time is the timestamp minus its offset: 0 - 1000 = -1000, then 30000 - 2000
        // = 28000, with the size change reported between the two frames.
        assertEquals(List.of("r-1000", "640x480", "r28000"), log);
        // A non-empty last list argument is rejected.
        assertThrows(IllegalArgumentException.class,
                () -> r.onInputStreamChanged(r.format, 0, 0, List.of(1)));
    }

    @Test
    public void newFrameRateResetsTheTracker() throws Exception {
        r.start();
        for (int i = 0; i < 20; i++) {
            // Frames 10,000 us apart make 100 frames per second, the rate the tracker settles on.
            queue(i * 10_000);
            render(i * 10_000);
        }
        FrameRateTracker t = r.frameQueue;
        assertTrue(t.synced);
        assertEquals(100f, t.currentMatcher.rate(), 0.01f);
        change(-1, 30f, 0);
        // A new frame rate ends sync and clears the last timestamp.
        assertFalse(t.synced);
        assertEquals(FrameScheduler.UNSET, t.lastTimestampNs);
    }

    @Test
    public void flushKeepsNewestChangesAndShowsAFirstFrameAgain() throws Exception {
        r.markFirstFrameAllowed();
        queue(0);
        render(0);
        queue(40_000);
        change(640, -1, 1000);
        change(320, -1, 2000);
        r.flush(true);
        // Flush keeps only the newest offset and one size change (320x240), and the frame queued
        // at 40000 never shows up in the log.
        assertEquals(2000, s.streamOffset);
        assertEquals(1, s.sizeChanges.size());
        queue(500_000);
        render(500_000);
        assertEquals(List.of("r0", "320x240", "r498000"), log);
    }

    @Test
    public void stopStrategyAndSurface() {
        FrameTimingHelper helper = r.sink.timingHelper;
        r.start();
        DisplayWatcher watcher = helper.displayWatcher;
        // 16,666,666 ns is a 60 Hz vsync period (1e9 / 60).
        assertEquals(16_666_666, watcher.vsyncPeriodNs);
        r.stop();
        assertFalse(helper.started);
        assertEquals(0, watcher.vsyncPeriodNs);
        r.setFrameRateStrategy(1);
        assertEquals(1, helper.frameRateStrategy);
        // A surface released before it is cleared (onSurfaceTextureDestroyed) is left alone.
        Surface surface = new Surface(new SurfaceTexture(0));
        r.setSurface(surface, null);
        surface.release();
        r.clearSurface();
        // Once the surface is cleared, getSurface throws rather than returning null.
        assertThrows(NullPointerException.class, r::getSurface);
        assertThrows(UnsupportedOperationException.class, () -> r.setProcessors(List.of()));
        assertThrows(UnsupportedOperationException.class, r::refreshOutput);
        assertThrows(UnsupportedOperationException.class, () -> r.setStreamOffset(0));
    }
}
