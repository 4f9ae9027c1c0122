// Stand-in for GeckoView's WebExtensionController, not the engine: a built-in extension is known by
// its location and id. As the engine requires, it installs only from the app's assets
// (resource://android/assets/<folder>/), whose manifest.json must name that id; nothing is loaded or run.
package org.mozilla.geckoview;

import android.content.Context;

import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class WebExtensionController {
    private static final String ASSETS = "resource://android/assets/";
    private final Context context;

    WebExtensionController(Context context) {
        this.context = context;
    }

    public GeckoResult<WebExtension> ensureBuiltIn(String uri, String id) {
        GeckoResult<WebExtension> result = new GeckoResult<>();
        try {
            if (!uri.startsWith(ASSETS)) {
                throw new IOException("Not a built-in extension location: " + uri);
            }
            String manifest;
            try (InputStream input = context.getAssets().open(uri.substring(ASSETS.length()) + "manifest.json")) {
                manifest = new String(input.readAllBytes(), StandardCharsets.UTF_8);
            }
            String named = new JSONObject(manifest).getJSONObject("browser_specific_settings")
                    .getJSONObject("gecko").getString("id");
            if (!named.equals(id)) {
                throw new IOException("Extension id " + named + " is not " + id);
            }
            result.complete(new WebExtension(uri, id));
        } catch (Exception failure) {
            result.completeExceptionally(failure);
        }
        return result;
    }
}
