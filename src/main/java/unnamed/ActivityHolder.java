package unnamed;

import com.toonflow.mobile.mobileActivity;

/**
 * Hands the activity to a port delegate.
 */
public final class ActivityHolder {
    public final mobileActivity activity;

    public ActivityHolder(mobileActivity activity) {
        this.activity = activity;
    }
}
