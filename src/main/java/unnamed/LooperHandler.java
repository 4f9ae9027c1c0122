package unnamed;

import android.os.Handler;
import android.os.Looper;

/**
 * A Handler bound to the given looper. The byte only sets this constructor apart from Handler's
 * own ones; its value is not used.
 */
public class LooperHandler extends Handler {
    public LooperHandler(Looper looper, byte unused) {
        super(looper);
    }
}
