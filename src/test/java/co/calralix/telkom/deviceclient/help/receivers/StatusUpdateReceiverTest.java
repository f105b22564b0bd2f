/*
 * Robolectric test of the daily status alarm. The app's start schedules an alarm with a one-day
 * interval, and firing it starts no service while no CSR id is saved. Typing a phone number into
 * the dialog the launch shows then gives a CSR id. The next firing, once the modem's signal
 * reading is handed to the listener and the tracker services run, yields exactly one SCHEDULED
 * DEVICE_STATUS event with the subscriber guid, signal level and device fields.
 */
package co.calralix.telkom.deviceclient.help.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.CellSignalStrength;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.widget.EditText;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

import co.calralix.deviceclient.help.core.helpers.preferences.DeviceDataSharedPreferencesHelper;
import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.eventtracker.TrackerRuns;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class StatusUpdateReceiverTest {

    @Test
    public void theAppsDailyAlarmSendsAScheduledDeviceStatusOnceTheStartsPhoneNumberGaveACsrId() {
        Backend backend = AppTestSupport.backend();
        Application application = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
        // The alarm is already set before any screen is launched, so it was scheduled during the
        // Application's start.
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getIntervalMs());
        AppTestSupport.launch();
        // The latest dialog after launch is the phone-number prompt, kept here so it can be filled
        // in later.
        Dialog phoneNumber = ShadowDialog.getLatestDialog();
        // Clearing the services started so far lets the null check below see only what the alarm
        // itself starts.
        TrackerRuns.afterTheAppsStart();

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // Idling the main looper runs what the alarm delivered before the check looks for a
        // started service.
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no status without a CSR id", shadowOf(application).getNextStartedService());

        ((EditText) phoneNumber.findViewById(R.id.msisdn_start_pane_edit_text)).setText("0739876543");
        // OK sends the typed number, and the CSR id it leads to is saved asynchronously, hence the
        // wait.
        phoneNumber.findViewById(R.id.button_ok_msisdn).performClick();
        DeviceDataSharedPreferencesHelper preferences = new DeviceDataSharedPreferencesHelper(application);
        AppTestSupport.waitUntil("the CSR id", () -> preferences.getDeviceCsrId() != null);
        // The second firing, now with a CSR id saved.
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // the device answers the status's signal strength listener with the modem's reading
        AppTestSupport.giveSignal(application, AppTestSupport.modemReading(
                new CellSignalStrengthGsm(-85, 0, Integer.MAX_VALUE), new CellSignalStrengthLte()));
        TrackerRuns.storeAndSend();

        List<JsonObject> events = TrackerRuns.events(backend);
        assertEquals(1, events.size());
        JsonObject status = events.get(0);
        assertEquals("DEVICE_STATUS", status.get("type").getAsString());
        assertEquals("SCHEDULED", status.get("invocationMethod").getAsString());
        assertEquals("CSR-100871", status.get("subscriberGuid").getAsString());
        // The GSM reading of -85 given above comes back as the integer of SIGNAL_STRENGTH_GREAT,
        // sent as a string.
        assertEquals(String.valueOf(CellSignalStrength.SIGNAL_STRENGTH_GREAT), status.get("signalStrength").getAsString());
        // deviceManufacturer carries Build.BRAND, not Build.MANUFACTURER.
        assertEquals(Build.BRAND, status.get("deviceManufacturer").getAsString());
        assertEquals("Android", status.get("osName").getAsString());
    }
}
