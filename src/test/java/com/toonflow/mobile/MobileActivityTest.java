/*
 * Tests the activity's start-up with shell scripts written as libbun.so. They check where and with
 * what environment the server runs, how the probe page's messages lead to the start page or to an
 * error, and how exits, timeouts, a missing binary, destroy and extension failures are shown. Each
 * test advances the main looper and reads the outcome from lastLoad or the error text.
 */
package com.toonflow.mobile;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.mozilla.geckoview.WebExtension;

import unnamed.ActivityTask;
import unnamed.ProbeResultConsumer;

public class MobileActivityTest extends ActivityTestBase {
    @Test
    public void startRunsTheServerInItsFolderAndLoadsTheProbe() throws Exception {
        // The script writes its working directory, TOONFLOW_MOBILE_DATA_DIR and PATH into
        // start.txt in the cache folder before running the server.
        start("{ pwd; echo \"$TOONFLOW_MOBILE_DATA_DIR\"; echo \"$PATH\"; } > \"$TMPDIR/start.txt\"\nexec " + BUN + " \"$@\"");
        waitFor(() -> activity.serverUrl != null);
        List<String> seen = Files.readAllLines(new File(activity.getCacheDir(), "start.txt").toPath());
        assertEquals(new File(activity.getFilesDir(), "server").getCanonicalPath(), new File(seen.get(0)).getCanonicalPath());
        assertEquals(new File(activity.getFilesDir(), "data").getAbsolutePath(), seen.get(1));
        // PATH must begin with the native library folder followed by a colon.
        assertTrue(seen.get(2).startsWith(activity.getApplicationInfo().nativeLibraryDir + ":"));
        assertTrue(activity.serverUrl.matches("http://127\\.0\\.0\\.1:\\d+/"));
        assertEquals(activity.serverUrl + "?probe=1&engine=gecko", lastLoad());
    }

    @Test
    public void probeMessageLoadsStartPageOrNamesMissingFeatures() throws Exception {
        startReady();
        String probeUrl = lastLoad();
        // stale connects before port, and token connects from a URL with an extra token parameter.
        // Messages from either of them, and messages of any other type, must not complete the
        // probe.
        WebExtension.Port stale = connect(activity, probeUrl);
        WebExtension.Port token = connect(activity, probeUrl + "&token=x");
        JSONObject missing = new JSONObject("{\"type\":\"probe\",\"result\":{\"a\":true,\"b\":false}}");
        token.delegate.onPortMessage(missing, token);
        WebExtension.Port port = connect(activity, probeUrl);
        stale.delegate.onPortMessage(missing, stale);
        port.delegate.onPortMessage(new JSONObject("{\"type\":\"other\",\"result\":{}}"), port);
        assertFalse(activity.probeCompleted);

        assertEquals(probeUrl, lastLoad());

        // When every reported feature is true, serverUrl loads. With probeCompleted reset, a false
        // entry is named in the error.
        port.delegate.onPortMessage(new JSONObject("{\"type\":\"probe\",\"result\":{\"a\":true}}"), port);
        assertEquals(activity.serverUrl, lastLoad());
        activity.probeCompleted = false;
        port.delegate.onPortMessage(missing, port);
        assertEquals("浏览器缺少必要功能：[b]", error());
    }

    @Test
    public void probeWithoutResultIsReported() throws Exception {
        WebExtension.Port port = connect(startReady(), lastLoad());
        port.delegate.onPortMessage(new JSONObject("{\"type\":\"probe\"}"), port);
        assertTrue(error().startsWith("无法验证内置 GeckoView 的能力："));
    }

    @Test
    public void serverExitShowsCodeAndOutput() throws Exception {
        start("echo booting; echo failed; exit 3");
        // The exit code and the script's output lines, in order, make up the error.
        assertEquals("Bun 已退出，退出码：3\n\nbooting\nfailed", error());
    }

    @Test
    public void silentServerHitsStartupTimeoutAndIsStopped() throws Exception {
        start("exec sleep 30");
        waitFor(() -> activity.bunProcess != null);
        Process process = activity.bunProcess;
        // Advancing 60 s of looper time fires the start-up timeout. The process must then be
        // cleared and actually end.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(error().startsWith("Bun 启动超时（60 秒）"));
        assertNull(activity.bunProcess);
        assertTrue(process.waitFor(5, TimeUnit.SECONDS));
    }

    @Test
    public void missingBinaryShowsLaunchError() throws Exception {
        start(null);
        assertTrue(error().startsWith("无法启动本地 Bun 服务：APK 中缺少可执行 Bun："));
    }

    @Test
    public void destroyEndsTheServerWithoutError() throws Exception {
        // Destroying a running activity ends the server process, and no exit error is shown
        // afterwards.
        Process process = startReady().bunProcess;
        controller.destroy();
        assertTrue(process.waitFor(5, TimeUnit.SECONDS));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(activity.errorText);
    }

    @Test
    public void browserTimeoutAppendsMissingFeatures() throws Exception {
        startReady();
        // With no probe answer, 30 s of looper time triggers the browser timeout.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30));
        assertEquals("浏览器启动超时。请完全退出并重新打开 QQBalala。", error());
        controller.destroy();
        startReady().missingWebViewFeatures.add("wasm");
        // Running task kind 5 directly, with a missing WebView feature recorded, appends that
        // feature to the timeout message.
        new ActivityTask(activity, (byte) 5).run();
        assertEquals("浏览器启动超时。请完全退出并重新打开 QQBalala。\n系统 WebView 缺少：[wasm]", error());
    }

    @Test
    public void extensionLoadedWithoutGeckoSessionLoadsProbeInWebView() throws Exception {
        // With no Gecko session, the callback for a loaded extension loads the probe URL in the
        // WebView instead.
        startReady().geckoSession = null;
        activity.webView = new WebView(activity);
        new ProbeResultConsumer(activity, (byte) 0).accept(null);
        assertEquals(activity.serverUrl + "?probe=1&engine=gecko", shadowOf(activity.webView).getLastLoadedUrl());
    }

    @Test
    public void extensionFailureShowsErrorRetryRecreatesAndCacheIsEmptied() throws Exception {
        startReady();
        new ProbeResultConsumer(activity, (byte) 1).accept(new IllegalStateException("no port"));
        assertEquals("无法初始化 GeckoView 原生通信：no port", error());
        ((ViewGroup) activity.errorText.getParent()).getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        mobileActivity old = activity;
        assertNotSame(old, activity = controller.get());

        File cached = new File(activity.fileCacheDir, "x/a.txt");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        // Task kind 4 must delete the file cache directory along with its nested contents.
        new ActivityTask(activity, (byte) 4).run();
        assertFalse(activity.fileCacheDir.exists());
    }
}
