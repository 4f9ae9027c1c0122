/*
 * Tests the Play services error path under Robolectric. A message to the resolution handler checks
 * the installed Play services package and posts a notice, with a status code, unless the package
 * is present, current, enabled and signed. The other tests cover mapping a service error to an
 * ApiError, the two kinds of result mapper, and a receiver that does its work on the first user
 * unlock.
 */
package unnamed;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Looper;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class PlayServicesNoticeTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> seen = new ArrayList<>();

    /** Installs Play services as given (unless version < 0), sends message what, answers the notices. */
    private int notices(int version, boolean enabled, boolean signed, int what) {
        // A negative version leaves the package uninstalled, as when Play services is missing.
        if (version >= 0) {
            PackageInfo info = new PackageInfo();
            info.packageName = PlayServicesAvailability.PACKAGE;
            info.versionCode = version;
            info.applicationInfo = new ApplicationInfo();
            info.applicationInfo.packageName = PlayServicesAvailability.PACKAGE;
            info.applicationInfo.enabled = enabled;
            info.signatures = signed ? new Signature[] {new Signature("00")} : null;
            shadowOf(app.getPackageManager()).installPackage(info);
        }
        // Clearing earlier notifications makes the returned count cover only this message's
        // notices.
        app.getSystemService(NotificationManager.class).cancelAll();
        new ErrorResolutionHandler(new PlayServicesAvailability(), app).sendEmptyMessage(what);
        // The message is handled on the main looper, so the looper must be idled before counting.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app.getSystemService(NotificationManager.class)).size();
    }

    @Test
    public void noticeOpensResolutionUnlessPlayServicesIsCurrent() {
        int v = PlayServicesVersion.versionCode;
        // A missing package gives one notice and status 1, and the notice carries an intent that
        // opens the resolution.
        assertEquals(1, notices(-1, true, true, 1));
        assertEquals(1, PlayServicesUtil.status);
        assertNotNull(shadowOf(app.getSystemService(NotificationManager.class))
                .getNotification(PlayServicesAvailability.NOTIFICATION_ID).contentIntent);
        // The exact required versionCode gives no notice and status 0; one version lower gives a
        // notice and status 2.
        assertEquals(0, notices(v, true, true, 1));
        assertEquals(0, PlayServicesUtil.status);
        assertEquals(1, notices(v - 1, true, true, 1));
        assertEquals(2, PlayServicesUtil.status);
    }

    @Test
    public void disabledOrUnsignedIsNoticedAndOtherMessagesLogged() {
        int v = PlayServicesVersion.versionCode;
        // A package that is present and current but disabled gives status 3; one with no
        // signatures gives 9.
        assertEquals(1, notices(v, false, true, 1));
        assertEquals(3, PlayServicesUtil.status);
        assertEquals(1, notices(v, true, false, 1));
        assertEquals(9, PlayServicesUtil.status);
        // An unknown what posts nothing and is only logged, with the value at the end of the log
        // message.
        assertEquals(0, notices(-1, true, true, 42));
        assertTrue(ShadowLog.getLogsForTag("GoogleApiAvailability").get(0).msg.endsWith(": 42"));
    }

    @Test
    public void serviceErrorBecomesApiError() {
        ServiceError error = new ServiceError(new ServiceError.Status(7), "m");
        // map does not return; it throws an ApiError carrying the status code 7, the message, and
        // the original error as its cause.
        ApiError thrown = assertThrows(ApiError.class, () -> ServiceErrorMapper.INSTANCE.map(error));
        assertEquals(7, thrown.code);
        assertEquals("m", thrown.getMessage());
        assertSame(error, thrown.getCause());
    }

    @Test
    public void kindZeroResetsForListedCodesWhileEnabled() {
        Recorder recorder = () -> seen.add("reset");
        // Of the six code and flag combinations, every one maps to NULL_RESULT and exactly two of
        // them record a reset.
        for (int code : new int[] {29501, 29547, 1}) {
            for (boolean on : new boolean[] {true, false}) {
                ResultMapper m = new ResultMapper(recorder, new Settings(new FlagHolder(on)), (byte) 0);
                assertSame(MappedSuccess.NULL_RESULT, m.map(new ApiError(code, "", null)));
            }
        }
        assertEquals(List.of("reset", "reset"), seen);
    }

    @Test
    public void kindOneAnswersTheContinuation() {
        MappedResult result = new MappedSuccess(1);
        Sink sink = new Sink() {};
        // The kind 1 mapper ignores its input, passes an object holding its flow and sink to the
        // continuation, and returns what the continuation gives.
        Flow flow = new Flow(() -> a -> { seen.add(a.flow); seen.add(a.sink); return result; });
        assertSame(result, new ResultMapper(flow, sink, (byte) 1).map(null));
        assertEquals(List.of(flow, sink), seen);
    }

    @Test
    public void firstUnlockUnregistersRunsAndAttaches() {
        DirectBootUnlockReceiver receiver = new DirectBootUnlockReceiver(new AtomicBoolean(),
                app, seen::add, () -> seen.add("unlocked"), r -> { seen.add(r); r.run(); });
        app.registerReceiver(receiver, new IntentFilter(Intent.ACTION_USER_UNLOCKED));
        Intent unlocked = new Intent(Intent.ACTION_USER_UNLOCKED);
        app.sendBroadcast(unlocked);
        shadowOf(Looper.getMainLooper()).idle();
        // The receiver unregisters itself when it handles the unlock.
        assertTrue(shadowOf(app).getReceiversForIntent(unlocked).isEmpty());
        receiver.onReceive(app, unlocked);
        // After both deliveries three entries are expected, with "unlocked" in the middle and the
        // same object first and last, so the direct second delivery adds nothing.
        assertEquals(3, seen.size());
        assertEquals("unlocked", seen.get(1));
        assertSame(seen.get(0), seen.get(2));
    }
}
