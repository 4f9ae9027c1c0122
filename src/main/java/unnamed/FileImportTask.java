/*
 * Imports the files picked for a GeckoView file prompt in two passes that share one class. A task
 * built with the (activity, uris, prompt, result) constructor has state 0 and runs in the
 * background. It copies each picked content URI into its own new subfolder of
 * activity.fileCacheDir. It then posts a state-1 task to activity.handler with the file URIs of
 * the copies, or posts a DeferredTask carrying the exception if anything failed. The state-1 task
 * completes the GeckoResult, either confirming the prompt with those URIs or dismissing it.
 * activity.importCancelled is read at each step, and if it is set the whole cache folder is
 * deleted.
 */
package unnamed;

import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.toonflow.mobile.mobileActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.UUID;

import org.mozilla.geckoview.GeckoResult;
import org.mozilla.geckoview.GeckoSession;

public final class FileImportTask implements Runnable {
    /**
     * Chooses the branch that run takes. It is fixed by which constructor was used: 0 means copy,
     * 1 means deliver.
     */
    public final byte state;
    public final mobileActivity activity;
    public final Uri[] uris;
    public final GeckoSession.PromptDelegate.FilePrompt prompt;
    public final GeckoResult result;

    /**
     * The parameter order is (activity, prompt, result, uris). That order is what selects the
     * delivery pass, state 1, so swapping arguments into the other order turns the task into a
     * copy task.
     */
    public FileImportTask(mobileActivity activity, GeckoSession.PromptDelegate.FilePrompt prompt, GeckoResult result, Uri[] uris) {
        this.state = (byte) 1;
        this.activity = activity;
        this.prompt = prompt;
        this.result = result;
        this.uris = uris;
    }

