// Stand-in for GeckoView's notification delegate interface, not the engine.
package org.mozilla.geckoview;

public interface WebNotificationDelegate {
    default void onShowNotification(WebNotification notification) {}

    default void onCloseNotification(WebNotification notification) {}
}
