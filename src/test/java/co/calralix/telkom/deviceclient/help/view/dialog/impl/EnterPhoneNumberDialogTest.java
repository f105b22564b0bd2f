package co.calralix.telkom.deviceclient.help.view.dialog.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Looper;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.atomic.AtomicBoolean;

import co.calralix.deviceclient.help.core.activities.BaseActivity;
import co.calralix.deviceclient.help.core.context.DeviceClientServices;
import co.calralix.deviceclient.help.core.helpers.preferences.DeviceDataSharedPreferencesHelper;
import co.calralix.telkom.deviceclient.help.AppTestSupport;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.activities.HomeActivity;
import co.calralix.telkom.deviceclient.help.view.dialog.DialogManager;
import standin.Backend;
import standin.EventTracker;

@RunWith(RobolectricTestRunner.class)
public class EnterPhoneNumberDialogTest {

    private final Application application = RuntimeEnvironment.getApplication();

    @Test
    public void okStoresTheNumberAndItsCsrIdAndNoCsrIdForAnUnknownNumber() {
        Backend backend = AppTestSupport.backend();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        DeviceDataSharedPreferencesHelper preferences = new DeviceDataSharedPreferencesHelper(application);

        enter(home, "0820000000");
        AppTestSupport.waitUntil("the lookup", () -> backend.received(EventTracker.CSR_LOOKUP).contains("0820000000"));
        AtomicBoolean tasksDone = new AtomicBoolean();
        AsyncTask.SERIAL_EXECUTOR.execute(() -> tasksDone.set(true));
        AppTestSupport.waitUntil("the lookup task", tasksDone::get);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("0820000000", preferences.getDeviceMsisdn());
        assertNull(preferences.getDeviceCsrId());

        enter(home, "0821234567");
        AppTestSupport.waitUntil("the CSR id", () -> "CSR-100234".equals(preferences.getDeviceCsrId()));
    }

    private void enter(BaseActivity caller, String number) {
        DialogManager dialogs = (DialogManager) application.getSystemService(DeviceClientServices.DIALOG_MANAGER.toString());
        Dialog dialog = dialogs.createEnterPhoneNumberDialog(caller);
        dialog.show();
        ((EditText) dialog.findViewById(R.id.msisdn_start_pane_edit_text)).setText(number);
        dialog.findViewById(R.id.button_ok_msisdn).performClick();
        assertFalse(dialog.isShowing());
    }
}
