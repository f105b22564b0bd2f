/*
 * Runs a whole speed test from the screen under Robolectric, with real waiting. It checks the
 * progress display, the result layouts, the shown rates and their star ratings, the tracked event,
 * and a restart from the launch button. The transfers run in real time, so inRealTime sleeps 100
 * ms at a time and moves the main looper's clock on by the same amount, which keeps posted timers
 * close to the background work. Star levels are read from each rate view's status text and
 * cross-checked against its five image views.
 */
package co.calralix.telkom.deviceclient.help.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.eventtracker.TrackerRuns;
import standin.Backend;
import standin.SpeedTest;

@RunWith(RobolectricTestRunner.class)
public class SpeedTestActivityTest {

    /**
     * These are indexed by star level, from 0 to 5, while IMAGE_VIEWS holds the five image slots
     * of a rate view.
     */
    private static final int[] LEVEL_IMAGES = {R.drawable.speedtest_icon0, R.drawable.speedtest_icon1,
            R.drawable.speedtest_icon2, R.drawable.speedtest_icon3, R.drawable.speedtest_icon4,
            R.drawable.speedtest_icon5};
    private static final int[] IMAGE_VIEWS = {R.id.control_custom_rate_view_image_0,
            R.id.control_custom_rate_view_image_1, R.id.control_custom_rate_view_image_2,
            R.id.control_custom_rate_view_image_3, R.id.control_custom_rate_view_image_4};

    /**
     * The run opens with the screen: 16 s of download, 16 s of upload, against the stand-in, with
     * the host's traffic counters measuring them. The stand-in's 4 MiB download alone makes 2 Mbps
     * over 16 s, at which every content type but HD video and app download has five stars.
     */
    @Test
    public void runFromTheScreenShowsSpeedsAndStarsAndTheLaunchButtonStartsAgain() {
        Backend backend = AppTestSupport.backend();
        TrackerRuns.battery(80, 100);
        SpeedTestActivity activity = Robolectric.buildActivity(SpeedTestActivity.class).setup().get();
        ProgressBar download = activity.findViewById(R.id.download_progress_bar);
        TextView downloadText = activity.findViewById(R.id.download_progress_text);

        // Eight steps of progress show as 50%, so the bar's maximum is 16, one step for each
        // second of download.
        inRealTime("8 s of download", () -> download.getProgress() == 8);
        assertEquals("50%", downloadText.getText().toString());
        inRealTime("the results", () -> shown(activity, R.id.speed_test_results_linear_layout));

        // the upload has no end of its own: it runs on until the upload phase shuts it down
        AppTestSupport.waitUntil("the upload cut", () -> backend.received(SpeedTest.PATH).size() == 2);
        List<String> requests = backend.received(SpeedTest.PATH);
        assertEquals("GET " + SpeedTest.DOWNLOAD_BYTES, requests.get(0));
        // 40 MiB is 41,943,040 bytes. The upload had to send more than that before its phase
        // stopped it.
        assertTrue(requests.get(1), Long.parseLong(requests.get(1).substring("POST ".length())) > 40 * 1024 * 1024);
        assertEquals("100%", downloadText.getText().toString());
        assertEquals("100%", text(activity, R.id.upload_progress_text));
        assertTrue(!shown(activity, R.id.speed_test_download_progress_layout)
                && !shown(activity, R.id.speed_test_upload_progress_layout)
                && shown(activity, R.id.speed_test_download_results_layout)
                && shown(activity, R.id.speed_test_upload_results_layout));
        assertTrue(mbps(text(activity, R.id.speed_test_download_rate_numeric)) >= 2);
        assertTrue(mbps(text(activity, R.id.speed_test_upload_rate_numeric)) > 0);
        // Events are stored and sent before they are read from the backend. There must be exactly
        // one SPEED_TEST event, and its speeds must equal the shown text.
        TrackerRuns.storeAndSend();
        List<JsonObject> events = TrackerRuns.events(backend, "SPEED_TEST");
        assertEquals(1, events.size());
        assertEquals(text(activity, R.id.speed_test_download_rate_numeric), events.get(0).get("downloadSpeed").getAsString());
        assertEquals(text(activity, R.id.speed_test_upload_rate_numeric), events.get(0).get("uploadSpeed").getAsString());
        assertEquals("USERINITIATED", events.get(0).get("invocationMethod").getAsString());
        assertTrue(stars(activity, R.id.speed_test_download_subresult) >= 4);
        assertEquals(5, stars(activity, R.id.speed_test_upload_subresult));
        for (int id : new int[] {R.id.speed_test_stream_music, R.id.speed_test_stream_video,
                R.id.speed_test_web_content, R.id.speed_test_twitter, R.id.speed_test_facebook,
                R.id.speed_test_email}) {
            assertEquals(5, stars(activity, id));
        }
        // These two views are only cross-checked for consistency between their images and text.
        // Their star counts are not asserted.
        stars(activity, R.id.speed_test_stream_hd_video);
        stars(activity, R.id.speed_test_download_app);

        // Clearing the received requests lets the second run's download be counted from one.
        backend.reset();
        activity.findViewById(R.id.speed_test_button_launch).performClick();
        // The launch button resets progress before any idling, so 0 and "0%" show at once.
        assertEquals(0, download.getProgress());
        assertEquals("0%", downloadText.getText().toString());
        assertTrue(shown(activity, R.id.speed_test_download_progress_layout)
                && !shown(activity, R.id.speed_test_results_linear_layout));
        AppTestSupport.waitUntil("the second download", () -> backend.received(SpeedTest.PATH).size() == 1);
    }

    /** Lets the main looper's clock go on in step with real time until the condition holds. */
    private static void inRealTime(String what, BooleanSupplier condition) {
        // Real time is capped at 60 s. fail() throws an AssertionError, which ends the test.
        long end = System.currentTimeMillis() + 60000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                fail("Timed out waiting for " + what);
            }
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }

    private static boolean shown(SpeedTestActivity activity, int id) {
        return activity.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static String text(SpeedTestActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** A shown speed, "3 Mbps" or "512 kbps", in Mbps. */
    private static double mbps(String speed) {
        Matcher m = Pattern.compile("(\\d+) (kbps|Mbps)").matcher(speed);
        assertTrue(speed, m.matches());
        // The match must cover the whole string, an integer, a space and a unit. kbps values are
        // divided by 1024, so "512 kbps" gives 0.5 Mbps.
        return Integer.parseInt(m.group(1)) / (m.group(2).equals("Mbps") ? 1.0 : 1024.0);
    }

    /** The stars a rate view shows: its text's level, with that many level images, the rest blank. */
    private static int stars(SpeedTestActivity activity, int id) {
        View view = activity.findViewById(id);
        List<String> texts = Arrays.asList(activity.getResources().getStringArray(R.array.rate_view_quality_text));
        // The level is the status text's index in the quality text array. Text that is not in the
        // array gives -1, and then every slot must show the level-0 image.
        int stars = texts.indexOf(((TextView) view.findViewById(R.id.control_custom_rate_view_status_text))
                .getText().toString());
        for (int i = 0; i < IMAGE_VIEWS.length; i++) {
            ImageView image = view.findViewById(IMAGE_VIEWS[i]);
            // Slots below the level show that level's image and the others show icon0. For a level
            // of 3, slots 0 to 2 show icon3 and slots 3 and 4 show icon0.
            assertEquals(LEVEL_IMAGES[i < stars ? stars : 0], shadowOf(image.getDrawable()).getCreatedFromResId());
        }
        return stars;
    }
}
