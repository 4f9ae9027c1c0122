package unnamed;

import android.net.Uri;

/**
 * What a task loads: a file (file: or a bare path) or an http(s) resource.
 */
public final class TargetSpec {
    public final Uri uri;

    public TargetSpec(Uri uri) {
        this.uri = uri;
    }
}
