/*
 * Follows the status-update notification from its tap to the event it sends. The notification's
 * content intent is broadcast, and the main looper is idled so the receiver starts the activity.
 * That activity must resolve to HomeActivity, which must start DiagnosticToolsActivity. The
 * confirmation dialog is then opened twice: Cancel must start nothing, and Send, once a signal
 * reading is given, must produce one DEVICE_STATUS event. That event carries the CSR id saved at
 * the start.
 */
package co.calralix.deviceclient.help.core.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import co.calralix.deviceclient.help.core.helpers.preferences.DeviceDataSharedPreferencesHelper;
import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.activities.DiagnosticToolsActivity;
import co.calralix.telkom.deviceclient.help.activities.HomeActivity;
import co.calralix.telkom.deviceclient.help.eventtracker.TrackerRuns;
import standin.Backend;

/**
 * The status-update notification: its tap is broadcast to PendingIntentReceiver, which starts the
 * activity for the action (HomeActivity, by the manifest), which forwards it to the diagnostic tools,
 * where a confirmation sends the device status on demand.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationManagerUtilsTest {

    @Test
    public void theStatusUpdateNotificationsTapEndsInTheConfirmationWhoseSendSendsTheDeviceStatus() throws Exception {
        Backend backend = AppTestSupport.backend();
        Application application = RuntimeEnvironment.getApplication();
        // Saved first so the event's subscriberGuid can be checked against it at the end.
        new DeviceDataSharedPreferencesHelper(application).saveDeviceCsrId("CSR-100234");
        new NotificationManagerUtils(application).showStatusUpdatePushNotification(R.drawable.launcher);
        Notification notification =
                shadowOf(application.getSystemService(NotificationManager.class)).getAllNotifications().get(0);
        assertEquals(application.getString(R.string.send_status_update_notification_title),
                shadowOf(notification).getContentTitle());

        // The broadcast is delivered on the main looper, so idling it runs the receiver and its
        // activity start.
        notification.contentIntent.send();
        shadowOf(Looper.getMainLooper()).idle();

        Intent forwarded = shadowOf(application).getNextStartedActivity();
        // The intent is resolved through the package manager, so this checks the manifest's
        // mapping of its action rather than a class named in the intent.
        assertEquals(HomeActivity.class.getName(),
                application.getPackageManager().resolveActivity(forwarded, 0).activityInfo.name);
        // create() alone is enough for the forward to DiagnosticToolsActivity to be recorded.
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class, forwarded).create().get();
        Intent tools = shadowOf(home).getNextStartedActivity();
        assertEquals(DiagnosticToolsActivity.class.getName(), tools.getComponent().getClassName());
        TrackerRuns.afterTheAppsStart();

        // Cancel is pressed first on its own activity; the test expects no service to be started.
        confirmation(tools, R.id.btn_secondary);
        assertNull("Cancel sends nothing", shadowOf(application).getNextStartedService());

        // A new activity built from the same intent shows the confirmation again, this time for
        // Send.
        confirmation(tools, R.id.btn_primary);
        // giveSignal waits until the app's signal listener is registered, so the reading is not
        // lost.
        AppTestSupport.giveSignal(application, new SignalStrength());
        TrackerRuns.storeAndSend();
        List<JsonObject> events = TrackerRuns.events(backend);
        // Exactly one event is expected, even though the confirmation was shown twice.
        assertEquals(1, events.size());
        assertEquals("DEVICE_STATUS", events.get(0).get("type").getAsString());
        assertEquals("AGENTONDEMAND", events.get(0).get("invocationMethod").getAsString());
        assertEquals("CSR-100234", events.get(0).get("subscriberGuid").getAsString());
    }

    /** Opens the diagnostic tools as the tap does, checks the confirmation's texts and presses one of its buttons. */
    private static void confirmation(Intent tools, int button) {
        // setup() drives the activity through create, start and resume, and the confirmation is
        // then taken as the latest dialog shown.
        DiagnosticToolsActivity activity = Robolectric.buildActivity(DiagnosticToolsActivity.class, tools).setup().get();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dialog_confirm_send_status_title), text(dialog, R.id.dialog_title));
        assertEquals(activity.getString(R.string.dialog_confirm_send_status_message), text(dialog, R.id.dialog_message));
        assertEquals(activity.getString(R.string.dialog_confirm_send_status_send), text(dialog, R.id.btn_primary));
        assertEquals(activity.getString(R.string.dialog_confirm_send_status_cancel), text(dialog, R.id.btn_secondary));
        dialog.findViewById(button).performClick();
        // Both buttons are expected to dismiss the dialog.
        assertFalse(dialog.isShowing());
        // Idling runs any work the click posted before the next step reads its effects.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Dialog dialog, int id) {
        // Reads a dialog view's text for comparison with the string resources.
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }
}