    @Override
    public final void run() {
        String displayName;
        // 0: copy the selected files into the file cache; otherwise hand the copies to the prompt
        switch (this.state) {
            case 0: {
                mobileActivity activity = this.activity;
                Uri[] sourceUris = this.uris;
                final GeckoSession.PromptDelegate.FilePrompt filePrompt = this.prompt;
                final GeckoResult geckoResult = this.result;
                try {
                    // Has one slot per picked URI. A slot is filled only after its file has been
                    // copied in full.
                    Uri[] copiedUris = new Uri[sourceUris.length];
                    for (int i = 0; i < sourceUris.length; i++) {
                        // Cancellation is checked before each file is copied. A cancelled import
                        // throws IOException, which falls into the shared catch and then the
                        // cleanup in finally.
                        if (!activity.importCancelled) {
                            // The query asks only for the display-name column, so the value is
                            // read from index 0.
                            Cursor cursor = activity.getContentResolver().query(sourceUris[i], new String[]{"_display_name"}, null, null, null);
                            try {
                                // Falls back to "upload" when there is no cursor, no row, or a
                                // null name.
                                if (cursor == null || !cursor.moveToFirst() || cursor.isNull(0)) {
                                    displayName = "upload";
                                } else {
                                    displayName = cursor.getString(0);
                                }
                            } catch (Throwable error) {
                                try {
                                    cursor.close();
                                } catch (Throwable suppressed) {
                                    error.addSuppressed(suppressed);
                                }
                                throw error;
                            }
                            if (cursor != null) {
                                cursor.close();
                            }
                            displayName = displayName.replaceAll("", "_");
                            // Names that are empty, ".", or ".." are replaced with "upload", so
                            // the target file never resolves to the subfolder itself or to its
                            // parent.
                            if (displayName.isEmpty() || ".".equals(displayName) || "..".equals(displayName)) {
                                displayName = "upload";
                            }
                            // Each file gets a fresh random subfolder. Two picks with the same
                            // display name, such as two files both called "upload", therefore
                            // never overwrite each other.
                            File cacheDir = new File(activity.fileCacheDir, UUID.randomUUID().toString());
                            // mkdirs returns false when the folder could not be created. That case
                            // throws IOException and aborts the whole import.
                            if (cacheDir.mkdirs()) {
                                File target = new File(cacheDir, displayName);
                                InputStream input = activity.getContentResolver().openInputStream(sourceUris[i]);
                                try {
                                    FileOutputStream output = new FileOutputStream(target);
                                    try {
                                        if (input != null) {
                                            // Copies the stream in 32 KiB chunks until read
                                            // returns -1. A null stream from the resolver is
                                            // reported as an IOException.
                                            byte[] buffer = new byte[32768];
                                            while (true) {
                                                int read = input.read(buffer);
                                                if (read == -1) {
                                                    break;
                                                }
                                                output.write(buffer, 0, read);
                                            }
                                        } else {
                                            throw new IOException("\u65e0\u6cd5\u8bfb\u53d6\u9009\u4e2d\u7684\u6587\u4ef6");
                                        }
                                    } catch (Throwable error) {
                                        try {
                                            output.close();
                                        } catch (Throwable suppressed) {
                                            error.addSuppressed(suppressed);
                                        }
                                        throw error;
                                    }
                                    output.close();
                                } catch (Throwable outerError) {
                                    if (input != null) {
                                        try {
                                            input.close();
                                        } catch (Throwable suppressed) {
                                            outerError.addSuppressed(suppressed);
                                        }
                                    }
                                    throw outerError;
                                }
                                input.close();
                                copiedUris[i] = Uri.fromFile(target);
                            } else {
                                throw new IOException("\u65e0\u6cd5\u521b\u5efa\u6587\u4ef6\u7f13\u5b58");
                            }
                        } else {
                            throw new IOException("\u6587\u4ef6\u8bfb\u53d6\u5df2\u53d6\u6d88");
                        }
                    }
                    // This constructor order (activity, prompt, result, uris) makes a state-1
                    // task. Completion therefore happens on the handler's thread, not on the
                    // copying thread.
                    activity.handler.post(new FileImportTask(activity, filePrompt, geckoResult, copiedUris));
                } catch (IOException | RuntimeException e) {
                    Log.w("SampleViewer", "\u8bfb\u53d6\u5bfc\u5165\u6587\u4ef6\u5931\u8d25", e);
                    activity.handler.post(new DeferredTask(activity, filePrompt, geckoResult, e));
                } finally {
                    // Runs after both success and failure. When the import was cancelled, it
                    // deletes all of fileCacheDir, not only this run's folders. A failed cleanup
                    // is only logged.
                    if (activity.importCancelled) {
                        try {
                            mobileActivity.deleteRecursively(activity.fileCacheDir);
                        } catch (IOException e) {
                            Log.w("SampleViewer", "\u6e05\u7406\u6587\u4ef6\u7f13\u5b58\u5931\u8d25", e);
                        }
                    }
                }
                break;
            }
            default: {
                mobileActivity activity = this.activity;
                GeckoSession.PromptDelegate.FilePrompt filePrompt = this.prompt;
                GeckoResult result = this.result;
                Uri[] selectedUris = this.uris;
                // If the prompt was already completed elsewhere, the result is left alone.
                if (!filePrompt.isComplete()) {
                    // Dismisses if the import was cancelled, the activity is closing, or
                    // canConfirmPrompt returns false. Otherwise it confirms with the copied URIs.
                    // Either response is what completes the GeckoResult.
                    result.complete((activity.importCancelled || activity.isClosing || !activity.canConfirmPrompt()) ? filePrompt.dismiss() : filePrompt.confirm(activity, selectedUris));
                    return;
                }
                return;
            }
        }
    }

    /**
     * The parameter order is (activity, uris, prompt, result), which selects the copy pass, state
     * 0. This is the constructor used to start an import.
     */
    public FileImportTask(mobileActivity activity, Uri[] uris, GeckoSession.PromptDelegate.FilePrompt prompt, GeckoResult result) {
        this.state = (byte) 0;
        this.activity = activity;
        this.uris = uris;
        this.prompt = prompt;
        this.result = result;
    }
}
