/*
 * Tests the activity's document import and export against Docs, a content provider under the
 * authority docs whose files live in a temporary folder. setUp starts the server and points the
 * activity's probe port at a test port, whose posted list collects each outcome. export sends an
 * export message and answers the create-document request, and pick answers a file prompt with the
 * chosen documents. The tests cover copying, removal of the target on failure, cancellation, and
 * the DeferredTask adapters.
 */
package com.toonflow.mobile;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.net.Uri;
import android.os.*;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.*;
import org.mozilla.geckoview.*;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.*;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import unnamed.*;

public class ImportExportTest extends ActivityTestBase {
    /** Stands for the system's document provider: content://docs/NAME is the file NAME in dir. */
    public static class Docs extends ContentProvider {
        static File dir;
        public boolean onCreate() { return true; }
        /**
         * Every URI gets one row whose display name is its last path segment, even when the file
         * is missing.
         */
        public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name"});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws java.io.FileNotFoundException {
            // Opens the backing file in the requested mode, so reading a missing document fails
            // here.
            return ParcelFileDescriptor.open(file(uri.getLastPathSegment()), ParcelFileDescriptor.parseMode(mode));
        }
        public Bundle call(String method, String arg, Bundle extras) {
            // The provider call deletes the file named by the uri extra and throws when nothing
            // was deleted, so removing a target that is already missing fails.
            if (!file(((Uri) extras.getParcelable("uri")).getLastPathSegment()).delete()) throw new IllegalStateException();
            return null;
        }
        public String getType(Uri uri) { return null; }
        public Uri insert(Uri uri, ContentValues values) { return null; }
        public int delete(Uri uri, String s, String[] a) { return 0; }
        public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Messages the activity sends back accumulate in this port's posted list.
     */
    WebExtension.Port port = new WebExtension.Port("probe", null);

    @Before
    public void setUp() throws Exception {
        Docs.dir = tmp.newFolder();
        Robolectric.setupContentProvider(Docs.class, "docs");
        startReady().probePort = port;
    }

    static File file(String name) {
        return new File(Docs.dir, name);
    }

    static Uri doc(String name, String text) throws Exception {
        // A null text leaves the file absent, which gives a URI for a document that does not
        // exist.
        if (text != null) Files.writeString(file(name).toPath(), text);
        return Uri.parse("content://docs/" + name);
    }

    static Object valueOf(GeckoResult<?> result) {
        List<Object> box = new ArrayList<>();
        // This works for a value and an exception alike. It must only be used after the result is
        // done, or box.get(0) finds nothing.
        result.accept(box::add, box::add);
        return box.get(0);
    }

