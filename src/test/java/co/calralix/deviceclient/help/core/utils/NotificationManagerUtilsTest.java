package co.calralix.deviceclient.help.core.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.activities.DiagnosticToolsActivity;
import co.calralix.telkom.deviceclient.help.activities.HomeActivity;

/**
 * The status-update notification: its tap is broadcast to PendingIntentReceiver, which starts the
 * activity for the action (HomeActivity, by the manifest), which forwards it to the diagnostic tools.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationManagerUtilsTest {

    @Test
    public void theStatusUpdateNotificationsTapEndsOnTheDiagnosticTools() throws Exception {
        Application application = RuntimeEnvironment.getApplication();
        new NotificationManagerUtils(application).showStatusUpdatePushNotification(R.drawable.launcher);
        Notification notification =
                shadowOf(application.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(application.getString(R.string.send_status_update_notification_title),
                shadowOf(notification).getContentTitle());

        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent forwarded = shadowOf(application).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(),
                application.getPackageManager().resolveActivity(forwarded, 0).activityInfo.name);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, forwarded).create().get();
        assertEquals(DiagnosticToolsActivity.class.getName(),
                shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }
}
