package co.calralix.telkom.deviceclient.help.context;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.telkom.deviceclient.help.AppTestSupport;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class DeviceClientApplicationTest {

    @Test
    public void startBuildsTheContextAndKeepsTheHubIdTheBackendGave() {
        Backend backend = AppTestSupport.backend();
        DeviceClientApplication application = (DeviceClientApplication) RuntimeEnvironment.getApplication();
        application.getDeviceDataSharedPreferencesHelper().saveDeviceHubId(null);

        application.onCreate();

        assertTrue(application.getDeviceClientContext() instanceof DeviceClientContext);
        AppTestSupport.waitUntil("the hub id", () ->
                "HUB-ROBO-0001".equals(DCApplication.getDeviceDataSharedPreferencesHelper().getDeviceHubId()));
        assertTrue(backend.received(Backend.LIST).get(0).contains("mode=device_info"));
    }
}
