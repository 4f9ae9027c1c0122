package unnamed;

import com.toonflow.mobile.mobileActivity;

import org.json.JSONObject;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.WebExtension;

/**
 * The probe extension's messages to the app: a connecting port becomes the probe port, and an
 * "export" message asks to save a file of the local server.
 */
public final class NativeMessageDelegate implements WebExtension.MessageDelegate {
    public final mobileActivity activity;

    public NativeMessageDelegate(mobileActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onConnect(WebExtension.Port port) {
        activity.probePort = port;
        port.setDelegate(new ProbePortDelegate(new ActivityHolder(activity)));
    }

    @Override
    public final GeckoResult<Object> onMessage(String nativeApp, Object message, WebExtension.MessageSender sender) {
        if (message instanceof JSONObject && "export".equals(((JSONObject) message).optString("type"))) {
            activity.requestExport((JSONObject) message);
        }
        return null;
    }
}
