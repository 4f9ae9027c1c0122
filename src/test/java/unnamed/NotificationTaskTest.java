/*
 * Checks that a NotificationTask of kind 0 shows its notification and one of kind 1 closes it,
 * each through the runtime's WebNotificationDelegate, by recording the delegate calls in order.
 */
package unnamed;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.mozilla.geckoview.GeckoRuntime;
import org.mozilla.geckoview.WebNotification;
import org.mozilla.geckoview.WebNotificationDelegate;

public class NotificationTaskTest {
    @Test
    public void kindsZeroAndOneShowThenCloseTheNotification() {
        List<String> calls = new ArrayList<>();
        GeckoRuntime runtime = GeckoRuntime.create(null);
        runtime.setWebNotificationDelegate(new WebNotificationDelegate() {
            @Override
            public void onShowNotification(WebNotification n) {
                calls.add("show " + n.tag);
            }

            @Override
            public void onCloseNotification(WebNotification n) {
                calls.add("close " + n.tag);
            }
        });
        WebNotification notification = new WebNotification("t1", "Title");
        new NotificationTask(runtime, notification, (byte) 0).run();
        new NotificationTask(runtime, notification, (byte) 1).run();
        // Run in this order, the two tasks leave one show and then one close, both for the same
        // tag.
        assertEquals(List.of("show t1", "close t1"), calls);
    }
}
