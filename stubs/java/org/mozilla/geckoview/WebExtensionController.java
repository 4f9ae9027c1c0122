// Stand-in for GeckoView's WebExtensionController, not the engine: a built-in extension is known by
// its location and id; nothing is loaded or run.
package org.mozilla.geckoview;

public class WebExtensionController {
    public GeckoResult<WebExtension> ensureBuiltIn(String uri, String id) {
        return GeckoResult.fromValue(new WebExtension(uri, id));
    }
}