    /** The page asks to save url; the picker (the host's part) answers with target. */
    String export(String url, Uri target) throws Exception {
        new NativeMessageDelegate(activity).onMessage("toonflow", new JSONObject().put("type", "export").put("url", url), null);
        // The activity must have asked for ACTION_CREATE_DOCUMENT. The test then answers RESULT_OK
        // with target as the chosen document.
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, asked.getAction());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(target));
        // Counting the posted messages first lets the test pick out only the outcome of this
        // export.
        int posted = port.posted.size();
        waitFor(() -> port.posted.size() > posted);
        JSONObject outcome = (JSONObject) port.posted.get(posted);
        return outcome.isNull("error") ? null : outcome.getString("error");
    }

    Uri[] pick(FilePrompt prompt, Runnable before, Uri... picked) throws Exception {
        GeckoResult<PromptResponse> result = activity.onFilePrompt(activity.geckoSession, prompt);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        // A multiple-selection prompt must set EXTRA_ALLOW_MULTIPLE, and a single one must not.
        assertEquals(prompt.type == FilePrompt.MULTIPLE, asked.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        // before runs between the request and the answer, so a test can destroy the activity while
        // the picker is open.
        before.run();
        Intent answer = new Intent();
        answer.setClipData(ClipData.newRawUri("", picked[0]));
        for (int i = 1; i < picked.length; i++) answer.getClipData().addItem(new ClipData.Item(picked[i]));
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, answer);
        waitFor(result::isDone);
        return ((PromptResponse) valueOf(result)).uris;
    }

    @Test
    public void importCopiesPickedDocumentsOrDismisses() throws Exception {
        // The copies land under the activity's file cache directory and keep each document's
        // content.
        Uri[] copies = pick(new FilePrompt(FilePrompt.MULTIPLE), () -> {}, doc("a", "one"), doc("b", "two"));
        assertTrue(copies[0].getPath().startsWith(activity.fileCacheDir.getPath()));
        assertEquals("two", Files.readString(new File(copies[1].getPath()).toPath()));

        // A document whose file is missing makes the prompt dismiss with null and show a toast.
        assertNull(pick(new FilePrompt(FilePrompt.SINGLE), () -> {}, doc("gone", null)));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法读取选中的文件："));

        // Destroying the activity before the answer also dismisses the prompt. It shows no further
        // toast, and the cache directory is then removed.
        assertNull(pick(new FilePrompt(FilePrompt.SINGLE), controller::destroy, doc("c", "three")));
        assertEquals(1, ShadowToast.shownToastCount());
        waitFor(() -> !activity.fileCacheDir.exists());
    }

    @Test
    public void exportCopiesWholeFileOrFailsAndDeletesTarget() throws Exception {
        File local = tmp.newFile();
        // A 100 000-byte local file must arrive whole in the target. Afterwards the source is gone
        // and no export is pending.
        Files.write(local.toPath(), new byte[100_000]);
        assertNull(export(Uri.fromFile(local) + "?requestId=1", doc("out1", "")));
        assertEquals(100_000, file("out1").length());
        assertFalse(local.exists());
        assertNull(activity.export);
        assertEquals("文件已导出。", ShadowToast.getTextOfLatestToast());

        File served = new File(activity.getFilesDir(), "server/s.txt");
        Files.writeString(served.toPath(), "served");
        // A URL under serverUrl without a requestId is copied from the server folder. The posted
        // requestId is then JSON null, and the served file is removed.
        assertNull(export(activity.serverUrl + "s.txt", doc("out2", "")));
        assertEquals("served", Files.readString(file("out2").toPath()));
        assertTrue(((JSONObject) port.posted.get(1)).isNull("requestId"));
        waitFor(() -> !served.exists());
        assertNull(activity.export);

        String notFound = "导出文件失败：读取导出文件失败（HTTP 404）";
        // A 404 fails the export and deletes the target. If the target is already missing, that
        // deletion fails too, and the message adds a request to delete it by hand.
        assertEquals(notFound, export(activity.serverUrl + "none?requestId=3", doc("out3", "")));
        assertFalse(file("out3").exists());
        assertEquals(notFound + "请删除目标位置的不完整文件。", export(activity.serverUrl + "none?requestId=4", doc("no", null)));

        // This server promises 10 bytes but sends only 4, so the copy comes up short and must fail
        // and remove the target.
        HttpServer shortServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        shortServer.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 10);
            exchange.getResponseBody().write(new byte[4]);
            exchange.close();
        });
        shortServer.start();
        String failure = export("http://127.0.0.1:" + shortServer.getAddress().getPort() + "/?requestId=5", doc("out5", ""));
        shortServer.stop(0);
        assertTrue(failure.startsWith("导出文件失败："));
        assertFalse(file("out5").exists());
    }

    @Test
    public void cancelReportsOnceAndStopsOpenCloseAndTarget() throws Exception {
        Uri target = doc("t", "partial");
        // The Exporter is built directly and given an open descriptor, so cancel can be checked
        // against the target, the descriptor and the cancellation signal.
        Exporter exporter = new Exporter(activity, Uri.parse(activity.serverUrl + "server.js"), target, target, "", false);
        exporter.descriptor = ParcelFileDescriptor.open(file("t"), ParcelFileDescriptor.MODE_READ_ONLY);
        exporter.cancel("已停止。");
        // A second cancel must change nothing: one toast appears, and it keeps the first message.
        exporter.cancel("again");
        waitFor(() -> !file("t").exists() && !exporter.descriptor.getFileDescriptor().valid());
        assertTrue(exporter.cancellationSignal.isCanceled());
        // Running the export task after cancellation must post nothing to the port.
        new ExportTask(exporter, (byte) 0).run();
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("已停止。正在尝试清理目标位置的不完整文件。", ShadowToast.getTextOfLatestToast());
        assertTrue(port.posted.isEmpty());
    }

    @Test
    public void deferredTasksCompleteTheirResult() {
        GeckoResult<Object> source = new GeckoResult<>(), result = new GeckoResult<>();
        // Once source completes, result completes with the value mapper's output, here "value 1".
        new DeferredTask(result, source, v -> GeckoResult.fromValue("value " + v), null).run();
        source.complete(1);
        assertEquals("value 1", valueOf(result));
        source = new GeckoResult<>();
        result = new GeckoResult<>();
        new DeferredTask(result, source, null, e -> GeckoResult.fromValue(e.getMessage())).run();
        source.completeExceptionally(new Exception("failed"));
        assertEquals("failed", valueOf(result));

        result = new GeckoResult<>();
        // The session form asks the navigation delegate about the load request and completes
        // result with its answer, so an https URI that is not loopback is denied.
        new DeferredTask(activity.geckoSession, new GeckoSession.NavigationDelegate() {
            public GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession s, LoadRequest request) {
                return GeckoResult.fromValue(request.uri.startsWith("http://127.0.0.1") ? AllowOrDeny.ALLOW : AllowOrDeny.DENY);
            }
        }, new GeckoSession.NavigationDelegate.LoadRequest("https://x"), result).run();
        assertEquals(AllowOrDeny.DENY, valueOf(result));
    }
}
