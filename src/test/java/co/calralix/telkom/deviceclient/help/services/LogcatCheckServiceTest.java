/*
 * Robolectric test that the LogcatCheckService started by the app's start reads the device log and
 * turns its fatal AndroidRuntime block into one CRASH_LOG event. The test writes target/device.log
 * with the crash lines between unrelated Launcher and ActivityManager lines. It then takes the
 * service's start intent, runs the service by hand and lets the tracker services store and send.
 */
package co.calralix.telkom.deviceclient.help.services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.eventtracker.TrackerRuns;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class LogcatCheckServiceTest {

    @Test
    public void theAppsStartWatchesTheDeviceLogAndSendsACrashBlockToTheTracker() throws Exception {
        Backend backend = AppTestSupport.backend();
        TrackerRuns.battery(80, 100);
        // Each line starts with the present time in the month-day time-stamp form that logcat
        // lines use.
        String now = new SimpleDateFormat("MM-dd HH:mm:ss.SSS").format(new Date());
        // The expected stackTrace is exactly these three lines with their newlines, so the lines
        // before and after the block must be left out of it.
        String crash = now + " E/AndroidRuntime( 4242): FATAL EXCEPTION: main\n"
                + now + " E/AndroidRuntime( 4242): java.lang.IllegalStateException: boom\n"
                + now + " E/AndroidRuntime( 4242): \tat com.example.Foo.bar(Foo.java:12)\n";
        // the device log that the logcat stand-in (stubs/bin) streams
        Files.write(Paths.get("target", "device.log"), (now + " E/Launcher(  321): before\n" + crash
                + now + " I/ActivityManager(  500): Process com.example (pid 4242) has died\n"
                + now + " E/Launcher(  321): after\n").getBytes(StandardCharsets.UTF_8));
        Application application = RuntimeEnvironment.getApplication();
        Intent start = null;
        // The queue is read to its end, so the last LogcatCheckService start is the one kept and
        // every other start is used up.
        for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null; ) {
            if (intent.getComponent().getClassName().equals(LogcatCheckService.class.getName())) {
                start = intent;
            }
        }
        assertNotNull("the app's start starts the service", start);
        // This comes after the intent is taken, because it clears the started services.
        TrackerRuns.afterTheAppsStart();

        // Run by hand with the app's own intent instead of through TrackerRuns.run, which would
        // wait for a start that has already been read.
        Robolectric.buildService(LogcatCheckService.class, start).create().startCommand(0, 1);
        TrackerRuns.storeAndSend();

        // Filtering by type passes over the other events the app's start sends.
        List<JsonObject> events = TrackerRuns.events(backend, "CRASH_LOG");
        assertEquals(1, events.size());
        assertEquals(crash, events.get(0).get("stackTrace").getAsString());
    }
}
