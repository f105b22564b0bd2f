/*
 * Maps TaskTypes values to background work and starts it. The activity-based execute runs content
 * loading and search as a ContentLoadingAsyncTask through AsyncTask.execute, and runs log
 * recording and log upload as plain Runnables on new threads. For content loading, a progress
 * notificator chosen by the silent flag decides whether a progress dialog is shown. A retry action
 * repeats the same execute call. The other overloads cover logging by activity name and the two
 * device-data loads. The find-us overloads always throw. The protected doExecute methods are the
 * only places where work is actually started, so subclasses can change dispatch there.
 */
package co.calralix.telkom.deviceclient.help.tasks.impl;

import android.app.Dialog;
import android.os.AsyncTask;
import android.os.Bundle;

import co.calralix.deviceclient.help.core.activities.BaseActivity;
import co.calralix.deviceclient.help.core.activities.IFindUsActivity;
import co.calralix.deviceclient.help.core.helpers.MapScope;
import co.calralix.deviceclient.help.core.logging.LoggingManager;
import co.calralix.deviceclient.help.core.logging.exceptions.ExceptionSQLiteLogger;
import co.calralix.deviceclient.help.core.logging.troubleshooting.TroubleshootSQLiteLogger;
import co.calralix.deviceclient.help.core.remoting.RemoteServiceManager;
import co.calralix.deviceclient.help.core.tasks.ProgressNotificator;
import co.calralix.deviceclient.help.core.tasks.ReplyAction;
import co.calralix.deviceclient.help.core.tasks.Task;
import co.calralix.deviceclient.help.core.tasks.TaskManager;
import co.calralix.deviceclient.help.core.tasks.TaskTypes;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.view.dialog.DialogManager;

public class TaskManagerImpl implements TaskManager {
    private RemoteServiceManager remoteServiceManager;
    private DialogManager dialogManager;
    private LoggingManager userInteractionLog;
    private ExceptionSQLiteLogger exceptionLog;
    private TroubleshootSQLiteLogger troubleshooterLog;

    public TaskManagerImpl(RemoteServiceManager remoteServiceManager,
                           DialogManager dialogManager,
                           LoggingManager userInteractionLog,
                           TroubleshootSQLiteLogger troubleshooterLog,
                           ExceptionSQLiteLogger exceptionLog) {
        this.remoteServiceManager = remoteServiceManager;
        this.dialogManager = dialogManager;
        this.userInteractionLog = userInteractionLog;
        this.troubleshooterLog = troubleshooterLog;
        this.exceptionLog = exceptionLog;
    }

    /**
     * An AsyncTask instance can execute only once, so every case constructs a fresh task, and a
     * retry must go through execute again.
     */
    protected void doExecuteAsyncTask(final AsyncTask asyncTask, final Bundle parameters) {
        asyncTask.execute(parameters);
    }

    /**
     * Each call starts a new unpooled thread and does not wait for it, so execute returns
     * immediately and failures stay in that thread.
     */
    protected void doExecuteRunnable(Runnable runnable) {
        new Thread(runnable).start();
    }

