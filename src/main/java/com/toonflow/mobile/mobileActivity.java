/*
 * Starts the app: builds a GeckoSession, or a system WebView when the GeckoView classes cannot be
 * linked, then starts the bundled server on a background thread. BackgroundTask marks the server
 * ready once its output names a local URL, and posts refreshState. refreshState runs a feature
 * probe, and applyProbeResult either loads the server's page or replaces the view with an error
 * screen and a retry button. The page's file prompts and export requests open the system document
 * picker, and onActivityResult hands the chosen URIs to import or export threads. processLock
 * guards the server process and its URL, and LOCK guards the running export.
 */
package com.toonflow.mobile;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.DocumentsContract;
import android.util.Log;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.json.JSONObject;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoView;
import org.mozilla.geckoview.WebExtension;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.ActivityTask;
import unnamed.ExportTask;
import unnamed.Exporter;
import unnamed.FileImportTask;
import unnamed.ProbeResultConsumer;

/**
 * The app's start: runs the bundled Bun server (ActivityTask kind 2) and shows it in GeckoView once
 * the probe page has confirmed the engine's features.
 */
public class mobileActivity extends Activity implements GeckoSession.PromptDelegate {
    /**
     * BackgroundTask logs the server's output under the same literal tag.
     */
    public static final String TAG = "qqBalalaMobile";
    /** The one lock of the app's tasks. */
    public static final Object LOCK = new Object();
    /**
     * onActivityResult tells the two pickers apart by these request codes.
     */
    static final int REQUEST_IMPORT = 1;
    static final int REQUEST_EXPORT = 2;
    // The engine runs once per process; a recreated activity opens a new session on it.
    static GeckoRuntime runtime;

