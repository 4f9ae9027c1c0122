/*
 * Implements VideoOutput by forwarding playback control to a FrameReleaseControl and keeping frame
 * timing in a FrameScheduler. A FrameRateTracker is fed by a callback on that same release
 * control. queueFrame appends each presentation time to the scheduler's timestamp ring and posts a
 * task on the executor, and render drives FrameScheduler.render. signalEndOfInput and isEnded mark
 * and detect the last frame, and flush empties the queues. Size changes are queued one past the
 * last input timestamp; a stream-offset change applies at once when no timestamps are queued and
 * is otherwise queued the same way.
 */
package unnamed;

import android.view.Surface;

import java.util.ArrayDeque;
import java.util.List;
import java.util.concurrent.Executor;

public final class VideoRenderer implements VideoOutput {

    /**
     * Null until setSurface and again after clearSurface; getSurface throws while it is null.
     */
    public Surface surface;
    public final FrameReleaseControl sink;
    public final PlaybackClock clock;
    public final FrameRateTracker frameQueue;
    public final FrameScheduler bufferQueue;
    /**
     * Frames passed to queueFrame, kept here until flush clears them.
     */
    public final ArrayDeque pendingFrames;

    public VideoFormat format;
    /**
     * Stream offset last seen by onInputStreamChanged, used to detect offset changes; starts as
     * UNSET.
     */
    public long lastPositionUs;
    public RenderListener listener;
    public Executor executor;
    /**
     * The constructor installs NO_OP, and setFrameInfoHandler replaces it.
     */
    public FrameInfoListener lastFrameInfo;

    public VideoRenderer(FrameReleaseControl releaseControl, PlaybackClock playbackClock, FrameTiming frameTiming) {
        sink = releaseControl;
        clock = playbackClock;
        // Sets frameTiming on the release control itself, before the tracker and scheduler that
        // take that control are created.
        releaseControl.frameTiming = frameTiming;
        frameQueue =
                new FrameRateTracker(
                        new ControlCallback(releaseControl, (byte) 9));
        bufferQueue =
                new FrameScheduler(new OutputCallback(this), releaseControl, playbackClock, frameQueue);
        pendingFrames = new ArrayDeque();
        VideoFormatBuilder builder = new VideoFormatBuilder();
        format = new VideoFormat(builder);
        // UNSET (Long.MIN_VALUE + 1) differs from the Long.MIN_VALUE that signalEndOfInput uses.
        lastPositionUs = FrameScheduler.UNSET;
        lastFrameInfo = FrameInfoListener.NO_OP;
        // Starts as a DispatchExecutor; setFrameInfoHandler switches it to
        // DirectExecutor.INSTANCE.
        executor = new DispatchExecutor((byte)0);
        listener = new DefaultRenderListener();
    }

    @Override
    public final void prepare() {
        
    }

    @Override
    public final boolean isEnded() {
        FrameScheduler scheduler = bufferQueue;
        long finalTimestamp = scheduler.finalInputTimestamp;
        // With no end-of-input mark there is no end yet; queueFrame and flush both reset the mark
        // to UNSET.
        if (finalTimestamp == FrameScheduler.UNSET) {
            return false;
        }
        // Ended once the scheduler's last output timestamp reaches the final input timestamp.
        return scheduler.lastOutputTimestamp == finalTimestamp;
    }

    @Override
    public final void render(long positionUs, long elapsedRealtimeUs) throws VideoOutputException {
        FrameScheduler scheduler = bufferQueue;
        try {
            scheduler.render(positionUs, elapsedRealtimeUs);
        } catch (FrameRenderException e) {
            throw new VideoOutputException(e, format);
        }
    }

    @Override
    public final void clearSurface() {
        surface = null;
        sink.setOutputSurface(null);
    }

    @Override
    public final Surface getSurface() {
        Surface current = surface;
        // Throws NullPointerException when no surface is set.
        current.getClass();
        return current;
    }

    @Override
    public final void setSurface(Surface outputSurface, SurfaceSize size) {
        surface = outputSurface;
        sink.setOutputSurface(outputSurface);
    }

    @Override
    public final void setFrameInfoHandler(FrameInfoHandler handler) {
        lastFrameInfo = handler;
        executor = DirectExecutor.INSTANCE;
    }