    @Override
    public void execute(TaskTypes taskType,
                        final BaseActivity callingActivity,
                        final Bundle params,
                        final boolean updateSilently) {
        // The notificator is built for every type, but only the content-loading cases pass it on.
        // Building it creates no dialog, since the dialog is made in onPreExecute.
        ProgressNotificator notificator = getNotificator(updateSilently, callingActivity);

        switch (taskType) {
            case LOADING_CONTENT:
                // The reply action re-enters execute with the same type, activity, params and
                // silent flag. A retry after a failed "top5" load therefore builds a new task and
                // a new notificator.
                doExecuteAsyncTask(new ContentLoadingAsyncTask("top5", callingActivity, dialogManager, remoteServiceManager, this, notificator, new ReplyAction() {
                    @Override
                    public void reply() {
                        TaskManagerImpl.this.execute(TaskTypes.LOADING_CONTENT, callingActivity, params, updateSilently);
                    }
                }), params);
                break;

            case SEND_USER_INTERACTION_LOG:
                // Only the activity's name is handed to the runnable, so the log thread keeps no
                // reference to the activity.
                doExecuteRunnable(new SendUserInteractionLogRunnableTask(callingActivity.getName(), dialogManager, userInteractionLog, params));
                break;

            case UPLOAD_LOGS:
                // The exception logger is passed as the runnable's logging manager.
                doExecuteRunnable(new UploadLogsRunnableTask(callingActivity, dialogManager, exceptionLog, params));
                break;

            case SEARCH:
                // Same flow as LOADING_CONTENT except for the "search" string, and the retry
                // repeats SEARCH.
                doExecuteAsyncTask(new ContentLoadingAsyncTask("search", callingActivity, dialogManager, remoteServiceManager, this, notificator, new ReplyAction() {
                    @Override
                    public void reply() {
                        TaskManagerImpl.this.execute(TaskTypes.SEARCH, callingActivity, params, updateSilently);
                    }
                }), params);
                break;
            // Only LOADING_CONTENT, SEND_USER_INTERACTION_LOG, UPLOAD_LOGS and SEARCH are handled
            // here; any other type throws.
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Each call returns a new notificator, so every execute gets its own dialog field and
     * concurrent loads do not dismiss each other's dialogs.
     */
    private ProgressNotificator getNotificator(boolean updateSilently, final BaseActivity callingActivity) {
        if (!updateSilently) {
            return new ProgressNotificator() {
                Dialog progressDialog;

                public void onPostExecute() {
                    // Guards against onPostExecute being called when no dialog was created, or
                    // after the dialog was already closed.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }
                }

                public void onPreExecute() {
                    // A null result from createProgressDialog is tolerated; in that case nothing
                    // is shown and onPostExecute does nothing.
                    progressDialog = dialogManager.createProgressDialog(callingActivity, callingActivity.getString(R.string.main_wait_message));
                    if (progressDialog != null) progressDialog.show();
                }
            };
        } else {
            // Silent mode gives both callbacks empty bodies, so content loads show no progress UI.
            return new ProgressNotificator() {
                @Override
                public void onPostExecute() {
                }

                @Override
                public void onPreExecute() {
                }
            };
        }
    }


    @Override
    public void execute(TaskTypes taskType, String callingActivityName, Bundle params) {
        switch (taskType) {
            case SEND_USER_INTERACTION_LOG:
                doExecuteRunnable(new SendUserInteractionLogRunnableTask(callingActivityName, dialogManager, userInteractionLog, params));
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }

    /**
     * Runs the task synchronously on the caller's thread, unlike the two doExecute methods above.
     */
    private void doExecuteTask(final Task task, final Bundle params) {
        task.perform(params);
    }

    @Override
    public void execute(TaskTypes taskType) {
        switch (taskType) {
            case LOAD_DEVICE_DATA:
                // The null Bundle is wrapped by varargs into a one-element array holding null, so
                // the task receives a parameter array of length 1 whose element is null.
                doExecuteAsyncTask(new DeviceInfoLoadingTask(remoteServiceManager), null);
                break;
            case LOAD_DEVICE_CSR_ID:
                doExecuteAsyncTask(new DeviceCsrIdLoadingTask(remoteServiceManager), null);
                break;
            default:
                throw new UnsupportedOperationException();
        }
    }

    @Override
    public void execute(TaskTypes taskType, IFindUsActivity findUsActivity, Bundle latLng, MapScope scope) {
        // Throws for every argument, whatever the task type.
        throw new UnsupportedOperationException();
    }

    @Override
    public void execute(TaskTypes taskType, IFindUsActivity findUsActivity, Bundle latLng, int zoomLevel) {
        // Like the MapScope overload, throws no matter what zoom level or type is given.
        throw new UnsupportedOperationException();
    }
}
