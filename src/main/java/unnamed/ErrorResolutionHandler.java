/*
 * When it receives message code 1, checks whether Google Play services meets the minimum version
 * code in PlayServicesVersion. For four resolvable error results it turns the availability's
 * resolution intent into an immutable pending intent and shows an error notification through the
 * same availability object. Messages are handled on the looper chosen when the handler is built.
 * Any other message code is only logged.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.google.android.gms.common.ConnectionResult;

public final class ErrorResolutionHandler extends LooperHandler {
    public final Context appContext;
    public final PlayServicesAvailability availability;

    public ErrorResolutionHandler(PlayServicesAvailability availability, Context context) {
        // Uses the calling thread's looper if it has one, otherwise the main looper, so the
        // handler can be built on a thread without a looper.
        super(
                Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), (byte) 0);
        this.availability = availability;
        // Holds the application context rather than the one passed in, so a short-lived context
        // such as an activity is not kept alive.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int minVersion = PlayServicesVersion.versionCode;
                int result = availability.isGooglePlayServicesAvailable(this.appContext, minVersion);
                // Success and every other result code skip the notification and reach the return
                // with no action.
                if (result == ConnectionResult.SERVICE_MISSING
                        || result == ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED
                        || result == ConnectionResult.SERVICE_DISABLED
                        || result == ConnectionResult.SERVICE_INVALID) {
                    Context context = this.appContext;
                    Intent intent = availability.getErrorResolutionIntent(context, result, "n");
                    // A null resolution intent gives a null pending intent, which is still passed
                    // to the notification call. With request code 0 and FLAG_UPDATE_CURRENT, an
                    // existing matching pending intent gets its extras replaced.
                    PendingIntent pendingIntent =
                            intent == null
                                    ? null
                                    : PendingIntent.getActivity(context, 0, intent,
                                            PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
                    availability.showErrorNotification(this.appContext, result, pendingIntent);

                }
                return;
            default:
                // Any message code other than 1 is only logged.
                Log.w("GoogleApiAvailability", "Don't know how to handle this message: " + msg.what);
        }
    }
}
