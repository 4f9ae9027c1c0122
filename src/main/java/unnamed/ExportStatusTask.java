package unnamed;

import android.widget.Toast;

/**
 * Kind 0 reports an export's status to the user; any other kind shows its failure. Nothing is shown
 * once the activity is destroyed.
 */
public final class ExportStatusTask implements Runnable {
    public final Exporter exporter;
    public final String message;
    public final byte kind;

    public ExportStatusTask(Exporter exporter, String message, byte kind) {
        this.exporter = exporter;
        this.message = message;
        this.kind = kind;
    }

    @Override
    public final void run() {
        if (exporter.activity.isDestroyed()) {
            return;
        }
        // A failure stays longer on screen than a status.
        Toast.makeText(exporter.activity, message, kind == 0 ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG).show();
    }
}
