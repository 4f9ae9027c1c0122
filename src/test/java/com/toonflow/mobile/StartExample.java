package com.toonflow.mobile;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.WebExtension;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Starts the app under Robolectric, the host, doing only the host's part: the Bun stand-in is the
 * native library, the assets (in the resource apk) hold the stand-in server and the probe extension,
 * and the probe page's port message is delivered as the engine would. Run it with the README's start
 * command.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
    @Test
    public void start() throws Exception {
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = new File("stubs/lib").getAbsolutePath();
        ActivityController<mobileActivity> controller = Robolectric.buildActivity(mobileActivity.class).setup();
        mobileActivity activity = controller.get();
        List<String> loads = activity.geckoSession.loadedUris;
        ActivityTestBase.waitFor(() -> !loads.isEmpty());
        System.out.println("server: " + activity.serverUrl);
        System.out.println("browser asked to load: " + loads);

        WebExtension.Port port = new WebExtension.Port("probe", new WebExtension.MessageSender(null, loads.get(0)));
        activity.geckoSession.getWebExtensionController()
                .getMessageDelegate(new WebExtension(null, "probe@toonflow.com"), "toonflow").onConnect(port);
        port.delegate.onPortMessage(new JSONObject("{\"type\":\"probe\",\"result\":{\"fetch\":true,\"wasm\":true}}"), port);
        System.out.println("after the probe it loads: " + loads.get(loads.size() - 1));
        controller.destroy();
    }
}
