package co.calralix.telkom.deviceclient.help.view.dialog.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import co.calralix.deviceclient.help.core.helpers.preferences.DeviceDataSharedPreferencesHelper;
import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.activities.HomeActivity;
import standin.Backend;
import standin.EventTracker;

/** The phone number dialog, which the home screen shows over the app's first screen. */
@RunWith(RobolectricTestRunner.class)
public class EnterPhoneNumberDialogTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private final DeviceDataSharedPreferencesHelper preferences = new DeviceDataSharedPreferencesHelper(application);

    /**
     * The first number is one the lookup does not know, so only the number is stored. The second
     * is entered on a new dialog because a start shows the dialog only once per process, and it
     * should get CSR-100234.
     */
    @Test
    public void theLauncherStartShowsItAndOkStoresTheNumberAndItsCsrIdAndNoCsrIdForAnUnknownNumber() {
        Backend backend = AppTestSupport.backend();
        AppTestSupport.launch();

        enter(shownPhoneNumberDialog(), "0820000000");
        AppTestSupport.waitUntil("the lookup", () -> backend.received(EventTracker.CSR_LOOKUP).contains("0820000000"));
        // Run what the answer queued before checking; otherwise the null id could just mean the
        // answer had not been handled yet.
        AppTestSupport.waitForQueuedTasks();
        assertEquals("0820000000", preferences.getDeviceMsisdn());
        assertNull(preferences.getDeviceCsrId());

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        enter(new DialogManagerImpl().createEnterPhoneNumberDialog(home), "0821234567");
        AppTestSupport.waitUntil("the CSR id", () -> "CSR-100234".equals(preferences.getDeviceCsrId()));
    }

    @Test
    public void noThanksClosesItAndItDoesNotShowAgainInThatProcess() {
        AppTestSupport.backend();
        AppTestSupport.launch();
        Dialog dialog = shownPhoneNumberDialog();

        dialog.findViewById(R.id.button_refuse_msisdn).performClick();
        assertFalse(dialog.isShowing());
        // A second start in the same process must add no phone number dialog to the count.
        AppTestSupport.launch();
        assertEquals(1, phoneNumberDialogsShown());
        assertNull(preferences.getDeviceMsisdn());
    }

    @Test
    public void aStoredNumberKeepsItAway() {
        AppTestSupport.backend();
        preferences.saveDeviceMsisdn("0821234567");
        AppTestSupport.launch();
        assertEquals(0, phoneNumberDialogsShown());
    }

    private static Dialog shownPhoneNumberDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(1, phoneNumberDialogsShown());
        return dialog;
    }

    /**
     * This counts every dialog shown in the test, closed ones too; the phone number dialog is told
     * apart by its edit text.
     */
    private static long phoneNumberDialogsShown() {
        return ShadowDialog.getShownDialogs().stream()
                .filter(dialog -> dialog.findViewById(R.id.msisdn_start_pane_edit_text) != null).count();
    }

    private static void enter(Dialog dialog, String number) {
        // The dialog from createEnterPhoneNumberDialog has not been shown yet; showing it first
        // lets the last check prove that OK closed it.
        dialog.show();
        ((EditText) dialog.findViewById(R.id.msisdn_start_pane_edit_text)).setText(number);
        dialog.findViewById(R.id.button_ok_msisdn).performClick();
        assertFalse(dialog.isShowing());
    }
}
