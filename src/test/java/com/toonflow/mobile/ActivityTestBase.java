/*
 * Shared Robolectric setup for the activity tests. start writes an executable shell script named
 * libbun.so into a fresh temporary folder, points the application's nativeLibraryDir there and
 * builds the activity through setup. startReady makes that script exec the binary at BUN and waits
 * for serverUrl. waitFor polls a condition while draining the main looper, and the other helpers
 * read the error text, read the last URI the session loaded, or connect extension ports. tearDown
 * destroys any activity a test left alive.
 */
package com.toonflow.mobile;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.mozilla.geckoview.WebExtension;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
/** Starts mobileActivity as the app does, with the host's part (native library folder) set. */
public abstract class ActivityTestBase {
    static final File BUN = new File("stubs/lib/libbun.so").getAbsoluteFile();
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    ActivityController<mobileActivity> controller;
    mobileActivity activity;

    /** Starts the activity with nativeLibraryDir holding a libbun.so made of the given script. */
    mobileActivity start(String script) throws Exception {
        File lib = tmp.newFolder();
        // A null script writes no file, so the folder has no libbun.so.
        if (script != null) {
            File bun = new File(lib, "libbun.so");
            Files.writeString(bun.toPath(), "#!/bin/sh\n" + script + "\n");
            bun.setExecutable(true);
        }
        // This is set before the activity is built so that the activity looks for the script in
        // this folder.
        RuntimeEnvironment.getApplication().getApplicationInfo().nativeLibraryDir = lib.getPath();
        controller = Robolectric.buildActivity(mobileActivity.class).setup();
        return activity = controller.get();
    }

    mobileActivity startReady() throws Exception {
        start("exec " + BUN + " \"$@\"");
        waitFor(() -> activity.serverUrl != null);
        return activity;
    }

    /** Fails unless the condition holds within 10 s; the main looper runs between the checks. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds with a 50 ms sleep make up the 10 s limit. Idling first lets posted
        // main-thread work run before each check.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(50);
        }
        fail("waited 10 s");
    }

    String error() throws InterruptedException {
        waitFor(() -> activity.errorText != null);
        return activity.errorText.getText().toString();
    }

    String lastLoad() {
        List<String> loads = activity.geckoSession.loadedUris;
        // Returns null when the session has loaded nothing yet.
        return loads.isEmpty() ? null : loads.get(loads.size() - 1);
    }

    /** Connects a port from a page at url to the probe extension, as the engine does. */
    static WebExtension.Port connect(mobileActivity activity, String url) {
        WebExtension.Port port = new WebExtension.Port("probe", new WebExtension.MessageSender(null, url));
        activity.geckoSession.getWebExtensionController()
                .getMessageDelegate(new WebExtension(null, "probe@toonflow.com"), "toonflow").onConnect(port);
        return port;
    }

    @After
    public void tearDown() {
        // This is skipped for an activity that a test already destroyed itself.
        if (activity != null && !activity.isDestroyed()) {
            controller.destroy();
        }
    }
}
