// Stand-in for GeckoView's WebExtension, not the engine: ports carry messages between a page and the
// app; what the app posts to a page is recorded for a run to read back.
package org.mozilla.geckoview;

import java.util.ArrayList;
import java.util.List;

public class WebExtension {
    public final String location;
    public final String id;

    public WebExtension(String location, String id) {
        this.location = location;
        this.id = id;
    }

    public interface MessageDelegate {
        default GeckoResult<Object> onMessage(String nativeApp, Object message, MessageSender sender) {
            return null;
        }

        default void onConnect(Port port) {}
    }

    public interface PortDelegate {
        default void onPortMessage(Object message, Port port) {}

        default void onDisconnect(Port port) {}
    }

    public static class MessageSender {
        public final WebExtension webExtension;
        public final String url;

        public MessageSender(WebExtension webExtension, String url) {
            this.webExtension = webExtension;
            this.url = url;
        }
    }

    public static class Port {
        public final String name;
        public final MessageSender sender;
        public final List<Object> posted = new ArrayList<>();
        public PortDelegate delegate;

        public Port(String name, MessageSender sender) {
            this.name = name;
            this.sender = sender;
        }

        public void setDelegate(PortDelegate delegate) {
            this.delegate = delegate;
        }

        public void postMessage(Object message) {
            posted.add(message);
        }

        public void disconnect() {
            // Here disconnecting calls this port's own delegate; in GeckoView, onDisconnect
            // reports that the other side disconnected, and disconnect notifies the other end.
            if (delegate != null) delegate.onDisconnect(this);
        }
    }
}
