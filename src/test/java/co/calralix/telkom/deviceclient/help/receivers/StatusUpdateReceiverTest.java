package co.calralix.telkom.deviceclient.help.receivers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Looper;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import co.calralix.deviceclient.help.core.helpers.preferences.DeviceDataSharedPreferencesHelper;
import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.eventtracker.TrackerRuns;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class StatusUpdateReceiverTest {

    @Test
    public void theAppsDailyAlarmSendsAScheduledDeviceStatusOnceACsrIdIsStored() {
        Backend backend = AppTestSupport.backend();
        Application application = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) application.getSystemService(Context.ALARM_SERVICE));
        assertEquals(AlarmManager.INTERVAL_DAY, alarms.peekNextScheduledAlarm().getIntervalMs());
        shadowOf(application).clearStartedServices();

        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        shadowOf(Looper.getMainLooper()).idle();
        assertNull("no status without a CSR id", shadowOf(application).getNextStartedService());

        new DeviceDataSharedPreferencesHelper(application).saveDeviceCsrId("CSR-100871");
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
        // the device answers the status's signal strength listener
        TelephonyManager telephony = (TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE);
        AppTestSupport.waitUntil("the signal strength listener", () -> shadowOf(telephony).getListener() != null);
        SignalStrength signal = new SignalStrength();
        ReflectionHelpers.setField(ReflectionHelpers.getField(signal, "mLte"), "mLevel", 3);
        shadowOf(telephony).setSignalStrength(signal);
        TrackerRuns.storeAndSend();

        List<JsonObject> events = TrackerRuns.events(backend);
        assertEquals(1, events.size());
        JsonObject status = events.get(0);
        assertEquals("DEVICE_STATUS", status.get("type").getAsString());
        assertEquals("SCHEDULED", status.get("invocationMethod").getAsString());
        assertEquals("CSR-100871", status.get("subscriberGuid").getAsString());
        assertEquals("3", status.get("signalStrength").getAsString());
        assertEquals(Build.BRAND, status.get("deviceManufacturer").getAsString());
        assertEquals("Android", status.get("osName").getAsString());
    }
}
