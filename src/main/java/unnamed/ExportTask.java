/*
 * Runs one step of a file export, chosen by action: copying the source into the target document,
 * aborting the open of that document, releasing the descriptor and connection, deleting the
 * incomplete target, or showing a toast. Every step works on the shared Exporter. Its finished
 * flag is checked between steps, so the copy stops once the flag is set. The flag is flipped under
 * mobileActivity.LOCK, and the copy completes the export only if it is the one that flips it.
 * Action 3 posts action 4 to the activity handler when deletion fails.
 */
package unnamed;

import android.app.Activity;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.util.Log;
import android.widget.Toast;

import com.toonflow.mobile.mobileActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ExportTask implements Runnable {
    public final byte action;
    public final Exporter exporter;

    public ExportTask(final Exporter exporter, final byte action) {
        this.action = action;
        this.exporter = exporter;
    }

    @Override
    public final void run() {
        switch (this.action) {
            case 0: {
                String failure = null;
                try {
                    // Skip all work if the export was already stopped before this task ran.
                    if (!exporter.finished.get()) {
                        // Local URIs are read from the resolved file, with its size as the length.
                        // Other URIs are fetched with an HTTP GET, and the connection is kept on
                        // the exporter so action 2 can disconnect it.
                        boolean local = mobileActivity.isLocalUri(exporter.sourceUri);
                        final mobileActivity activity = exporter.activity;
                        final Uri source = exporter.sourceUri;
                        long length;
                        InputStream stream;
                        if (local) {
                            File file = activity.resolveFile(source);
                            length = file.length();
                            stream = new FileInputStream(file);
                        } else {
                            exporter.connection = mobileActivity.openConnection(source.toString(), exporter.headers, "GET");
                            int responseCode = exporter.connection.getResponseCode();
                            // Any status other than 200, including 206 or a redirect, fails the
                            // export, and the status code goes into the exception message.
                            if (responseCode != 200) {
                                throw new IOException("\u8bfb\u53d6\u5bfc\u51fa\u6587\u4ef6\u5931\u8d25\uff08HTTP "
                                        + responseCode + "\uff09");
                            }
                            // This is -1 when the server sends no length, which turns off the
                            // completeness check after the copy.
                            length = exporter.connection.getContentLengthLong();
                            stream = exporter.connection.getInputStream();
                        }
                        try (InputStream input = stream) {
                            // Checked again because opening the source can take long enough for
                            // the export to be stopped in between.
                            if (!exporter.finished.get()) {
                                // The descriptor is stored on the exporter so action 2 can close
                                // it. The cancellation signal lets action 1 abort this open while
                                // it is still pending.
                                exporter.descriptor = exporter.activity.getContentResolver()
                                        .openFileDescriptor(exporter.backupUri, "w", exporter.cancellationSignal);
                                if (exporter.descriptor == null) {
                                    throw new IOException("\u65e0\u6cd5\u6253\u5f00\u4fdd\u5b58\u4f4d\u7f6e");
                                }
                                // Closing this stream also closes the descriptor it wraps.
                                try (OutputStream output = new ParcelFileDescriptor.AutoCloseOutputStream(exporter.descriptor)) {
                                    byte[] buffer = new byte[32768];
                                    long written = 0L;
                                    // Copies in 32768-byte chunks; for example, a 100000-byte
                                    // source is read as 32768, 32768, 32768 and 1696 bytes, so
                                    // written ends at 100000 and matches length.
                                    while (!exporter.finished.get()) {
                                        int read = input.read(buffer);
                                        // A chunk read after the stop flag was set is dropped
                                        // rather than written.
                                        if (read == -1 || exporter.finished.get()) {
                                            break;
                                        }
                                        output.write(buffer, 0, read);
                                        if (read > 0) {
                                            written += (long) read;
                                            // Updated only when a non-empty chunk has been
                                            // written.
                                            exporter.lastProgressAt = SystemClock.elapsedRealtime();
                                        }
                                    }
                                    // a known length must match what was copied unless the export was stopped
                                    if (!exporter.finished.get() && length >= 0L && written != length) {
                                        throw new IOException("\u5bfc\u51fa\u6587\u4ef6\u6ca1\u6709\u5b8c\u6574\u5199\u5165");
                                    }
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    // Any failure, including a bad HTTP status or a short copy, becomes the
                    // failure text; the finally block below still runs on every outcome.
                    Log.e("SampleApp", "\u5bfc\u51fa\u6587\u4ef6\u5931\u8d25", ex);
                    failure = "\u5bfc\u51fa\u6587\u4ef6\u5931\u8d25\uff1a" + ex.getMessage();
                } finally {
                    if (exporter.connection != null) {
                        exporter.connection.disconnect();
                    }
                    synchronized (mobileActivity.LOCK) {
                        // If finished was already true, the export was ended elsewhere, so this
                        // path returns without releasing, cleaning up or calling complete.
                        if (!exporter.finished.compareAndSet(false, true)) {
                            return;
                        }
                        // The source is cleaned up only after a successful copy, and only when
                        // releaseExport returns true for this export id.
                        if (failure == null && exporter.activity.releaseExport(exporter.exportId.toString())) {
                            exporter.activity.cleanupSource(exporter.sourceUri);
                        }
                    }
                    if (failure != null) {
                        final mobileActivity activity = exporter.activity;
                        // The status task is scheduled 5000 ms later with the failure text and
                        // variant 1.
                        activity.handler.postDelayed(new ExportStatusTask(exporter, failure, (byte) 1), 5000L);
                        // The partial target is deleted; if deletion fails, an extra message is
                        // appended to the failure text passed to complete.
                        exporter.complete(!activity.deleteDocument(exporter.backupUri)
                                ? failure.concat("\u8bf7\u5220\u9664\u76ee\u6807\u4f4d\u7f6e\u7684\u4e0d\u5b8c\u6574\u6587\u4ef6\u3002")
                                : failure);
                    } else {
                        exporter.complete(null);
                    }
                }
                break;
            }
            case 1:
                try {
                    // Aborts an openFileDescriptor call that is still waiting on this signal; a
                    // runtime error here is only logged.
                    exporter.cancellationSignal.cancel();
                } catch (RuntimeException ex) {
                    Log.w("SampleApp", "\u53d6\u6d88\u6253\u5f00\u5bfc\u51fa\u6587\u4ef6\u5931\u8d25", ex);
                }
                break;
            case 2:
                try {
                    // Releases the descriptor and connection that the copy in action 0 may still
                    // be using; a close error is only logged.
                    if (exporter.descriptor != null) {
                        exporter.descriptor.close();
                    }
                }
                catch (IOException ex) {
                    Log.w("SampleApp", "\u5173\u95ed\u5bfc\u51fa\u6587\u4ef6\u5931\u8d25", ex);
                }
                if (exporter.connection != null) {
                    exporter.connection.disconnect();
                }
                break;
            case 3:
                final mobileActivity activity = exporter.activity;
                final Uri backup = exporter.backupUri;
                // When the target cannot be deleted, action 4 is posted to the activity handler to
                // show the toast in the default branch.
                if (!activity.deleteDocument(backup)) {
                    activity.handler.post(new ExportTask(exporter, (byte)4));
                    break;
                }
                break;
            // This is reached for action 4 and any other unlisted value. No toast is shown once
            // the activity is destroyed.
            default: {
                final Activity target = exporter.activity;
                if (!target.isDestroyed()) {
                    Toast.makeText(target, "\u8bf7\u5220\u9664\u76ee\u6807\u4f4d\u7f6e\u7684\u4e0d\u5b8c\u6574\u6587\u4ef6\u3002", Toast.LENGTH_LONG).show();
                }
                break;
            }
        }
    }
}
