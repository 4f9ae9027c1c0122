package unnamed;

import com.google.android.gms.common.GoogleApiAvailabilityLight;

/** The lowest Play services version the app's client library works with. */
public final class PlayServicesVersion {
    public static final int versionCode = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_VERSION_CODE;

    private PlayServicesVersion() {
    }
}
