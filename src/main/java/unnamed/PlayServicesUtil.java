package unnamed;

/**
 * What the availability checker ({@link PlayServicesAvailability#isGooglePlayServicesAvailable})
 * answered last; 0 until it first runs.
 */
public final class PlayServicesUtil {
    public static volatile int status;

    private PlayServicesUtil() {
    }
}
