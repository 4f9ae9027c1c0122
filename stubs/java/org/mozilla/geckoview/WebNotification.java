// Stand-in for GeckoView's WebNotification, not the engine: a page's notification by its tag.
package org.mozilla.geckoview;

public class WebNotification {
    public final String tag;
    public final String title;

    public WebNotification(String tag, String title) {
        this.tag = tag;
        this.title = title;
    }
}
