package unnamed;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailabilityLight;

/** Checks whether Play services can be used on this device, and tells the user how to fix it. */
public class PlayServicesAvailability {
    static final String PACKAGE = GoogleApiAvailabilityLight.GOOGLE_PLAY_SERVICES_PACKAGE;
    static final String CHANNEL_ID = "com.google.android.gms.availability";
    // The id the library's cancelAvailabilityErrorNotifications() takes away again.
    static final int NOTIFICATION_ID = 10436;

    /**
     * The Play services status (a ConnectionResult code): 0 available, 1 missing, 2 older than
     * minVersion, 3 disabled, 9 invalid (installed without a signature or application info).
     */
    @SuppressWarnings("deprecation") // GET_SIGNATURES and versionCode work on every SDK
    public int isGooglePlayServicesAvailable(Context context, int minVersion) {
        int status;
        try {
            PackageInfo info =
                    context.getPackageManager().getPackageInfo(PACKAGE, PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0 || info.applicationInfo == null) {
                status = ConnectionResult.SERVICE_INVALID;
            } else if (info.versionCode < minVersion) {
                status = ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED;
            } else if (!info.applicationInfo.enabled) {
                status = ConnectionResult.SERVICE_DISABLED;
            } else {
                status = ConnectionResult.SUCCESS;
            }
        } catch (PackageManager.NameNotFoundException e) {
            status = ConnectionResult.SERVICE_MISSING;
        }
        PlayServicesUtil.status = status;
        return status;
    }

    /** The Intent that resolves status code (install, update or enable), or null if none does. */
    public Intent getErrorResolutionIntent(Context context, int code, String source) {
        return GoogleApiAvailabilityLight.getInstance().getErrorResolutionIntent(context, code, source);
    }

    /** Posts a notification of status code that opens pendingIntent (if any) when tapped. */
    @SuppressWarnings("deprecation") // Builder(Context) for SDKs before channels
    public void showErrorNotification(Context context, int code, PendingIntent pendingIntent) {
        NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            manager.createNotificationChannel(new NotificationChannel(
                    CHANNEL_ID, "Google Play services availability", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new Notification.Builder(context, CHANNEL_ID);
        } else {
            builder = new Notification.Builder(context);
        }
        builder.setSmallIcon(android.R.drawable.stat_sys_warning)
                .setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
                .setContentText(GoogleApiAvailabilityLight.getInstance().getErrorString(code))
                .setContentIntent(pendingIntent)
                .setAutoCancel(true);
        manager.notify(NOTIFICATION_ID, builder.build());
    }
}
