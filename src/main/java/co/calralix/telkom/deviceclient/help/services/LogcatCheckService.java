/*
 * Background worker that reads error-level logcat output and reports app crashes to the event
 * tracker. getErrorMessages groups the lines of a crashed process, starting at a "FATAL EXCEPTION"
 * line, and hands each group to proceedSendingMessages. That method lets a group through only if
 * its timestamp is newer than the application-wide LATEST_INTERESTED_TIMESTAMP. sendMessageToET
 * then attaches memory and task details when the crash is recent. A static flag set while logcat
 * is being read makes onStart drop further start requests.
 */
package co.calralix.telkom.deviceclient.help.services;

import android.app.ActivityManager;
import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.SystemClock;
import android.widget.Toast;

import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.telkom.deviceclient.help.context.DeviceClientApplication;
import co.calralix.telkom.deviceclient.help.eventtracker.controller.EventTrackerDataHelperController;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class LogcatCheckService extends IntentService {

    private static final String TAG = LogcatCheckService.class.getSimpleName();

    private static final String FILE_NAME = "error_message";

    /**
     * "-v time" puts an "MM-dd HH:mm:ss.SSS" stamp at the start of each line, which getTimestamp
     * reads, and "*:E" keeps only error-level lines for all tags.
     */
    private static final String LOGCAT_COMMAND = "logcat -v time *:E";
    /**
     * Milliseconds; a crash up to 10 seconds old still gets a memory and task snapshot.
     */
    private static final int FRESHNESS_THRESHOLD = 10000;
    private static final int SLEEP_PERIOD = 10000;

    /**
     * Static, so it is shared by every instance; it stays true for as long as the read loop runs.
     */
    private static boolean isLogcatCurrentlyReading = false;

    /**
     * The pattern has no year, so getTimestamp fills the year in after parsing.
     */
    private SimpleDateFormat sdf = new SimpleDateFormat("MM-dd HH:mm:ss.SSS");
    private Handler handler;
    private StringBuilder message;
    private Context context;

    private String availableMemory = "N/A";
    private String isLowMemory = "N/A";
    private String runningApplicationList = "N/A";

    /**
     * Splits text into pieces of at most limit characters, with the array size rounded up: length
     * 25 with limit 10 gives 3 pieces of 10, 10 and 5 characters.
     */
    private static String[] splitByLimit(String text, int limit) {
        String[] ret = new String[(text.length() + limit - 1) / limit];
        int index = 0;
        for (int start = 0; start < text.length(); start += limit) {
            ret[index++] = text.substring(start, Math.min(text.length(), start + limit));
        }
        return ret;
    }

    public LogcatCheckService() {
        super(LogcatCheckService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Blocks this worker thread for as long as the read loop keeps going.
        getErrorMessages();
    }

    /**
     * Returns the live builder, which is emptied each time a new crash begins.
     */
    public StringBuilder getMessage() {
        return message;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created in onCreate, so the handler posts to the main thread; toastMes relies on this.
        handler = new Handler();
        context = getApplicationContext();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStart(Intent intent, int startId) {
        LogHelper.writeLogD(TAG, "onStart called");
        // While a read loop is running, a new start is dropped instead of being queued behind a
        // loop that does not return.
        if (!isLogcatCurrentlyReading) {
            super.onStart(intent, startId);
        }
    }

    private String getCrashedProcessId(String str) {
        int firstInd = str.indexOf('(');
        int lastInd = str.indexOf(')');
        return str.substring(firstInd + 1, lastInd);
    }

    // Continuously reads error-level logcat output and collects the lines of a crashed process.
    private void getErrorMessages() {
        // A placeholder id that the contains check compares against until the first crash line
        // sets a real id.
        String procId = "fakeid";
        message = new StringBuilder();
        boolean catchingStarted = false;
        LogHelper.writeLogD(TAG, "getErrorMessage() called");
        Process logcatProcess = null;
        try {
            logcatProcess = Runtime.getRuntime().exec(LOGCAT_COMMAND);
            BufferedReader reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
            isLogcatCurrentlyReading = true;
            String line;
            while (true) {
                // At end of stream logcat has ended: any crash still being collected is flushed, and
                // after 10 seconds logcat is started again and read from its start.
                if ((line = reader.readLine()) == null) {
                    if (catchingStarted) {
                        catchingStarted = false;
                        proceedSendingMessages(message.toString());
                    }
                    SystemClock.sleep(SLEEP_PERIOD);
                    logcatProcess.destroy();
                    logcatProcess = Runtime.getRuntime().exec(LOGCAT_COMMAND);
                    reader = new BufferedReader(new InputStreamReader(logcatProcess.getInputStream()));
                    continue;
                }
                if (line.contains("FATAL EXCEPTION")) {
                    LogHelper.writeLogE(TAG, "CRASH CATCHED");
                    // A new crash while a group is still open flushes that group first.
                    if (catchingStarted) {
                        proceedSendingMessages(message.toString());
                    }
                    catchingStarted = true;
                    // Clearing is safe because proceedSendingMessages was given a String copy.
                    message.delete(0, message.length());
                    procId = getCrashedProcessId(line);
                }
                // The FATAL line holds its own id, so it is the first line appended, and the group
                // starts with that line's timestamp for getTimestamp.
                if (line.contains(procId)) {
                    message.append(line).append("\n");
                } else if (catchingStarted && line.contains("E/")) {
                    catchingStarted = false;
                    proceedSendingMessages(message.toString());
                }
            }
        } catch (Exception e) {
            LogHelper.writeLogE(TAG, e.getMessage(), e);
        } finally {
            isLogcatCurrentlyReading = false;
            // Ending the logcat child also closes the stream the reader reads.
            if (logcatProcess != null) {
                logcatProcess.destroy();
            }
        }
    }

    /**
     * Parses the first 18 characters, for example "03-14 10:15:30.250", as a time in the current
     * year; a parse failure returns 0.
     */
    private long getTimestamp(String str) {
        String s = str.substring(0, 18);
        long result = 0;
        try {
            Date date = sdf.parse(s);
            // Date.setYear takes the year minus 1900.
            date.setYear(Calendar.getInstance().get(Calendar.YEAR) - 1900);
            result = date.getTime();
        } catch (ParseException e) {
            LogHelper.writeLogE(TAG, e.getMessage(), e);
        }
        return result;
    }

    private void proceedSendingMessages(String message) {
        LogHelper.writeLogD(TAG, "proceedSendingMessage called");
        long messageTimestamp = getTimestamp(message);
        LogHelper.writeLogD(TAG, "message timestamp: " + messageTimestamp + "\n" + "LATEST_INTERESTED_TIMESTAMP: "
                + DeviceClientApplication.LATEST_INTERESTED_TIMESTAMP);
        // Strictly greater, so a group with the same or an older stamp is dropped; this includes
        // groups read again after logcat restarts from the start of its buffer.
        if (messageTimestamp > DeviceClientApplication.LATEST_INTERESTED_TIMESTAMP) {
            sendMessageToET(message, messageTimestamp);
            DeviceClientApplication.LATEST_INTERESTED_TIMESTAMP = messageTimestamp;
        }
    }

    private void sendMessageToET(String message, long eventTimestamp) {
        LogHelper.writeLogD(TAG, "sendMessage to ET");
        // A live snapshot is only meaningful close to the crash; older events get "N/A" in all
        // three fields.
        long currentTimestamp = System.currentTimeMillis();
        if ((currentTimestamp - eventTimestamp) < FRESHNESS_THRESHOLD) {
            getMemoryInfo();
            getRunningApplicationList();
        } else {
            availableMemory = "N/A";
            isLowMemory = "N/A";
            runningApplicationList = "N/A";
        }

        // Sends the crash text, a fixed "N/A", a memory summary, the task list and the event time.
        new EventTrackerDataHelperController(this).sendCrashLogEntity(message, "N/A", "availableMem: " + availableMemory
                + ", isLowMemory: " + isLowMemory, runningApplicationList, eventTimestamp);

    }

    /**
     * Builds one line per running task, or keeps "N/A" when the list is empty.
     */
    private void getRunningApplicationList() {
        final ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        final List<ActivityManager.RunningTaskInfo> recentTasks = activityManager
                .getRunningTasks(Integer.MAX_VALUE);
        if (recentTasks.size() > 0) {
            runningApplicationList = "";
        } else {
            runningApplicationList = "N/A";
        }
        for (int i = 0; i < recentTasks.size(); i++) {
            runningApplicationList = runningApplicationList + "BaseActivity: "
                    + recentTasks.get(i).baseActivity.toShortString()
                    + ", ID: " + recentTasks.get(i).id
                    + ", Description: " + recentTasks.get(i).description
                    + "\n";
        }
    }

    /**
     * Stores available memory in bytes and the low-memory flag as text for the next report.
     */
    private void getMemoryInfo() {
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        activityManager.getMemoryInfo(mi);
        availableMemory = Long.toString(mi.availMem);
        isLowMemory = Boolean.toString(mi.lowMemory);

    }

    /**
     * Posts through the handler so the toast is shown on the main thread instead of the worker
     * thread.
     */
    @SuppressWarnings("unused")
    private void toastMes(final String mes) {
        LogHelper.writeLogD(TAG, "ToastMess");
        try {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(context, mes, Toast.LENGTH_LONG).show();
                }
            });
        } catch (Exception e) {
            LogHelper.writeLogE(TAG, e.getMessage(), e);
        }
    }

    /**
     * Appends the text to the app-private file named by FILE_NAME; failures on write and on close
     * are logged, not thrown.
     */
    @SuppressWarnings("unused")
    private void writeToFile(final String mes) {
        OutputStream fileWriter = null;
        try {
            fileWriter = context.openFileOutput(FILE_NAME, Context.MODE_APPEND);
            fileWriter.write(String.valueOf(mes).getBytes());
        } catch (IOException e) {
            LogHelper.writeLogE(TAG, "write file error", e);
        } finally {
            if (fileWriter != null) {
                try {
                    fileWriter.close();
                } catch (IOException e) {
                    LogHelper.writeLogE(TAG, "fail to close file", e);
                }
            }
        }
    }
}
