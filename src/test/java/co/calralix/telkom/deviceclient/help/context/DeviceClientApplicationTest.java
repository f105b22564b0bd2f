/*
 * Robolectric tests of DeviceClientApplication against the Backend set up by
 * AppTestSupport.backend(). The first test clears the saved hub id and reruns onCreate. It then
 * checks that the context is a DeviceClientContext, waits for the hub id from the device-info
 * answer, and checks the request mode. The second test swaps in a recording system handler, lets a
 * worker thread die, and counts the device-log requests.
 */
package co.calralix.telkom.deviceclient.help.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.telkom.deviceclient.help.AppTestSupport;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class DeviceClientApplicationTest {

    @Test
    public void startBuildsTheContextAndKeepsTheHubIdTheBackendGave() {
        Backend backend = AppTestSupport.backend();
        DeviceClientApplication application = (DeviceClientApplication) RuntimeEnvironment.getApplication();
        // Clearing the hub id first means the value waited for below can only come from the
        // request this onCreate makes.
        application.getDeviceDataSharedPreferencesHelper().saveDeviceHubId(null);

        application.onCreate();

        assertTrue(application.getDeviceClientContext() instanceof DeviceClientContext);
        // The hub id is saved asynchronously, so it is polled for instead of asserted straight
        // after onCreate.
        AppTestSupport.waitUntil("the hub id", () ->
                "HUB-ROBO-0001".equals(DCApplication.getDeviceDataSharedPreferencesHelper().getDeviceHubId()));
        assertTrue(backend.received(Backend.LIST).get(0).contains("mode=device_info"));
    }

    /** The app's handler logs an uncaught exception, then hands it to the system's, which ends the process. */
    @Test
    public void anUncaughtExceptionGoesOnToTheSystemsHandler() throws Exception {
        Backend backend = AppTestSupport.backend();
        List<Throwable> ended = new ArrayList<>();
        // Replacing the static field through reflection sends the exception to the list instead of
        // ending the test process.
        ReflectionHelpers.setStaticField(DeviceClientApplication.class, "systemExceptionHandler",
                (Thread.UncaughtExceptionHandler) (thread, ex) -> ended.add(ex));
        try {
            Thread worker = new Thread(() -> {
                throw new IllegalStateException("worker died");
            });
            worker.start();
            worker.join();
        } finally {
            // Reset in finally, so that a failing join still leaves no recording handler behind
            // for later tests.
            ReflectionHelpers.setStaticField(DeviceClientApplication.class, "systemExceptionHandler", null);
        }
        assertEquals("worker died", ended.get(0).getMessage());
        // Exactly one DEVICE_LOG request shows the app's handler logged the exception once before
        // passing it on.
        assertEquals(1, backend.received(Backend.DEVICE_LOG).size());
    }
}
