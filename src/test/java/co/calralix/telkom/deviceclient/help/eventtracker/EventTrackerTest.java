/*
 * Robolectric tests of the event-tracker path. Events come from the app's start, from HomeActivity
 * and from EventTrackerDataHelperController, and TrackerRuns.storeAndSend runs
 * EventTrackerFacadeService and then EventTrackerCommunicationService. The first service stores
 * the events and the second posts them to the tracker. The tests read the accepted bodies back
 * from the Backend in order, and use EventTrackerDao to see what is still stored. One test checks
 * the fields and shared session guid of five events. Another shows that refused sends keep events
 * stored and deliver them later in their first order, and a third covers an article opened with an
 * empty id.
 */
package co.calralix.telkom.deviceclient.help.eventtracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import co.calralix.deviceclient.help.core.helpers.preferences.DeviceDataSharedPreferencesHelper;
import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.activities.HomeActivity;
import co.calralix.telkom.deviceclient.help.eventtracker.controller.DeviceContextController;
import co.calralix.telkom.deviceclient.help.eventtracker.controller.EventTrackerDataHelperController;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.EventTrackerDao;
import standin.Backend;
import standin.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class EventTrackerTest {

    /**
     * Both fields are built for each test instance, after Robolectric has made that test's
     * Application.
     */
    private final Application application = RuntimeEnvironment.getApplication();
    private final EventTrackerDataHelperController controller = new EventTrackerDataHelperController(application);

    /** Before the Application is built, so that the app's start has the device info to send. */
    @BeforeClass
    public static void startTheBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void theAppsStartTheArticlesOpenedAndACrashReachTheTrackerInOneSession() {
        Backend backend = AppTestSupport.backend();
        // A level of 45 on a scale of 50 is the sticky battery reading; the crash event reports it
        // as batteryLevel 90, the percentage 45 * 100 / 50.
        TrackerRuns.battery(45, 50);
        // Saved before the screen is built, so the backfill, context and crash events below all
        // carry CSR-100234 as subscriberGuid.
        new DeviceDataSharedPreferencesHelper(application).saveDeviceCsrId("CSR-100234");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView top5 = home.findViewById(R.id.fragment_home_top5_view);
        // The adapter counts the header views first, so this is the adapter position of the first
        // of the top five articles.
        int first = top5.getHeaderViewsCount();
        // The top five load asynchronously; the wait ends when the adapter holds the headers, the
        // five articles and the footers.
        AppTestSupport.waitUntil("the top five", () -> top5.getAdapter() != null
                && top5.getAdapter().getCount() == first + 5 + top5.getFooterViewsCount());
        // Clicking the first and then the third article gives the two DEVICE_CONTEXT events, whose
        // recent lists are A001 and then A003, A001, newest first.
        top5.getAdapter().getView(first, null, top5).performClick();
        top5.getAdapter().getView(first + 2, null, top5).performClick();

        ConnectivityManager connectivity = application.getSystemService(ConnectivityManager.class);
        shadowOf(connectivity).setBackgroundDataSetting(true);
        // A connected LTE mobile network; its type and subtype names are set through reflection
        // because the crash event joins them into connectionType MOBILE.LTE.
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        ReflectionHelpers.setField(lte, "mTypeName", "MOBILE");
        ReflectionHelpers.setField(lte, "mSubtypeName", "LTE");
        shadowOf(connectivity).setActiveNetworkInfo(lte);
        // The final 0L comes back as the createDate asserted below, the epoch
        // 1970-01-01T00:00:00.000Z.
        controller.sendCrashLogEntity("E/AndroidRuntime( 99): FATAL EXCEPTION: main", "N/A", "availableMem: 1", "N/A", 0L);
        TrackerRuns.storeAndSend();

        List<JsonObject> events = TrackerRuns.events(backend);
        // Five events: the start's device info and topics backfill, the two article contexts and
        // the crash.
        assertEquals(5, events.size());
        JsonObject device = events.get(0);
        assertEquals("DEVICE_DEFAULT", device.get("type").getAsString());
        assertEquals(Build.MANUFACTURER, device.get("deviceManufacturer").getAsString());
        assertEquals(Build.BRAND, device.get("deviceBrand").getAsString());
        assertEquals(Build.MODEL, device.get("deviceName").getAsString());
        assertEquals(Build.VERSION.RELEASE, device.get("osVersion").getAsString());
        assertEquals(application.getString(R.string.app_id), device.get("appId").getAsString());
        JsonObject backfill = events.get(1);
        assertEquals("HELPTOPICSBACKFILL", backfill.get("type").getAsString());
        assertEquals(3, backfill.get("backfillCount").getAsInt());
        assertEquals(Build.MANUFACTURER, backfill.get("deviceBrand").getAsString());
        assertEquals("CSR-100234", backfill.get("subscriberGuid").getAsString());
        assertEquals("DEVICE_CONTEXT", events.get(2).get("type").getAsString());
        assertEquals("[\"A001\"]", events.get(2).get("mostRecentArticles").toString());
        JsonObject context = events.get(3);
        assertEquals("DEVICE_CONTEXT", context.get("type").getAsString());
        assertEquals("[\"A003\",\"A001\"]", context.get("mostRecentArticles").toString());
        assertEquals("CSR-100234", context.get("subscriberGuid").getAsString());
        JsonObject crash = events.get(4);
        assertEquals("CRASH_LOG", crash.get("type").getAsString());
        assertEquals("E/AndroidRuntime( 99): FATAL EXCEPTION: main", crash.get("stackTrace").getAsString());
        assertEquals("availableMem: 1", crash.get("memoryUsage").getAsString());
        assertEquals("1970-01-01T00:00:00.000Z", crash.get("createDate").getAsString());
        assertEquals(90, crash.get("batteryLevel").getAsInt());
        assertEquals("MOBILE.LTE", crash.get("connectionType").getAsString());
        assertEquals("CSR-100234", crash.get("subscriberGuid").getAsString());
        // the first event opens the session; each later one carries the guid the tracker answered
        assertFalse(device.has("sessionGuid"));
        String session = events.get(1).get("sessionGuid").getAsString();
        for (JsonObject event : events.subList(1, 5)) {
            assertEquals(session, event.get("sessionGuid").getAsString());
            assertNotNull(event.get("date"));
        }
        // Events leave the store once sent, so nothing is left over for a later run.
        assertTrue(new EventTrackerDao(application).getAllEvents().isEmpty());
    }

    /** An article opened without an id leaves the recent articles that the context event sends empty. */
    @Test
    public void anArticleWithoutIdLeavesTheRecentArticlesEmpty() {
        // The start's queued work is allowed to finish first, so that it cannot run between the
        // add and the read below.
        TrackerRuns.afterTheAppsStart();
        new DeviceContextController().addMostRecentArticle("");
        // The empty id gives an empty array, not an array holding one empty string.
        assertEquals(0, new DeviceContextController().getMostRecentArticles().length);
    }

    @Test
    public void eventsStayStoredWhileTheConnectorOrTheTrackerRefusesAndGoOnTheNextRun() {
        Backend backend = AppTestSupport.backend();
        EventTrackerDao dao = new EventTrackerDao(application);
        TrackerRuns.afterTheAppsStart();
        // With the connector answering 503, the first backfill is not sent and stays as the one
        // stored event.
        backend.answerWith(EventTracker.CONNECTOR, 503);
        controller.sendBackfillTopicsEntity(1);
        TrackerRuns.storeAndSend();
        assertEquals(1, dao.getAllEvents().size());

        // The connector answers with 0 again, but the tracker now answers 500, so the second
        // backfill joins the first in the store.
        backend.answerWith(EventTracker.CONNECTOR, 0);
        backend.answerWith(EventTracker.TRACKER, 500);
        controller.sendBackfillTopicsEntity(2);
        TrackerRuns.storeAndSend();
        assertEquals(2, dao.getAllEvents().size());
        // Nothing is recorded for the tracker while it refuses, so neither stored event counts as
        // delivered.
        assertTrue(backend.received(EventTracker.TRACKER).isEmpty());

        backend.answerWith(EventTracker.TRACKER, 0);
        controller.sendBackfillTopicsEntity(3);
        TrackerRuns.storeAndSend();
        // The third run sends all three stored events, oldest first, as backfillCount 1, 2 and 3
        // show.
        List<JsonObject> events = TrackerRuns.events(backend);
        assertEquals(3, events.size());
        for (int i = 0; i < 3; i++) {
            assertEquals(i + 1, events.get(i).get("backfillCount").getAsInt());
        }
        // The store empties only after the tracker has accepted the events.
        assertTrue(dao.getAllEvents().isEmpty());
    }
}
