package unnamed;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Runs tasks on the main thread (kind 0, the renderer's listener calls). */
public final class DispatchExecutor implements Executor {
    public final byte kind;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public DispatchExecutor(byte kind) {
        this.kind = kind;
    }

    @Override
    public void execute(Runnable task) {
        handler.post(task);
    }
}
