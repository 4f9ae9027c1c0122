package unnamed;

import com.toonflow.mobile.mobileActivity;

import java.io.IOException;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.WebExtension;

/**
 * Kind 0 handles a loaded extension. Any other kind treats the value as a Throwable and reports
 * it.
 */
public final class ProbeResultConsumer implements GeckoResult.Consumer {
    public final byte kind;

    public final mobileActivity activity;

    public ProbeResultConsumer(mobileActivity activity, byte b) {
        this.kind = b;
        this.activity = activity;
    }

    @Override
    public final void accept(Object o) {
        byte b2 = kind;
        mobileActivity mobileactivity = activity;
        switch (b2) {
            case 0:
                WebExtension extension = (WebExtension) o;
                Object obj = mobileActivity.LOCK;
                // Nothing is wired or loaded once the activity is closing or destroyed, or the
                // probe was cancelled.
                if (!mobileactivity.isClosing && !mobileactivity.probeCancelled && !mobileactivity.isDestroyed()) {
                    // The message delegate is set before the probe page loads, if a Gecko session
                    // is there to carry it.
                    if (mobileactivity.geckoSession != null) {
                        mobileactivity.geckoSession.getWebExtensionController().setMessageDelegate(extension, new NativeMessageDelegate(mobileactivity), "toonflow");
                    }
                    // Adds probe=1 and engine=gecko to the start URI.
                    String builder = mobileactivity.startUri.buildUpon().appendQueryParameter("probe", "1").appendQueryParameter("engine", "gecko").build().toString();
                    GeckoSession geckoSession = mobileactivity.geckoSession;
                    if (geckoSession == null) {
                        mobileactivity.webView.loadUrl(builder);
                    } else {
                        geckoSession.loadUri(builder);
                    }
                }
                break;
            default:
                Throwable th = (Throwable) o;
                Object obj2 = mobileActivity.LOCK;
                StringBuilder sb = new StringBuilder();
                sb.append("无法初始化 GeckoView 原生通信：");
                sb.append(th.getMessage());
                // The original Throwable is kept as the IOException's cause.
                mobileactivity.showError(sb.toString(), new IOException(th));
                break;
        }
    }
}
