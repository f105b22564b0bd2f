/*
 * Tests the connectivity troubleshooter screen. `start` creates the activity and lets a setUp
 * consumer shape the shadowed connectivity, telephony and settings state before the screen is
 * shown and its check runs. `showPanel` makes the ALIVE check page fail, feeds a modem signal
 * reading when a test passes one, and waits until the fail frame shows exactly one of the ten
 * panels. The `backend` field records upload bodies for the session and exception log tests, and
 * its answers decide each outcome. A static test-launch flag on the application changes how the
 * check runs and is reset after every test.
 */
package co.calralix.telkom.deviceclient.help.activities;

import static co.calralix.telkom.deviceclient.help.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.CellSignalStrengthGsm;
import android.telephony.CellSignalStrengthLte;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.helpers.EmbeddedProgressBarHandler;
import co.calralix.deviceclient.help.core.logging.exceptions.ExceptionLogUtils;
import co.calralix.deviceclient.help.core.logging.exceptions.ExceptionSQLiteLogger;
import co.calralix.deviceclient.help.core.logging.troubleshooting.TroubleshootLogItem;
import co.calralix.deviceclient.help.core.logging.troubleshooting.TroubleshootLoggingSqlLiteDao;
import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;
import standin.Backend;

@RunWith(RobolectricTestRunner.class)
public class ConnectivityTroubleshooterActivityTest {

    /**
     * The ten fail-frame panels; `showPanel` checks that each one is visible exactly when it is
     * the expected panel.
     */
    private static final int[] PANELS = {R.id.layout_tshooter_airplane_mode_on, R.id.layout_tshooter_free_wifi,
            R.id.layout_tshooter_wifi_login, R.id.layout_tshooter_wifi_without_internet, R.id.layout_tshooter_no_sim,
            R.id.layout_tshooter_no_signal, R.id.layout_tshooter_data_roaming_is_off, R.id.layout_tshooter_data_roaming_is_on,
            R.id.layout_tshooter_data_not_enabled, R.id.layout_tshooter_data_is_enabled};

    /**
     * Created per test instance, so each test gets its own backend answers and its own record of
     * received requests.
     */
    private final Backend backend = AppTestSupport.backend();

    @After
    public void tearDown() {
        // The flag is static on the application and one test sets it, so it is cleared here to
        // keep it from affecting later tests.
        DeviceClientApplication.setAppLaunchForTestsFlag(false);
    }

    @Test
    public void aPassingCheckShowsTheOkFrameWithTheMobileNetworkSubtype() {
        NetworkInfo lte = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_MOBILE, TelephonyManager.NETWORK_TYPE_LTE, true, NetworkInfo.State.CONNECTED);
        // The status message shows the network's subtype name, which `newInstance` does not set,
        // so the field is written directly.
        ReflectionHelpers.setField(lte, "mSubtypeName", "LTE");
        // ALIVE keeps the backend's default answer here, so the check passes.
        ConnectivityTroubleshooterActivity activity = start(null,
                a -> shadowOf(a.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(lte));
        // Read straight after the screen is shown, while the check is still running.
        assertEquals(activity.getString(R.string.checking_connection), text(activity, R.id.progress_message));

        waitUntil("the OK frame", () -> visible(activity, R.id.connection_ok_frame));
        assertEquals("You are connected over LTE", text(activity, R.id.status_message));
        assertFalse(visible(activity, R.id.indeterminate_progress));
        assertFalse(visible(activity, R.id.connection_fail_frame));
    }

    @Test
    public void openedToCloseIfOkAPassingCheckShowsTheToastAndCloses() {
        // With `EXTRA_CLOSING_IF_OK` set, a passing check shows a toast and finishes the screen
        // instead of showing the OK frame.
        ConnectivityTroubleshooterActivity activity = start(
                new Intent(RuntimeEnvironment.getApplication(), ConnectivityTroubleshooterActivity.class)
                        .putExtra(ConnectivityTroubleshooterActivity.EXTRA_CLOSING_IF_OK, true), a -> { });

        waitUntil("the screen to close", activity::isFinishing);
        // The toast uses a custom view, so its text is read from that view's TextView.
        TextView toast = (TextView) ShadowToast.getLatestToast().getView();
        assertEquals(activity.getString(R.string.connection_ok_message), toast.getText().toString());
        assertFalse(visible(activity, R.id.connection_ok_frame));
    }

