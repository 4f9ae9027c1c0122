/*
 * Handles the result of a GeckoView setup step for mobileActivity, choosing its branch by the kind
 * byte. Kind 0 receives a WebExtension, wires its native message delegate and loads the start page
 * with probe=1 and engine=gecko. Any other kind receives a Throwable and reports it through
 * activity.showError.
 */
package unnamed;

import com.toonflow.mobile.mobileActivity;

import java.io.IOException;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.WebExtension;

public final class ProbeResultConsumer implements GeckoResult.Consumer {
    public final byte kind;

    public final mobileActivity activity;

    public ProbeResultConsumer(mobileActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        switch (kind) {
            case 0:
                WebExtension extension = (WebExtension) o;
                // Does nothing once the activity is closing or destroyed, or the probe is
                // cancelled, since this result can arrive after any of those.
                if (!activity.isClosing && !activity.probeCancelled && !activity.isDestroyed()) {
                    // The message delegate is set before the probe page loads, if a Gecko session
                    // is there to carry it.
                    if (activity.geckoSession != null) {
                        activity.geckoSession.getWebExtensionController().setMessageDelegate(extension, new NativeMessageDelegate(activity), "toonflow");
                    }
                    // For example, a start URI of /app becomes /app?probe=1&engine=gecko.
                    String probeUrl = activity.startUri.buildUpon().appendQueryParameter("probe", "1").appendQueryParameter("engine", "gecko").build().toString();
                    GeckoSession geckoSession = activity.geckoSession;
                    if (geckoSession == null) {
                        // Without a Gecko session, the same probe URL goes to the WebView instead.
                        activity.webView.loadUrl(probeUrl);
                    } else {
                        geckoSession.loadUri(probeUrl);
                    }
                }
                break;
            default:
                Throwable failure = (Throwable) o;
                activity.showError("无法初始化 GeckoView 原生通信：" + failure.getMessage(), new IOException(failure));
                break;
        }
    }
}
