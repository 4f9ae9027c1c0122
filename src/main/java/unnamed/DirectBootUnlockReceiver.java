/*
 * Receives a broadcast and acts on it at most once, no matter how many broadcasts arrive. The
 * first delivery unregisters the receiver, runs a new UnlockRunnable for the listener on the
 * supplied executor, and hands that same runnable to the callback. The AtomicBoolean may be shared
 * with other code, and it decides which caller gets to run this one-time work.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

public final class DirectBootUnlockReceiver extends BroadcastReceiver {
    public final AtomicBoolean unlocked;
    public final Context context;
    public final DirectBootCallback callback;
    public final UnlockListener listener;
    public final Executor executor;

    public DirectBootUnlockReceiver(AtomicBoolean atomicBoolean, Context context, DirectBootCallback directBootCallback, UnlockListener unlockListener, Executor executor) {
        this.unlocked = atomicBoolean;
        this.context = context;
        this.callback = directBootCallback;
        this.listener = unlockListener;
        this.executor = executor;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        // compareAndSet lets only the first delivery through, even if onReceive races with other
        // holders of the same flag. Every later delivery does nothing.
        if (unlocked.compareAndSet(false, true)) {
            try {
                // Unregistering uses the stored context, not the one passed to onReceive.
                this.context.unregisterReceiver(this);
            } catch (IllegalArgumentException e) {
                Log.w("DirectBootUtils", "Failed to unregister receiver", e);
            }
            UnlockRunnable unlockRunnable = new UnlockRunnable(this.listener);
            this.executor.execute(unlockRunnable);
            // The callback is given the same runnable instance that was submitted to the executor.
            this.callback.attach(unlockRunnable);
        }
    }
}