    @Test
    public void aCheckNotAnsweredAliveOnWifiEndsAtTheLoginPanel() {
        // Wi-Fi is connected but ALIVE fails, which leads to the login panel.
        showPanel(ConnectivityTroubleshooterActivityTest::connectWifi, null, R.id.layout_tshooter_wifi_login);
    }

    @Test
    public void wifiWhoseCheckPageAnswersEndsAtTheWithoutInternetPanel() {
        // A test launch runs the tree without the check, and the tree's own fetch gets ALIVE
        DeviceClientApplication.setAppLaunchForTestsFlag(true);
        showPanel(ConnectivityTroubleshooterActivityTest::connectWifi, null, R.id.layout_tshooter_wifi_without_internet);
    }

    @Test
    public void noSimEndsAtTheNoSimPanel() {
        // No SIM present, with no signal reading given.
        showPanel(a -> shadowOf(a.getSystemService(TelephonyManager.class)).setSimState(TelephonyManager.SIM_STATE_ABSENT),
                null, R.id.layout_tshooter_no_sim);
    }

    @Test
    public void signalLevelZeroEndsAtTheNoSignalPanel() {
        // A SignalStrength holding no cell measurements leads to the no-signal panel.
        showPanel(a -> { }, new SignalStrength(), R.id.layout_tshooter_no_signal);
    }

    @Test
    public void mobileDataOffEndsAtTheDataNotEnabledPanel() {
        // The mobile_data secure setting is 0 while a measured LTE signal is present, so the tree
        // gets past the signal check.
        ConnectivityTroubleshooterActivity activity = showPanel(
                a -> Settings.Secure.putInt(a.getContentResolver(), "mobile_data", 0), lte(),
                R.id.layout_tshooter_data_not_enabled);
        // Each direct child of the panel is read as a TextView, in layout order.
        assertEquals(Arrays.asList("Mobile data is off.", "Turn on mobile data", "Close"),
                texts(activity, R.id.layout_tshooter_data_not_enabled));
        // the signal check's listener is gone once it has its reading
        assertEquals(PhoneStateListener.LISTEN_NONE,
                shadowOf(activity.getSystemService(TelephonyManager.class)).getEventFlags());
    }

    @Test
    public void roamingWithDataRoamingOffEndsAtTheDataRoamingPanel() {
        // Roaming with a GSM reading plus an empty LTE reading; data roaming is left at the device
        // default.
        ConnectivityTroubleshooterActivity activity = showPanel(
                a -> shadowOf(a.getSystemService(TelephonyManager.class)).setIsNetworkRoaming(true),
                AppTestSupport.modemReading(new CellSignalStrengthGsm(-85, 0, Integer.MAX_VALUE), new CellSignalStrengthLte()),
                R.id.layout_tshooter_data_roaming_is_off);
        assertEquals(Arrays.asList("You are roaming and data roaming is off.", "Turn on data roaming", "Leave it off"),
                texts(activity, R.id.layout_tshooter_data_roaming_is_off));
    }

