package co.calralix.telkom.deviceclient.help;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.ListAdapter;
import android.widget.ListView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import co.calralix.deviceclient.help.core.helpers.preferences.DeviceDataSharedPreferencesHelper;
import co.calralix.telkom.deviceclient.help.models.StartPaneAdapterModel;

/**
 * The app's start: runs the backend's stand-in, launches the app the way the launcher does (the
 * manifest's MAIN/LAUNCHER activity) and prints the top five that the home screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    /** Before the Application is built, so that its own device-info request is answered. */
    @BeforeClass
    public static void startTheBackend() {
        AppTestSupport.backend();
    }

    @Test
    public void homeScreenShowsTheStandInsTopFive() throws Exception {
        // AppTestSupport.backend() in the @BeforeClass method runs first, so the Application's
        // device-info request made during this launch is already answered.
        Activity home = AppTestSupport.launch();

        ListView list = home.findViewById(R.id.fragment_home_top5_view);
        // The list fills only after the home screen's own request is answered, so reading it
        // straight away could give fewer than five rows.
        AppTestSupport.waitUntil("the top five", () -> articles(list).size() == 5);

        System.out.println("Home screen, top five:");
        for (String name : articles(list)) {
            System.out.println("  " + name);
        }
        assertEquals(Arrays.asList("Set up mobile data", "Set up your email account", "Connect to a Wi-Fi hotspot",
                "Check your airtime balance", "Turn off airplane mode"), articles(list));
        // The hub id is saved from the device-info answer that the Application received at
        // start-up.
        assertEquals("HUB-ROBO-0001", new DeviceDataSharedPreferencesHelper(home).getDeviceHubId());
    }

    static List<String> articles(ListView list) {
        List<String> names = new ArrayList<>();
        ListAdapter adapter = list.getAdapter();
        // Header and footer views are skipped because the adapter counts them too. A null adapter
        // gives an empty list, which keeps waitUntil polling.
        for (int i = list.getHeaderViewsCount(); adapter != null && i < adapter.getCount() - list.getFooterViewsCount(); i++) {
            names.add(((StartPaneAdapterModel) adapter.getItem(i)).getItemName());
        }
        return names;
    }
}
