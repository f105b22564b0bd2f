package co.calralix.deviceclient.help.core.logging.interaction;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.ListAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.context.WdsDeviceInfo;
import co.calralix.deviceclient.help.core.exceptions.PersistenceException;
import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.activities.HomeActivity;
import standin.Backend;

/**
 * The usage log: the home screen's start and its article clicks go through the task manager into
 * the LogItems table, and a full buffer goes to the backend as one batch.
 */
@RunWith(RobolectricTestRunner.class)
public class UsageLogTest {

    @Test
    public void aFullBufferReachesTheBackendWithTheDeviceDataAndIsCleared() throws Exception {
        Backend backend = startWithDeviceInfo();

        logFromHome(8);

        AppTestSupport.waitUntil("the batch", () -> backend.received(Backend.DEVICE_REPORTING).size() == 1);
        AppTestSupport.waitUntil("the table cleared", () -> rows() == 0);
        JsonObject batch = JsonParser.parseString(backend.received(Backend.DEVICE_REPORTING).get(0)).getAsJsonObject();
        // 10 is the two items the home screen logs on start plus the eight clicks.
        assertEquals(10, batch.get("size").getAsInt());
        // Counts items by action. Every item must carry the hub data, and every Details item an
        // article id. The one item that is neither Start nor Details is the top-five search.
        int starts = 0, details = 0;
        for (JsonElement element : batch.getAsJsonArray("LogData")) {
            JsonObject item = element.getAsJsonObject();
            JsonObject hub = item.getAsJsonObject("deviceHubInfo");
            assertEquals("HUB-ROBO-0001", hub.get("deviceHubId").getAsString());
            assertEquals("robolectric", hub.get("brandHubId").getAsString());
            starts += item.get("action").getAsString().equals("Start") ? 1 : 0;
            if (item.get("action").getAsString().equals("Details")) {
                details++;
                assertTrue(hub.has("kbArticleId"));
            }
        }
        assertEquals(1, starts);
        assertEquals(8, details);
    }

    @Test
    public void anErrorAnswerKeepsTheRowsForTheNextTry() throws Exception {
        Backend backend = startWithDeviceInfo();
        // The refused batch must leave all ten rows in the table.
        backend.answerWith(Backend.DEVICE_REPORTING, 500);

        HomeActivity home = logFromHome(8);
        AppTestSupport.waitUntil("the refused batch", () -> backend.received(Backend.DEVICE_REPORTING).size() == 1);
        // The time is taken once the refusal has been seen. The 5 ms sleep makes any item logged
        // afterwards carry a larger millisecond time, so the check below can tell kept rows from
        // new ones.
        long refused = System.currentTimeMillis();
        Thread.sleep(5);
        // After this the test expects the next batch to be taken and the table cleared.
        backend.answerWith(Backend.DEVICE_REPORTING, 0);
        // This click adds an eleventh row to the ten kept ones, and the test expects it to trigger
        // the next batch.
        clickArticle(home, 0);

        AppTestSupport.waitUntil("the next batch", () -> backend.received(Backend.DEVICE_REPORTING).size() == 2);
        AppTestSupport.waitUntil("the table cleared", () -> rows() == 0);
        JsonObject batch = JsonParser.parseString(backend.received(Backend.DEVICE_REPORTING).get(1)).getAsJsonObject();
        // 11 is the ten rows kept after the refusal plus the one new click.
        assertEquals(11, batch.get("size").getAsInt());
        // the kept rows go with the time they were logged at
        long first = batch.getAsJsonArray("LogData").get(0).getAsJsonObject().get("time").getAsLong();
        // The first item was logged before the refusal, so its time must not have been restamped
        // when it was resent.
        assertTrue(first + " logged before " + refused, first <= refused);
    }

    /** The stand-in, and the Application's start run again so that it loads the device info from it. */
    private static Backend startWithDeviceInfo() {
        Backend backend = AppTestSupport.backend();
        DCApplication.setDeviceInfo(new WdsDeviceInfo(null, null, null, 0));
        RuntimeEnvironment.getApplication().onCreate();
        AppTestSupport.waitUntil("the device info", () -> DCApplication.getDeviceInfo().getDeviceHubId() != null);
        return backend;
    }

    /** Starts the home screen (its start and top-five search are two items) and clicks articles. */
    private static HomeActivity logFromHome(int clicks) {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ListView list = home.findViewById(R.id.fragment_home_top5_view);
        // The count of 7 includes the five articles. clickArticle skips the list's header rows by
        // offsetting the index.
        AppTestSupport.waitUntil("the top five", () -> list.getAdapter().getCount() == 7);
        for (int i = 0; i < clicks; i++) {
            // i % 5 cycles through the five articles: eight clicks hit articles 0 to 4, then 0 to
            // 2.
            clickArticle(home, i % 5);
        }
        return home;
    }

    private static void clickArticle(HomeActivity home, int index) {
        ListView list = home.findViewById(R.id.fragment_home_top5_view);
        ListAdapter adapter = list.getAdapter();
        // Adapter positions count the header views, hence the offset. A freshly built row has the
        // same click handling as the shown row, so performClick logs the click as a tap would.
        adapter.getView(list.getHeaderViewsCount() + index, null, list).performClick();
    }

    private static long rows() {
        // A failure to open, count or close fails the test.
        LoggingSqlLiteDao dao = new LoggingSqlLiteDao(RuntimeEnvironment.getApplication());
        try {
            dao.open();
            return dao.getLogItemsCount();
        } catch (PersistenceException e) {
            throw new IllegalStateException(e);
        } finally {
            try {
                dao.close();
            } catch (PersistenceException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