    /** Turning Wi-Fi off again while its progress shows: only the newer timeout closes it. */
    @Test
    public void aSecondAutoCloseTakesOverTheProgressFromTheFirst() throws Exception {
        // The progress frame is inflated without an activity, so the handler can be tested on its
        // own.
        View progress = LayoutInflater.from(RuntimeEnvironment.getApplication())
                .inflate(R.layout.tshooter_connection_progress_frame, null);
        EmbeddedProgressBarHandler handler = new EmbeddedProgressBarHandler(progress, R.id.progress_message);
        List<String> closed = new ArrayList<>();
        handler.setAutoClosing(50, () -> closed.add("first"), false);
        // Registered after the 50 ms one, so it replaces it; only the 60 s callback stays pending.
        handler.setAutoClosing(60000, () -> closed.add("second"), false);
        handler.startProgress("Reconnecting Wifi...");

        // Waits well past the first timeout, then drains the main looper so any callback still
        // queued gets the chance to run.
        Thread.sleep(500);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(closed.isEmpty());
        assertTrue(visible(progress));
        // Ends the progress the test started.
        handler.dismissProgress();
    }

    @Test
    public void aPanelButtonLogsTheChoiceAndOpensTheSetting() throws Exception {
        ConnectivityTroubleshooterActivity activity = showPanel(
                a -> Settings.System.putInt(a.getContentResolver(), Settings.Global.AIRPLANE_MODE_ON, 1), null,
                R.id.layout_tshooter_airplane_mode_on);

        // The button both opens the airplane mode settings and stores one troubleshoot log row
        // naming the panel and the choice.
        activity.findViewById(R.id.button_tshooter_airplane_mode_on_turn_off).performClick();

        assertEquals(Settings.ACTION_AIRPLANE_MODE_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        List<TroubleshootLogItem> logged = loggedItems();
        assertEquals(1, logged.size());
        assertEquals("AIRPLANE_MODE_IS_ON", logged.get(0).getReason());
        assertEquals("ACTION_TURN_OFF_AIRPLANE_MODE", logged.get(0).getUserAction());
    }

    @Test
    public void theNextPassingCheckUploadsTheSessionThenTheExceptionLogs() throws Exception {
        ConnectivityTroubleshooterActivity activity = testAgainOnTheDataIsEnabledPanel();

        // The session upload carries the test-again choice made on the panel and a final Success
        // row.
        String session = backend.received(Backend.TROUBLESHOOTER_REPORTING).get(0);
        assertTrue(session, session.contains("\"reason\":\"DATA_IS_ENABLED\",\"userAction\":\"ACTION_TEST_AGAIN_ON_DATA_IS_ENABLED_MODE\""));
        assertTrue(session, session.contains("\"userAction\":\"Success\""));
        // The exception log stored beforehand is sent after the session.
        assertTrue(backend.received(Backend.DEVICE_LOG).get(0).contains("message:[NEW_LINE]SignalLost"));
        assertTrue(visible(activity, R.id.connection_ok_frame));
        // Once the session has been sent, the local troubleshoot rows are gone.
        assertTrue(loggedItems().isEmpty());
    }

    @Test
    public void aRefusedSessionUploadKeepsTheSession() throws Exception {
        // The session upload is refused with 500.
        backend.answerWith(Backend.TROUBLESHOOTER_REPORTING, 500);

        testAgainOnTheDataIsEnabledPanel();

        // Sent once and not retried, and the refused session keeps its row locally.
        assertEquals(1, backend.received(Backend.TROUBLESHOOTER_REPORTING).size());
        assertEquals("ACTION_TEST_AGAIN_ON_DATA_IS_ENABLED_MODE", loggedItems().get(0).getUserAction());
    }

    /**
     * With an exception log stored, reaches the data-is-enabled panel while the check page fails,
     * then taps "test again" once it answers and waits until both uploads are through: the
     * exception logs go after the troubleshoot session.
     */
    private ConnectivityTroubleshooterActivity testAgainOnTheDataIsEnabledPanel() throws Exception {
        // Stores one exception log with the message SignalLost, so the device log upload has
        // something to send.
        new ExceptionSQLiteLogger(null, null, 0, 0).recordLogItem(ExceptionLogUtils.buildExceptionLog("SignalLost", ""));
        ConnectivityTroubleshooterActivity activity = showPanel(a -> { }, lte(), R.id.layout_tshooter_data_is_enabled);
        // Switched only after the panel is reached, so the first check fails and the test-again
        // check passes.
        backend.answerWith(Backend.ALIVE, 0);
        activity.findViewById(R.id.button_tshooter_data_is_enabled_test_again).performClick();
        // Waiting on the later upload also covers the session upload that goes before it.
        waitUntil("the uploads", () -> !backend.received(Backend.DEVICE_LOG).isEmpty());
        return activity;
    }

    /**
     * Starts the screen with the check page failing and the phone as setUp leaves it, gives the
     * modem's signal reading when one is asked for, and checks that only the expected panel shows.
     */
    private ConnectivityTroubleshooterActivity showPanel(Consumer<Activity> setUp, SignalStrength signal, int panel) {
        // When the test-launch flag is set, ALIVE is left answering so the tree's own fetch
        // succeeds.
        if (!DeviceClientApplication.isAppLaunchForTests()) {
            backend.answerWith(Backend.ALIVE, 503);
        }
        ConnectivityTroubleshooterActivity activity = start(null, setUp);
        // The reading is given after the screen starts, because the check registers for signal
        // updates only then.
        if (signal != null) {
            AppTestSupport.giveSignal(activity, signal);
        }
        waitUntil("the fail frame", () -> visible(activity, R.id.connection_fail_frame));
        for (int id : PANELS) {
            // The panel's resource name is the failure message, so a wrong panel is named in the
            // report.
            assertEquals(activity.getResources().getResourceEntryName(id), id == panel, visible(activity, id));
        }
        return activity;
    }

    /**
     * Creates the screen (from Diagnostic tools' "Test your connection" and Continue when no intent
     * is given), lets setUp prepare the phone, then shows it (which starts the check).
     */
    private static ConnectivityTroubleshooterActivity start(Intent intent, Consumer<Activity> setUp) {
        // Only `create` runs here, so setUp prepares the phone before `start` begins the check.
        ActivityController<ConnectivityTroubleshooterActivity> controller = Robolectric.buildActivity(
                ConnectivityTroubleshooterActivity.class,
                intent != null ? intent : AppTestSupport.connectionTestFromDiagnosticTools()).create();
        setUp.accept(controller.get());
        // Runs the rest of the lifecycle up to visible, which starts the check.
        return controller.start().postCreate(null).resume().visible().get();
    }

    private static void connectWifi(Activity activity) {
        // Sets Wi-Fi's connected state for TYPE_WIFI and leaves the active network as it was.
        shadowOf(activity.getSystemService(ConnectivityManager.class)).setNetworkInfo(ConnectivityManager.TYPE_WIFI,
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0,
                        true, NetworkInfo.State.CONNECTED));
    }

