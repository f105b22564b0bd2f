/*
 * Menu of diagnostic tools: speed test, connection test and contact support. Each of the two tests
 * first shows a confirmation dialog and starts its screen only on the positive button. When the
 * screen is launched with the notification's send-status-update action, onCreate shows a
 * confirmation dialog whose positive button sends the device status marked as an on-demand agent
 * call. Every start hides the notification, and the hide button hides the app while showing it
 * again.
 */
package co.calralix.telkom.deviceclient.help.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import co.calralix.deviceclient.help.core.context.DeviceClientServices;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.activities.base.BaseMenuActivity;
import co.calralix.telkom.deviceclient.help.activities.helpers.HideHelper;
import co.calralix.telkom.deviceclient.help.activities.utils.NotificationUtils;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;
import co.calralix.telkom.deviceclient.help.eventtracker.controller.EventTrackerDataHelperController;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.InvocationMethod;
import co.calralix.telkom.deviceclient.help.view.dialog.DialogManager;
import co.calralix.telkom.deviceclient.help.view.dialog.impl.CustomStyleDialogBuilder;

public class DiagnosticToolsActivity extends BaseMenuActivity {

    private DeviceClientApplication clientApplication;
    private DialogManager dialogManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_diagnostic_tools);
        clientApplication = (DeviceClientApplication) getApplication();
        // The dialog manager is looked up by name through the application's getSystemService, and
        // the cast assumes the application registered it under that name.
        dialogManager = (DialogManager) clientApplication.getSystemService(DeviceClientServices.DIALOG_MANAGER
                .toString());
        // equals is called on the configured action, so an intent with a null action simply does
        // not match.
        if (DeviceClientApplication.getNotificationManagerUtils().getSendStatusUpdateAction().equals(getIntent().getAction())) {
            dialogManager.createSendStatusUpdateConfirmationDialog(this, new CustomStyleDialogBuilder.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which, View v) {
                    // Runs only when the user confirms; a new controller is built from the
                    // application for each send.
                    new EventTrackerDataHelperController(clientApplication).sendDeviceStatusEntity(InvocationMethod.AGENTONDEMAND);
                }
            }).show();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        NotificationUtils.hideNotification(this);
    }

    public void actionSpeedTest(View view) {
        // Both tests go through startActivityUsesNetwork, so the user confirms before the test
        // starts.
        startActivityUsesNetwork(SpeedTestActivity.class, R.string.dialog_mobile_network_speedtest_title,
                R.string.dialog_mobile_network_speedtest_message);
    }

    public void actionConnectionTest(View view) {
        startActivityUsesNetwork(ConnectivityTroubleshooterActivity.class,
                R.string.dialog_mobile_network_connectiontest_title,
                R.string.dialog_mobile_network_connectiontest_message);
    }

    public void actionContactSupport(View view) {
        startActivity(new Intent(this, ContactSupportActivity.class));
    }

    public void actionBack(View view) {
        onBackPressed();
    }

    public void actionHide(View view) {
        HideHelper.actionHideAndShowNotification(this);
    }

    /**
     * Shows a titled confirmation dialog; only the positive listener starts the given activity,
     * and the negative listener does nothing beyond what the dialog does itself. The class
     * parameter is final because the anonymous listener captures it.
     */
    public void startActivityUsesNetwork(final Class activity, int resIdDialogTitle, int resIdDialogMessage) {
        dialogManager.createBlankDialog(this, resIdDialogTitle, resIdDialogMessage, new CustomStyleDialogBuilder.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, View v) {
                // Starts the activity with the application context instead of this activity.
                startActivity(new Intent(getApplicationContext(), activity));
            }
        }, new CustomStyleDialogBuilder.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which, View v) {

            }
        }, true).show();
    }

    @Override
    public String getName() {
        return DiagnosticToolsActivity.class.getSimpleName();
    }
}
