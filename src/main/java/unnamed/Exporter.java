package unnamed;

import android.net.Uri;
import android.os.CancellationSignal;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;

import com.toonflow.mobile.mobileActivity;

import org.json.JSONObject;
import org.mozilla.geckoview.WebExtension;

import java.net.HttpURLConnection;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Holds the state of one export from sourceUri to targetUri; connection, descriptor and lastProgressAt
 * are volatile because separate cancel threads read them.
 */
public final class Exporter {
	public final mobileActivity activity;
	public volatile HttpURLConnection connection;
	public final Uri sourceUri;
	public final Uri targetUri;
	public final Uri backupUri;
	public final String mimeType;
	public final String requestId;
	// The export's own id, made when it is created; requestId is the page's, and may be absent.
	public final UUID exportId = UUID.randomUUID();
	public final boolean overwrite;
	public volatile ParcelFileDescriptor descriptor;
	public volatile long lastProgressAt;
	public final AtomicBoolean finished;
	public final CancellationSignal cancellationSignal;
	// The request headers the source is fetched with.
	public final Map<String, String> headers = new HashMap<>();

	public Exporter(mobileActivity activity, Uri sourceUri, Uri targetUri, Uri backupUri, String mimeType, boolean overwrite) {
		this.activity = activity;
		this.cancellationSignal = new CancellationSignal();
		this.finished = new AtomicBoolean();
		this.lastProgressAt = SystemClock.elapsedRealtime();
		this.sourceUri = sourceUri;
		// requestId is null when the source URI lacks that query parameter.
		this.requestId = sourceUri.getQueryParameter("requestId");
		this.targetUri = targetUri;
		this.backupUri = backupUri;
		this.mimeType = mimeType;
		this.overwrite = overwrite;
	}

	public final void cancel(String message) {
		synchronized (mobileActivity.LOCK) {
			// compareAndSet under LOCK makes cancel run once; repeated calls return without
			// reporting.
			if (!this.finished.compareAndSet(false, true)) {
				return;
			}
		}

		// The error is posted first, then open cancellation, close and cleanup run on three
		// parallel threads.
		this.reportError(message.concat("正在尝试清理目标位置的不完整文件。"));
		(new Thread(new ExportTask(this, (byte)1), "mobileExportCancelOpen")).start();
		(new Thread(new ExportTask(this, (byte)2), "mobileExportClose")).start();
		(new Thread(new ExportTask(this, (byte)3), "mobileExportCleanup")).start();
	}

	public final void reportError(String message) {
		// Status updates go through the handler, so they run on its thread, not the caller's.
		this.activity.handler.post(new ExportStatusTask(this, message, (byte)0));
	}

	/**
	 * Ends the export (failure is null on success): the page hears the outcome through the probe
	 * port when there is one, the user through the status task.
	 */
	public final void complete(String failure) {
		this.activity.handler.post(() -> {
			WebExtension.Port port = this.activity.probePort;
			if (port != null) {
				Map<String, Object> outcome = new HashMap<>();
				outcome.put("type", "export");
				outcome.put("requestId", this.requestId);
				outcome.put("error", failure);
				port.postMessage(new JSONObject(outcome));
			}
		});
		this.reportError(failure == null ? "文件已导出。" : failure);
	}
}
