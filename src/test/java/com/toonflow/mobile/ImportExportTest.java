package com.toonflow.mobile;

import static org.junit.Assert.*;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.FileNotFoundException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.mozilla.geckoview.AllowOrDeny;
import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.FilePrompt;
import org.mozilla.geckoview.GeckoSession.PromptDelegate.PromptResponse;
import org.mozilla.geckoview.WebExtension;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import unnamed.DeferredTask;
import unnamed.ExportTask;
import unnamed.ExportTask2;
import unnamed.NativeMessageDelegate;

public class ImportExportTest extends ActivityTestBase {
    /** Stands for the system's document provider: content://docs/NAME is the file NAME in dir. */
    public static class Docs extends ContentProvider {
        static File dir;

        static File file(Uri uri) {
            return new File(dir, uri.getLastPathSegment());
        }

        @Override public boolean onCreate() { return true; }
        @Override public Cursor query(Uri uri, String[] p, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(new String[] {"_display_name"});
            cursor.addRow(new Object[] {uri.getLastPathSegment()});
            return cursor;
        }
        @Override public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            return ParcelFileDescriptor.open(file(uri), ParcelFileDescriptor.parseMode(mode));
        }
        @Override public Bundle call(String method, String arg, Bundle extras) {
            if (!file(extras.getParcelable("uri")).delete()) throw new IllegalStateException("not deleted");
            return null;
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    WebExtension.Port port;

    @Before
    public void setUp() throws Exception {
        Docs.dir = tmp.newFolder();
        Robolectric.setupContentProvider(Docs.class, "docs");
        port = new WebExtension.Port("probe", null);
        startReady().probePort = port;
    }

    static Uri doc(String name, String text) throws Exception {
        if (text != null) Files.writeString(Docs.file(Uri.parse("content://docs/" + name)).toPath(), text);
        return Uri.parse("content://docs/" + name);
    }

    static Object valueOf(GeckoResult<?> result) {
        List<Object> box = new ArrayList<>();
        result.accept(box::add, box::add);
        return box.isEmpty() ? null : box.get(0);
    }

    /** The page asks for a file; the picker (the host's part) answers with target. */
    String export(String url, Uri target) throws Exception {
        new NativeMessageDelegate(activity).onMessage("toonflow", new JSONObject()
                .put("type", "export").put("url", url).put("fileName", "a.bin"), null);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_CREATE_DOCUMENT, asked.getAction());
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(target));
        int posted = port.posted.size();
        waitFor(() -> port.posted.size() > posted);
        JSONObject outcome = (JSONObject) port.posted.get(posted);
        return outcome.isNull("error") ? null : outcome.getString("error");
    }

    @Test
    public void importCopiesPickedDocumentsOrDismisses() throws Exception {
        FilePrompt prompt = new FilePrompt(FilePrompt.MULTIPLE);
        GeckoResult<PromptResponse> result = activity.onFilePrompt(activity.geckoSession, prompt);
        Intent asked = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertTrue(asked.getBooleanExtra(Intent.EXTRA_ALLOW_MULTIPLE, false));
        Intent picked = new Intent();
        picked.setClipData(ClipData.newRawUri("", doc("a.txt", "one")));
        picked.getClipData().addItem(new ClipData.Item(doc("b.txt", "two")));
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, picked);
        waitFor(result::isDone);
        Uri[] copies = ((PromptResponse) valueOf(result)).uris;
        assertTrue(copies[0].getPath().startsWith(activity.fileCacheDir.getPath()));
        assertEquals("two", Files.readString(new File(copies[1].getPath()).toPath()));

        FilePrompt unreadable = new FilePrompt(FilePrompt.SINGLE);
        result = activity.onFilePrompt(activity.geckoSession, unreadable);
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(doc("gone.txt", null)));
        waitFor(result::isDone);
        assertNull(((PromptResponse) valueOf(result)).uris);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("无法读取选中的文件："));

        result = activity.onFilePrompt(activity.geckoSession, new FilePrompt(FilePrompt.SINGLE));
        controller.destroy();
        shadowOf(activity).receiveResult(asked, Activity.RESULT_OK, new Intent().setData(doc("c.txt", "three")));
        waitFor(result::isDone);
        assertNull(((PromptResponse) valueOf(result)).uris);
        assertEquals(1, ShadowToast.shownToastCount());
        assertFalse(activity.fileCacheDir.exists());
    }

    @Test
    public void exportCopiesWholeFileOrFailsAndDeletesTarget() throws Exception {
        File local = tmp.newFile();
        Files.write(local.toPath(), new byte[100_000]);
        assertNull(export(Uri.fromFile(local) + "?requestId=r1", doc("out1", "")));
        assertEquals(100_000, Docs.file(doc("out1", null)).length());
        assertFalse(local.exists());
        assertNull(activity.export);
        assertEquals("文件已导出。", ShadowToast.getTextOfLatestToast());

        File served = new File(activity.getFilesDir(), "server/s.txt");
        Files.writeString(served.toPath(), "served");
        assertNull(export(activity.serverUrl + "s.txt?requestId=r2", doc("out2", "")));
        assertEquals("served", Files.readString(Docs.file(doc("out2", null)).toPath()));
        waitFor(() -> !served.exists());
        assertFalse(served.exists());

        assertEquals("导出文件失败：读取导出文件失败（HTTP 404）",
                export(activity.serverUrl + "none?requestId=r3", doc("out3", "")));
        assertFalse(Docs.file(doc("out3", null)).exists());
        assertEquals("导出文件失败：读取导出文件失败（HTTP 404）请删除目标位置的不完整文件。",
                export(activity.serverUrl + "none?requestId=r4", doc("never", null)));

        HttpServer shortServer = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        shortServer.createContext("/", exchange -> {
            exchange.sendResponseHeaders(200, 10);
            exchange.getResponseBody().write(new byte[4]);
            exchange.close();
        });
        shortServer.start();
        String failure = export("http://127.0.0.1:" + shortServer.getAddress().getPort() + "/f?requestId=r5", doc("out5", ""));
        shortServer.stop(0);
        assertTrue(failure.startsWith("导出文件失败："));
        assertFalse(Docs.file(doc("out5", null)).exists());
    }

    @Test
    public void cancelReportsOnceAndStopsOpenCloseAndTarget() throws Exception {
        Uri target = doc("t", "partial");
        ExportTask2 exporter = new ExportTask2(activity, Uri.parse(activity.serverUrl + "server.js?requestId=c"), target, target, "", false);
        exporter.descriptor = ParcelFileDescriptor.open(Docs.file(target), ParcelFileDescriptor.MODE_READ_ONLY);
        exporter.cancel("已停止。");
        exporter.cancel("again");
        waitFor(() -> !Docs.file(target).exists() && !exporter.descriptor.getFileDescriptor().valid());
        assertTrue(exporter.cancellationSignal.isCanceled());
        assertFalse(exporter.descriptor.getFileDescriptor().valid());
        assertFalse(Docs.file(target).exists());
        new ExportTask(exporter, (byte) 0).run();
        Thread.sleep(200);
        shadowOf(getMainLooper()).idle();
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals("已停止。正在尝试清理目标位置的不完整文件。", ShadowToast.getTextOfLatestToast());
        assertTrue(port.posted.isEmpty());
    }

    @Test
    public void deferredTasksCompleteTheirResult() {
        GeckoResult<Object> source = new GeckoResult<>();
        GeckoResult<Object> result = new GeckoResult<>();
        new DeferredTask(result, source, v -> GeckoResult.fromValue("value " + v), e -> null).run();
        source.complete(1);
        assertEquals("value 1", valueOf(result));
        source = new GeckoResult<>();
        result = new GeckoResult<>();
        new DeferredTask(result, source, v -> null, e -> GeckoResult.fromValue(e.getMessage())).run();
        source.completeExceptionally(new Exception("failed"));
        assertEquals("failed", valueOf(result));

        GeckoSession.NavigationDelegate navigation = new GeckoSession.NavigationDelegate() {
            @Override public GeckoResult<AllowOrDeny> onLoadRequest(GeckoSession s, LoadRequest request) {
                return GeckoResult.fromValue(request.uri.startsWith("http://127.0.0.1") ? AllowOrDeny.ALLOW : AllowOrDeny.DENY);
            }
        };
        result = new GeckoResult<>();
        new DeferredTask(activity.geckoSession, navigation, new GeckoSession.NavigationDelegate.LoadRequest("https://x"), result).run();
        assertEquals(AllowOrDeny.DENY, valueOf(result));
    }
}