    /** A measured LTE reading, as a modem gives it. */
    private static SignalStrength lte() {
        return AppTestSupport.modemReading(new CellSignalStrengthGsm(),
                new CellSignalStrengthLte(-75, -95, -10, 100, Integer.MAX_VALUE, Integer.MAX_VALUE));
    }

    private static List<TroubleshootLogItem> loggedItems() {
        // Opens the troubleshoot log table and wraps any failure as IllegalStateException; an
        // error on close is ignored, so it cannot hide the result.
        TroubleshootLoggingSqlLiteDao dao = new TroubleshootLoggingSqlLiteDao(DCApplication.getContext());
        try {
            dao.open();
            return dao.selectAllLogItems();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        } finally {
            try {
                dao.close();
            } catch (Exception e) {
                // closing only
            }
        }
    }

    private static boolean visible(Activity activity, int id) {
        return visible(activity.findViewById(id));
    }

    private static boolean visible(View view) {
        return view.getVisibility() == View.VISIBLE;
    }

    /**
     * Casts every direct child to TextView, so a panel that held another kind of view would fail
     * here.
     */
    private static List<String> texts(Activity activity, int panel) {
        ViewGroup group = activity.findViewById(panel);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < group.getChildCount(); i++) {
            texts.add(((TextView) group.getChildAt(i)).getText().toString());
        }
        return texts;
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