    /**
     * Guards bunProcess and serverUrl together: stopServer clears both under it, and
     * BackgroundTask marks the server ready only while holding it and seeing its own process still
     * current.
     */
    public final Object processLock = new Object();
    /**
     * Features the last probe reported as false; cleared and rebuilt on every probe result.
     */
    public final List<String> missingWebViewFeatures = new ArrayList<>();
    public Handler handler;
    /**
     * Delayed tasks on the main handler: BackgroundTask removes startTimeout once the server is
     * ready, refreshState rearms browserTimeout for 30 seconds, and a probe result removes it
     * again.
     */
    public ActivityTask startTimeout;
    public ActivityTask browserTimeout;
    public File fileCacheDir;
    public GeckoSession geckoSession;
    public WebView webView;
    public TextView errorText;
    /**
     * These flags are written on the main thread and read by the server, probe, import and export
     * threads, hence volatile.
     */
    public volatile Process bunProcess;
    public volatile String serverUrl;
    public volatile boolean serverReady;
    public volatile boolean stopped;
    public volatile boolean isClosing;
    public volatile boolean probeCancelled;
    public volatile boolean probeCompleted;
    public volatile boolean importCancelled;
    /**
     * Set by refreshState from serverUrl; applyProbeResult loads it once the probe passes.
     */
    public Uri startUri;
    public WebExtension.Port probePort;
    public Exporter export;
    /**
     * State of the one picker in flight: set before startActivityForResult and cleared in
     * onActivityResult, so a second request made before the result replaces the first.
     */
    JSONObject pendingExport;
    GeckoSession.PromptDelegate.FilePrompt filePrompt;
    GeckoResult<PromptResponse> fileResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper so background threads can post UI work through it.
        handler = new Handler(Looper.getMainLooper());
        startTimeout = new ActivityTask(this, (byte) 0);
        browserTimeout = new ActivityTask(this, (byte) 5);
        fileCacheDir = new File(getCacheDir(), "files");
        new Thread(new ActivityTask(this, (byte) 4), "mobileFileCacheCleanup").start();
        try {
            if (runtime == null) {
                runtime = GeckoRuntime.create(getApplicationContext());
            }
            geckoSession = new GeckoSession();
            // The delegate is set before the session opens, so the page's file prompts reach
            // onFilePrompt.
            geckoSession.setPromptDelegate(this);
            geckoSession.open(runtime);
            GeckoView view = new GeckoView(this);
            view.setSession(geckoSession);
            setContentView(view);
        } catch (LinkageError noEngine) {
            Log.w(TAG, "GeckoView unavailable, using the system WebView", noEngine);
            geckoSession = null;
            webView = new WebView(this);
            webView.getSettings().setJavaScriptEnabled(true);
            setContentView(webView);
        }
        // The server starts only after a view is set, so a failure reported through showError can
        // replace that view.
        new Thread(new ActivityTask(this, (byte) 2), "mobileBunStart").start();
    }

    @Override
    protected void onDestroy() {
        // The flags are raised before anything is torn down, so background threads stop acting on
        // this activity first.
        stopped = true;
        isClosing = true;
        probeCancelled = true;
        importCancelled = true;
        handler.removeCallbacks(startTimeout);
        handler.removeCallbacks(browserTimeout);
        // Read once into a local, because an export thread may clear the field through
        // releaseExport meanwhile.
        Exporter running = export;
        if (running != null) {
            running.cancel("导出已取消。");
        }
        stopServer();
        if (geckoSession != null) {
            geckoSession.close();
        }
        super.onDestroy();
    }

    /** Copies the server bundled in the assets' server/ folder under the files dir. */
    public File prepareServerDir() throws IOException {
        File dir = new File(getFilesDir(), "server");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("无法创建服务目录：" + dir);
        }
        AssetManager assets = getAssets();
        // Each entry is rewritten on every call, since FileOutputStream truncates an existing
        // file.
        for (String name : assets.list("server")) {
            try (InputStream input = assets.open("server/" + name);
                 OutputStream output = new FileOutputStream(new File(dir, name))) {
                byte[] buffer = new byte[32768];
                for (int read; (read = input.read(buffer)) != -1; ) {
                    output.write(buffer, 0, read);
                }
            }
        }
        return dir;
    }

    /** ActivityTask kind 1: once the server is ready, installs the probe extension. */
    public void refreshState() {
        // Returns without effect while the server is not ready or the activity is stopping.
        if (!serverReady || stopped || isDestroyed()) {
            return;
        }
        startUri = Uri.parse(serverUrl);
        if (geckoSession == null) {
            webView.loadUrl(startUri.buildUpon().appendQueryParameter("probe", "1").build().toString());
        } else {
            // Gecko path: installs the built-in extension from the app's assets; accept passes the
            // install result to the first consumer and a failure to the second.
            runtime.getWebExtensionController()
                    .ensureBuiltIn("resource://android/assets/probe/", "probe@toonflow.com")
                    .accept(new ProbeResultConsumer(this, (byte) 0), new ProbeResultConsumer(this, (byte) 1));
        }
        // Removing before posting leaves a single pending 30-second timer, however often this
        // runs.
        handler.removeCallbacks(browserTimeout);
        handler.postDelayed(browserTimeout, 30000L);
    }

    /** Loads the start page when the probe reports every feature, else names the missing ones. */
    public void applyProbeResult(JSONObject result, boolean fromGecko) {
        // Completion is marked and the timer removed before anything else, so the timeout no
        // longer fires once a result has arrived.
        probeCompleted = true;
        handler.removeCallbacks(browserTimeout);
        missingWebViewFeatures.clear();
        for (Iterator<String> keys = result.keys(); keys.hasNext(); ) {
            String feature = keys.next();
            // Only a value that reads as false marks a feature as missing; an absent or
            // non-boolean value falls back to true, e.g. {"a":true,"b":false} leaves [b].
            if (!result.optBoolean(feature, true)) {
                missingWebViewFeatures.add(feature);
            }
        }
        if (!missingWebViewFeatures.isEmpty()) {
            showError("浏览器缺少必要功能：" + missingWebViewFeatures, null);
        } else if (fromGecko) {
            geckoSession.loadUri(startUri.toString());
        } else {
            webView.loadUrl(startUri.toString());
        }
    }

    /** Logs the message and shows it in place of the browser, with a retry (ActivityTask kind 3). */
    public void showError(String message, Throwable error) {
        Log.e(TAG, message, error);
        // Posted because callers include background threads, and views may only be built on the
        // main thread.
        handler.post(() -> {
            // The first error is the cause; a later one (the exit after a timeout) does not hide it.
            if (isDestroyed() || errorText != null) {
                return;
            }
            LinearLayout layout = new LinearLayout(this);
            layout.setOrientation(LinearLayout.VERTICAL);
            errorText = new TextView(this);
            errorText.setText(message);
            Button retry = new Button(this);
            retry.setText("重试");
            // The retry task runs in a later pass of the main loop, not inside the click.
            retry.setOnClickListener(v -> handler.post(new ActivityTask(this, (byte) 3)));
            layout.addView(errorText);
            layout.addView(retry);
            setContentView(layout);
        });
    }

    public void stopServer() {
        synchronized (processLock) {
            // Destroying and nulling under processLock means BackgroundTask, which compares
            // bunProcess with its process under the same lock, cannot mark a stopped server ready.
            if (bunProcess != null) {
                bunProcess.destroy();
                bunProcess = null;
            }
            serverUrl = null;
        }
    }

    public static void deleteRecursively(File file) throws IOException {
        // listFiles returns null for a plain file, so a file goes straight to its own deletion.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        // An absent file is no error; a failed delete throws and leaves the remaining siblings in
        // place.
        if (file.exists() && !file.delete()) {
            throw new IOException("无法删除：" + file);
        }
    }

    /** The engine's file prompt opens the system document picker. */
    @Override
    public GeckoResult<PromptResponse> onFilePrompt(GeckoSession session, FilePrompt prompt) {
        // Returned pending; onActivityResult completes it with a dismissal, or hands it to
        // FileImportTask.
        GeckoResult<PromptResponse> result = new GeckoResult<>();
        Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE).setType("*/*");
        // Multiple selection is offered only when the page's prompt asks for several files.
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, prompt.type == FilePrompt.MULTIPLE);
        filePrompt = prompt;
        fileResult = result;
        startActivityForResult(intent, REQUEST_IMPORT);
        return result;
    }

    /** The page asks to save a file of the local server: {url (with requestId), fileName, mimeType, headers}. */
    public void requestExport(JSONObject request) {
        pendingExport = request;
        // The MIME type falls back to application/octet-stream, and the file name becomes the
        // picker's suggested title.
        Intent intent = new Intent(Intent.ACTION_CREATE_DOCUMENT).addCategory(Intent.CATEGORY_OPENABLE)
                .setType(request.optString("mimeType", "application/octet-stream"))
                .putExtra(Intent.EXTRA_TITLE, request.optString("fileName"));
        startActivityForResult(intent, REQUEST_EXPORT);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Multiple picks arrive in ClipData, while a single pick may arrive only as getData, which
        // is used only when the clip gave nothing; a cancelled picker leaves the list empty.
        List<Uri> picked = new ArrayList<>();
        if (resultCode == RESULT_OK && data != null) {
            ClipData clip = data.getClipData();
            for (int i = 0; clip != null && i < clip.getItemCount(); i++) {
                picked.add(clip.getItemAt(i).getUri());
            }
            if (picked.isEmpty() && data.getData() != null) {
                picked.add(data.getData());
            }
        }
        if (requestCode == REQUEST_IMPORT && filePrompt != null) {
            if (picked.isEmpty()) {
                // With nothing picked, the page's prompt is dismissed rather than left waiting.
                fileResult.complete(filePrompt.dismiss());
            } else {
                new Thread(new FileImportTask(this, picked.toArray(new Uri[0]), filePrompt, fileResult), "mobileFileImport").start();
            }
            // Cleared so that a later result cannot complete the same GeckoResult a second time.
            filePrompt = null;
            fileResult = null;
        } else if (requestCode == REQUEST_EXPORT && pendingExport != null) {
            JSONObject request = pendingExport;
            pendingExport = null;
            Uri target = picked.isEmpty() ? null : picked.get(0);
            // A new document is written directly, so it is its own backup.
            Exporter exporter = new Exporter(this, Uri.parse(request.optString("url")), target, target,
                    request.optString("mimeType"), false);
            // A missing headers object yields an empty iterator, so no headers are copied.
            JSONObject headers = request.optJSONObject("headers");
            for (Iterator<String> names = headers == null ? Collections.emptyIterator() : headers.keys(); names.hasNext(); ) {
                String name = names.next();
                exporter.headers.put(name, headers.optString(name));
            }
            // A cancelled save still completes the exporter, with the cancel message, and starts
            // no thread.
            if (target == null) {
                exporter.complete("导出已取消。");
                return;
            }
            // Published under LOCK, which releaseExport also takes, before the export thread
            // starts.
            synchronized (LOCK) {
                export = exporter;
            }
            new Thread(new ExportTask(exporter, (byte) 0), "mobileExport").start();
        }
    }

    /** A prompt is answered only while the session that asked is open. */
    public boolean canConfirmPrompt() {
        return geckoSession != null && geckoSession.isOpen();
    }

    /**
     * Only file: URIs count as local; cleanupSource sends a DELETE request to any other URI.
     */
    public static boolean isLocalUri(Uri uri) {
        return "file".equals(uri.getScheme());
    }

    public File resolveFile(Uri uri) {
        return new File(uri.getPath());
    }

    /**
     * Nothing is sent here; HttpURLConnection connects when the caller first reads the response,
     * e.g. getResponseCode in cleanupSource.
     */
    public static HttpURLConnection openConnection(String url, Map<String, String> headers, String method) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod(method);
        for (Map.Entry<String, String> header : headers.entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        return connection;
    }

    /** Forgets the running export with this id; true when it was the running one. */
    public boolean releaseExport(String id) {
        synchronized (LOCK) {
            // The id arrives as a string; when it names a different export than the running one,
            // the field is left unchanged.
            if (export == null || !id.equals(export.exportId.toString())) {
                return false;
            }
            export = null;
            return true;
        }
    }

    /** Removes an exported source: a local file is deleted, the server is asked to delete its copy. */
    public void cleanupSource(Uri source) {
        try {
            if (isLocalUri(source)) {
                deleteRecursively(resolveFile(source));
                return;
            }
            HttpURLConnection connection = openConnection(source.toString(), Collections.emptyMap(), "DELETE");
            // The response code is read only to make the request go out; its status is not
            // checked.
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException failure) {
            Log.w(TAG, "清理导出源失败", failure);
        }
    }

    public boolean deleteDocument(Uri document) {
        try {
            return DocumentsContract.deleteDocument(getContentResolver(), document);
        } catch (Exception failure) {
            Log.w(TAG, "删除文档失败", failure);
            return false;
        }
    }
}
