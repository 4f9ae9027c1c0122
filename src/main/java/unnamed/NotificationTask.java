/*
 * Defers a show or close of a WebNotification on a GeckoRuntime to whatever thread runs this task.
 * The action is fixed when the task is created.
 */
package unnamed;

import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebNotification;

public final class NotificationTask implements Runnable {
    public final byte kind;
    public final GeckoRuntime runtime;
    public final WebNotification notification;

    public NotificationTask(GeckoRuntime runtime, WebNotification notification, byte kind) {
        this.kind = kind;
        this.runtime = runtime;
        this.notification = notification;
    }

    @Override
    public final void run() {
        // Only kind 0 shows the notification. Every other kind value closes it.
        switch (kind) {
            case 0:
                GeckoRuntime.showNotification(this.runtime, this.notification);
                return;
            default:
                GeckoRuntime.closeNotification(this.runtime, this.notification);
                return;
        }
    }
}
