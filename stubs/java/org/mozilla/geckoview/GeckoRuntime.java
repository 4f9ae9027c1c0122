// Stand-in for GeckoView's GeckoRuntime, not the engine: it starts no browser process and only keeps
// the delegates and the extension controller (over the app's context) that the app hands it.
package org.mozilla.geckoview;

import android.content.Context;

public class GeckoRuntime {
    private final WebExtensionController webExtensionController;
    private WebNotificationDelegate notificationDelegate;

    private GeckoRuntime(Context context) {
        webExtensionController = new WebExtensionController(context);
    }

    public static GeckoRuntime create(Context context) {
        return new GeckoRuntime(context);
    }

    public WebExtensionController getWebExtensionController() {
        return webExtensionController;
    }

    public void setWebNotificationDelegate(WebNotificationDelegate delegate) {
        notificationDelegate = delegate;
    }

    public WebNotificationDelegate getWebNotificationDelegate() {
        return notificationDelegate;
    }

    /** Tells the runtime's notification delegate to show the notification. */
    public static void showNotification(GeckoRuntime runtime, WebNotification notification) {
        if (runtime.notificationDelegate != null) {
            runtime.notificationDelegate.onShowNotification(notification);
        }
    }

    /** Tells the runtime's notification delegate to close the notification. */
    public static void closeNotification(GeckoRuntime runtime, WebNotification notification) {
        if (runtime.notificationDelegate != null) {
            runtime.notificationDelegate.onCloseNotification(notification);
        }
    }
}
