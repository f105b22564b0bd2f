/*
 * Sends both log stores to the server in turn on the calling thread: the troubleshooting log
 * first, which needs the activity, then the exception log, which takes no arguments. The logging
 * manager and bundle kept by the constructor are not read in run().
 */
package co.calralix.telkom.deviceclient.help.tasks.impl;

import android.app.Activity;
import android.os.Bundle;

import co.calralix.deviceclient.help.core.logging.LoggingManager;
import co.calralix.deviceclient.help.core.logging.exceptions.ExceptionLogItem;
import co.calralix.deviceclient.help.core.logging.exceptions.ExceptionLogUploader;
import co.calralix.deviceclient.help.core.logging.troubleshooting.TroubleshootLogUploader;
import co.calralix.telkom.deviceclient.help.view.dialog.DialogManager;

/**
 * Uploads the troubleshooting and exception logs to the server.
 */
public class UploadLogsRunnableTask implements Runnable {
    private Bundle bundle;
    private Activity callingActivity;
    private LoggingManager<ExceptionLogItem> loggingManager;

    public UploadLogsRunnableTask(Activity callingActivity,
                                  DialogManager dialogManager,
                                  LoggingManager<ExceptionLogItem> loggingManager,
                                  Bundle bundle) {
        this.callingActivity = callingActivity;
        this.loggingManager = loggingManager;
        this.bundle = bundle;
    }

    @Override
    public void run() {

        // Runs first; if it throws, the exception log upload below is skipped.
        TroubleshootLogUploader.uploadToServer(callingActivity);

        ExceptionLogUploader.uploadToServer();
    }
}