    @Override
    public final boolean queueFrame(long presentationTimeUs, PendingFrame frame) {
        pendingFrames.add(frame);
        FrameScheduler scheduler = bufferQueue;
        LongQueue timestamps = scheduler.timestamps;
        int size = timestamps.size;
        long[] elements = timestamps.elements;
        // Double the ring buffer when it is full, unwrapping it from the head.
        if (size == elements.length) {
            // For example, a full ring of 8 with head 3 copies elements 3..7 to slots 0..4 and
            // then 0..2 to slots 5..7, leaving head 0 and tail 7 in a ring of 16 with mask 15.
            int newCapacity = elements.length << 1;
            // A doubled capacity that overflows int turns negative; Failures.capacityExceeded then
            // runs, and false is returned if it comes back.
            if (newCapacity < 0) {
                Failures.capacityExceeded();
                return false;
            }
            long[] grown = new long[newCapacity];
            int length = elements.length;
            int head = timestamps.head;
            int headPart = length - head;
            System.arraycopy(elements, head, grown, 0, headPart);
            System.arraycopy(timestamps.elements, 0, grown, headPart, head);
            timestamps.head = 0;
            size = timestamps.size;
            timestamps.tail = size - 1;
            timestamps.elements = grown;
            timestamps.mask = newCapacity - 1;
            elements = grown;
        }
        // The mask wraps the tail to 0 past the end; on an empty ring the tail is -1, and (-1 + 1)
        // & mask puts the first entry at slot 0.
        elements[timestamps.tail = (timestamps.tail + 1) & timestamps.mask] = presentationTimeUs;
        timestamps.size = size + 1;
        scheduler.lastInputTimestamp = presentationTimeUs;
        // A new frame cancels any end-of-input mark, so isEnded becomes false again.
        scheduler.finalInputTimestamp = FrameScheduler.UNSET;
        executor.execute(new TaskRunnable(this, (byte) 8));
        return true;
    }

    @Override
    public final boolean initializeFormat(VideoFormat videoFormat) {
        return true;
    }

    @Override
    public final void flush(boolean resetPosition) {
        PlaybackClock playbackClock = clock;
        // Only a position reset clears the release control's timing, initial position, joining
        // deadline and first-frame flag; the clock and the queues are reset either way.
        if (resetPosition) {
            FrameReleaseControl control = sink;
            control.timingHelper.reset();
            control.initialPositionUs = FrameScheduler.UNSET;
            // Caps the first-frame state at FIRST_FRAME_ALLOWED. It never raises it.
            control.firstFrameState = Math.min(control.firstFrameState, FrameReleaseControl.FIRST_FRAME_ALLOWED);
            control.joiningDeadlineMs = FrameScheduler.UNSET;
            control.firstFrameRendered = false;
        }
        playbackClock.reset();
        FrameScheduler scheduler = bufferQueue;
        TimedValueQueue sizeChanges = scheduler.sizeChanges;
        LongQueue timestamps = scheduler.timestamps;
        // Empties the ring without clearing the array; head 0 and tail -1 let the next add land at
        // slot 0.
        timestamps.head = 0;
        timestamps.tail = -1;
        timestamps.size = 0;
        scheduler.lastInputTimestamp = FrameScheduler.UNSET;
        scheduler.lastOutputTimestamp = FrameScheduler.UNSET;
        scheduler.finalInputTimestamp = FrameScheduler.UNSET;
        TimedValueQueue offsetChanges = scheduler.offsetChanges;
        // Pending offset changes collapse to the newest, which becomes the stream offset at once;
        // for example, queued offsets 0, 1000 and 2000 leave streamOffset at 2000.
        if (offsetChanges.size() > 0) {
            StateChecks.checkState(offsetChanges.size() > 0);
            while (offsetChanges.size() > 1) {
                offsetChanges.pollFirst();
            }
            Object offset = offsetChanges.pollFirst();
            offset.getClass();
            scheduler.streamOffset = (Long) offset;
        }
        // Pending size changes collapse to the newest, which is queued again at timestamp 0.
        if (sizeChanges.size() > 0) {
            StateChecks.checkState(sizeChanges.size() > 0);
            while (sizeChanges.size() > 1) {
                sizeChanges.pollFirst();
            }
            Object lastSize = sizeChanges.pollFirst();
            lastSize.getClass();
            sizeChanges.add(0L, (VideoSize) lastSize);
        }
        pendingFrames.clear();
    }

    @Override
    public final void setProcessors(List list) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void stop() {
        clock.reset();
        FrameReleaseControl control = sink;
        // Clears both started flags and the joining deadline, stops any display watcher and clears
        // the surface frame rate; firstFrameState is left unchanged.
        control.started = false;
        control.joiningDeadlineMs = FrameScheduler.UNSET;
        FrameTimingHelper helper = control.timingHelper;
        helper.started = false;
        DisplayWatcher watcher = helper.displayWatcher;
        if (watcher != null) {
            watcher.stop();
        }
        helper.clearSurfaceRate();
    }

