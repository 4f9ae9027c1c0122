package unnamed;

import android.os.SystemClock;

/** Elapsed real time, as render's elapsedRealtimeUs; nanoTime, as release times and vsync. */
public class FrameTiming {
    long elapsedRealtimeUs() {
        return SystemClock.elapsedRealtimeNanos() / 1000;
    }

    long nanoTime() {
        return System.nanoTime();
    }
}
