package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

public final class ErrorResolutionHandler extends LooperHandler {
    public final Context appContext;
    public final kn availability;

    public ErrorResolutionHandler(kn availability, Context context) {
        // Threads without a looper fall back to the main looper, so construction never fails for
        // lack of one.
        super(
                Looper.myLooper() == null ? Looper.getMainLooper() : Looper.myLooper(), (byte) 0);
        this.availability = availability;
        // The application context is kept so the handler does not hold on to an activity.
        this.appContext = context.getApplicationContext();
    }

    @Override
    public final void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                int minVersion = PlayServicesVersion.versionCode;
                int result = availability.b(this.appContext, minVersion);
                int utilStatus = PlayServicesUtil.status;
                // Only these four result codes post a notification; any other result does nothing.
                if ((result == 1 || result == 2 || result == 3 || result == 9)) {
                    Context context = this.appContext;
                    Intent intent = availability.a(context, result, "n");
                    PendingIntent pendingIntent =
                            intent == null
                                    ? null
                                    : PendingIntent.getActivity(context, 0, intent, 67108864 | 134217728);
                    availability.f(this.appContext, result, pendingIntent);

                }
                return;
            default:
                // 39 is the prefix length; what=42 gives a capacity of 2 + 39 = 41.
                StringBuilder builder = new StringBuilder(String.valueOf(msg.what).length() + 39);
                builder.append("Don't know how to handle this message: ");
                builder.append(msg.what);
                Log.w(
                        "GoogleApiAvailability",
                        builder.toString());
        }
    }
}
