/*
 * Receives messages on a GeckoView web extension port that the activity stores as its probe port.
 * It passes a message on only if it is a JSON object of type "probe" and arrives on the stored
 * port. The sender's URL must also have probe=1 and no token parameter. Its "result" object then
 * goes to the activity; on disconnect the stored port is cleared.
 */
package unnamed;

import android.net.Uri;

import com.toonflow.mobile.mobileActivity;

import org.json.JSONObject;
import org.mozilla.geckoview.WebExtension;

public final class ProbePortDelegate implements WebExtension.PortDelegate {
    public final ActivityHolder holder;

    public ProbePortDelegate(ActivityHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onDisconnect(WebExtension.Port port) {
        // Clears only when the disconnecting port is the stored one, so a stale port's disconnect
        // cannot drop a newer port.
        if (holder.activity.probePort == port) {
            holder.activity.probePort = null;
        }
    }

    @Override
    public final void onPortMessage(Object message, WebExtension.Port port) {
        // Once the activity is destroyed or the probe has completed, every later message is
        // ignored.
        if (holder.activity.isDestroyed() || holder.activity.probeCompleted) {
            return;
        }
        if (port != holder.activity.probePort || !(message instanceof JSONObject)) {
            return;
        }
        JSONObject payload = (JSONObject) message;
        String type = payload.optString("type");
        if (!"probe".equals(type)) {
            return;
        }
        // 只允许探针页发送此消息
        Uri uri = Uri.parse(port.sender.url);
        String pt = uri.getQueryParameter("probe");
        // A token parameter that is present but empty still rejects the message.
        if (!"1".equals(pt) || uri.getQueryParameter("token") != null) {
            return;
        }

        JSONObject result;
        try {
            // A missing or non-object "result" throws here, and so does any failure inside
            // applyProbeResult; both reach showError with the exception message.
            result = payload.getJSONObject("result");
            holder.activity.applyProbeResult(result, true);
        } catch (Exception e) {
            holder.activity.showError("无法验证内置 GeckoView 的能力：" + e.getMessage(), e);
        }

    }
}