    @Override
    public final void enable(boolean mayShowFirstFrame) {
        sink.onEnabled(mayShowFirstFrame);
    }

    @Override
    public final boolean isReady(boolean otherwiseReady) {
        return sink.isReady(otherwiseReady);
    }

    @Override
    public final void start() {
        clock.reset();
        sink.onStarted();
    }

    @Override
    public final void onInputStreamChanged(VideoFormat newFormat, long streamOffsetUs, int changeType, List list) {
        // Only an empty list is accepted; any entry fails the argument check.
        StateChecks.checkArgument(list.isEmpty());
        int width = newFormat.width;
        int height = newFormat.height;
        VideoFormat currentFormat = format;
        int currentWidth = currentFormat.width;
        FrameScheduler scheduler = bufferQueue;
        if (width != currentWidth || height != currentFormat.height) {
            TimedValueQueue sizeChanges = scheduler.sizeChanges;
            long lastInput = scheduler.lastInputTimestamp;
            // A size change is keyed one past the last input, or at 0 if none was queued; for
            // example, a last input of 5000 puts a 640x480 change at 5001.
            long changeTimestamp = lastInput == FrameScheduler.UNSET ? 0L : lastInput + 1;
            sizeChanges.add(changeTimestamp, new VideoSize(width, height));
        }
        float frameRate = newFormat.frameRate;
        // A new frame rate resets the tracker's matchers, sync flag, last timestamp and frame
        // counter, then calls refresh.
        if (frameRate != format.frameRate) {
            FrameRateTracker tracker = frameQueue;
            tracker.frameRate = frameRate;
            tracker.currentMatcher.reset();
            tracker.candidateMatcher.reset();
            tracker.synced = false;
            tracker.lastTimestampNs = FrameScheduler.UNSET;
            tracker.framesWithoutSync = 0;
            tracker.refresh();
        }
        // format is replaced only after both comparisons, because they read the old width, height
        // and frame rate.
        format = newFormat;
        if (streamOffsetUs != lastPositionUs) {
            LongQueue timestamps = scheduler.timestamps;
            // With no timestamps queued, the output control is told of the stream change and the
            // offset takes effect now; otherwise the change is queued one past the last input.
            if (timestamps.size == 0) {
                scheduler.outputControl.onStreamChanged(changeType);
                scheduler.streamOffset = streamOffsetUs;
            } else {
                TimedValueQueue offsetChanges = scheduler.offsetChanges;
                long lastInput = scheduler.lastInputTimestamp;
                offsetChanges.add(lastInput == FrameScheduler.UNSET ? -4611686018427387904L : lastInput + 1, streamOffsetUs);
            }
            // Remembered so that repeating the same offset does nothing.
            lastPositionUs = streamOffsetUs;
        }
    }

    @Override
    public final void setRenderListener(RenderListener renderListener) {
        listener = renderListener;
    }

    @Override
    public final void refreshOutput() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void setStreamOffset(long streamOffsetUs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void signalEndOfInput() {
        long finalTimestamp;
        FrameScheduler scheduler = bufferQueue;
        long lastInput = scheduler.lastInputTimestamp;
        // With no input at all, the input, output and final timestamps all become Long.MIN_VALUE,
        // so isEnded reports true immediately.
        if (lastInput == FrameScheduler.UNSET) {
            finalTimestamp = Long.MIN_VALUE;
            scheduler.lastInputTimestamp = Long.MIN_VALUE;
            scheduler.lastOutputTimestamp = Long.MIN_VALUE;
        } else {
            finalTimestamp = lastInput;
        }
        scheduler.finalInputTimestamp = finalTimestamp;
    }

    @Override
    public final boolean isInitialized() {
        return true;
    }

    @Override
    public final void markFirstFrameAllowed() {
        FrameReleaseControl control = sink;
        // Only moves the state from waiting to allowed. Higher states are left as they are.
        if (control.firstFrameState == FrameReleaseControl.FIRST_FRAME_WAIT) {
            control.firstFrameState = FrameReleaseControl.FIRST_FRAME_ALLOWED;
        }
    }

    @Override
    public final void setFrameRateStrategy(int strategy) {
        FrameTimingHelper helper = sink.timingHelper;
        // Only a changed strategy triggers updateFrameRate(true).
        if (helper.frameRateStrategy != strategy) {
            helper.frameRateStrategy = strategy;
            helper.updateFrameRate(true);
        }
    }

    @Override
    public final void setPlaybackSpeed(float speed) {
        sink.setPlaybackSpeed(speed);
    }
}
