/*
 * Turns the extras of one user action into a single log item and stores it through the logging
 * manager. When run() executes, it reads the manufacturer and device hub id from the device info,
 * takes the network and problem fields from an optional nested "deviceHubData" bundle, and takes
 * the action, details, search, contact, device and store values from the top-level bundle. Nothing
 * is read until run() is called. A storage failure is rethrown as an unchecked exception.
 */
package co.calralix.telkom.deviceclient.help.tasks.impl;

import android.os.Bundle;

import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.exceptions.PersistenceException;
import co.calralix.deviceclient.help.core.logging.DeviceHubData;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.logging.LogItemAction;
import co.calralix.deviceclient.help.core.logging.LoggingManager;
import co.calralix.deviceclient.help.core.logging.interaction.LogItem;
import co.calralix.telkom.deviceclient.help.view.dialog.DialogManager;

/**
 * Builds a user interaction log item from the given bundle and records it
 * through the logging manager.
 */
public class SendUserInteractionLogRunnableTask implements Runnable {
    private Bundle bundle;
    private DialogManager dialogManager;
    private LoggingManager loggingManager;
    private String callingActivityName;

    /**
     * The bundle is kept by reference, so anything written into it before run() starts is what
     * gets logged.
     */
    public SendUserInteractionLogRunnableTask(String callingActivityName,
                                              DialogManager dialogManager,
                                              LoggingManager<LogItem> loggingManager,
                                              Bundle bundle) {
        this.callingActivityName = callingActivityName;
        this.dialogManager = dialogManager;
        this.loggingManager = loggingManager;
        this.bundle = bundle;
    }

    @Override
    public void run() {
        // getBundle returns null when the key is missing or holds a different type, which leads to
        // the else branch below.
        Bundle deviceHubDataBundle = bundle.getBundle("deviceHubData");
        DeviceHubData deviceHubData;

        // Device info is read at run time rather than at construction, so the item reflects the
        // values current when the thread runs.
        String manufacturerHubId = DCApplication.getDeviceInfo().getManufacturer();
        String deviceHubId = DCApplication.getDeviceInfo().getDeviceHubId();

        if (deviceHubDataBundle != null) {
            deviceHubData = new DeviceHubData(manufacturerHubId, deviceHubId,
                    deviceHubDataBundle.getString("networkId"),
                    deviceHubDataBundle.getString("problemType"),
                    deviceHubDataBundle.getString("problemSubType"),
                    deviceHubDataBundle.getString("articleId"));
        } else {
            // Without the nested bundle the item is still recorded, with only the two device ids
            // filled and the four network and problem fields null.
            deviceHubData = new DeviceHubData(manufacturerHubId, deviceHubId, null, null, null, null);
        }
        // The "action" entry must hold a LogItemAction or null; any other stored type makes this
        // cast throw ClassCastException before anything is recorded.
        LogItem userLogItem = LogHelper.createLogItem(callingActivityName,
                (LogItemAction) bundle.get("action"),
                bundle.getString("details"),
                deviceHubData,
                bundle.getString("search"),
                bundle.getString("contactType"),
                bundle.getString("deviceName"),
                bundle.getString("selectedStoreId"));
        try {
            loggingManager.recordLogItem(userLogItem);
        } catch (PersistenceException e) {
            // When started by TaskManagerImpl.doExecuteRunnable, this exception ends that
            // background thread and goes to the thread's uncaught-exception handler, not to the
            // caller.
            throw new RuntimeException(e);
        }
    }
}
