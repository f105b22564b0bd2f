package co.calralix.telkom.deviceclient.help.eventtracker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.BatteryManager;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.List;

import co.calralix.telkom.deviceclient.help.AppTestSupport;
import standin.Backend;
import standin.EventTracker;

/** For the event-tracker tests: what a device gives, the system's running of started services. */
public final class TrackerRuns {

    /**
     * Not instantiable. It holds static helpers only.
     */
    private TrackerRuns() { }

    /** The sticky battery broadcast that a device always has. */
    public static void battery(int level, int scale) {
        // The broadcast is sticky, so a receiver registered later still gets this level and scale.
        RuntimeEnvironment.getApplication().sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_LEVEL, level).putExtra(BatteryManager.EXTRA_SCALE, scale));
    }

    /**
     * Runs the started service of the given class as the system would once it has been started
     * (other started services are passed over): one instance gets each start, and is destroyed
     * when it has stopped itself after the last.
     */
    public static void run(Class<? extends Service> type) {
        Application application = RuntimeEnvironment.getApplication();
        List<Intent> starts = new ArrayList<>();
        AppTestSupport.waitUntil(type.getSimpleName() + " started", () -> {
            // Each poll drains the whole queue. Starts of other classes are dropped from it, so a
            // later run() for them will not find those starts.
            for (Intent intent; (intent = shadowOf(application).getNextStartedService()) != null; ) {
                if (intent.getComponent().getClassName().equals(type.getName())) {
                    starts.add(intent);
                }
            }
            // Polling goes on until this class has at least one start. Starts queued during the
            // wait are added too.
            return !starts.isEmpty();
        });
        // One instance is built with the first start. It then gets every start in order, as the
        // system would give them.
        ServiceController<? extends Service> service = Robolectric.buildService(type, starts.get(0)).create();
        for (int i = 0; i < starts.size(); i++) {
            // Start ids count from 1, so the last one equals starts.size(). That is the value the
            // stop check below waits for.
            service.withIntent(starts.get(i)).startCommand(0, i + 1);
        }
        AppTestSupport.waitUntil(type.getSimpleName() + " done",
                () -> shadowOf(service.get()).getStopSelfId() == starts.size());
        // Destroyed only after it stopped itself, the order the system keeps.
        service.destroy();
    }

    /** Stores what the facade was started with, then sends what is stored. */
    public static void storeAndSend() {
        // The facade runs first, because the communication service sends what the facade stored.
        run(EventTrackerFacadeService.class);
        run(EventTrackerCommunicationService.class);
    }

    /**
     * Lets the app's start finish its device-info request (whose answer sends events of its own),
     * then forgets the services started so far.
     */
    public static void afterTheAppsStart() {
        // The queued tasks finish before the clear, so services started by the device-info answer
        // are forgotten too.
        AppTestSupport.waitForQueuedTasks();
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
    }

    /** The events of that type that the tracker accepted, in order. */
    public static List<JsonObject> events(Backend backend, String type) {
        List<JsonObject> events = events(backend);
        // An event without a "type" field throws here rather than being dropped.
        events.removeIf(event -> !type.equals(event.get("type").getAsString()));
        return events;
    }

    /** The events that the tracker accepted, in order. */
    public static List<JsonObject> events(Backend backend) {
        List<JsonObject> events = new ArrayList<>();
        for (String body : backend.received(EventTracker.TRACKER)) {
            // Each accepted body must be a JSON object. Anything else makes getAsJsonObject throw.
            events.add(JsonParser.parseString(body).getAsJsonObject());
        }
        return events;
    }
}
