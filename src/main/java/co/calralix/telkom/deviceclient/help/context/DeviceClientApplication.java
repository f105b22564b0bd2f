/*
 * Sets up the process-wide state at start-up and serves as the singleton other code reaches
 * through getInstance, which throws until onCreate has run. onCreate first hooks crash logging,
 * then builds the device client context from a class name in resources. It publishes itself, the
 * context, the app id, the URLs and the version to DCApplication, queues the device-data load,
 * starts two services and schedules a daily status broadcast. getSystemService falls back to the
 * device client context for names of DeviceClientServices constants, which is how the task manager
 * is found. The service-wrapper setters copy each new wrapper into DCApplication as well, so both
 * places hold the same object.
 */
package co.calralix.telkom.deviceclient.help.context;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import co.calralix.deviceclient.help.core.connectivity.impl.AdditionalServiceWrapper;
import co.calralix.deviceclient.help.core.connectivity.impl.TelephonyServiceWrapper;
import co.calralix.deviceclient.help.core.connectivity.impl.WifiServiceWrapper;
import co.calralix.deviceclient.help.core.context.AbstractDeviceClientContext;
import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.context.DeviceClientServices;
import co.calralix.deviceclient.help.core.context.WdsDeviceInfo;
import co.calralix.deviceclient.help.core.helpers.ArticleFeedbackHelper;
import co.calralix.deviceclient.help.core.helpers.CachedImageLoader;
import co.calralix.deviceclient.help.core.helpers.preferences.DeviceDataSharedPreferencesHelper;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.deviceclient.help.core.logging.exceptions.ExceptionLogger;
import co.calralix.deviceclient.help.core.tasks.TaskManager;
import co.calralix.deviceclient.help.core.tasks.TaskTypes;
import co.calralix.deviceclient.help.core.utils.NotificationManagerUtils;
import co.calralix.telkom.deviceclient.help.R;
import co.calralix.telkom.deviceclient.help.receivers.StatusUpdateReceiver;
import co.calralix.telkom.deviceclient.help.services.ClearNotificationService;
import co.calralix.telkom.deviceclient.help.services.LogcatCheckService;

public class DeviceClientApplication extends Application {

    private static final String TAG = "WDS - DeviceClientApplication";

    /**
     * The default handler found when the app's code is loaded (on a device the system's, which ends
     * the process). It is taken once, so that a second start doesn't chain the app's own handler.
     */
    private static Thread.UncaughtExceptionHandler systemExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

    private static DeviceClientApplication instance;

    public static final int NOTIFICATION_SERVICE_ID = 1111;

    /**
     * Reset to false by clearState, so the next screen can run the connection check again.
     */
    public static boolean connectionAlreadyChecked = false;

    /**
     * Static UI flags live as long as the process; onTerminate puts these back to their initial
     * values.
     */
    public static boolean isFirstLoad = true;

    public static boolean phoneNumberDialogDismissed = false;

    /**
     * Set once, when the class loads, to the current wall-clock time in milliseconds.
     */
    public static long LATEST_INTERESTED_TIMESTAMP = System.currentTimeMillis();

    public Bundle exchangeBundle;
    private AdditionalServiceWrapper additionalServiceWrapper = new AdditionalServiceWrapper();
    private AbstractDeviceClientContext deviceClientContext;
    private String serviceHttpsUrl;
    private String serviceUrl;
    private ArticleFeedbackHelper afHelper = null;
    private CachedImageLoader cachedImageLoader = null;
    private boolean authenticated = false;
    /**
     * Placeholder with null fields and 0 until setDeviceInfo stores real data.
     */
    private WdsDeviceInfo deviceInfo = new WdsDeviceInfo(null, null, null, 0);

    private boolean needRelocate = false;
    private boolean suppressNotification = false;

    private TelephonyServiceWrapper telephonyServiceWrapper = new TelephonyServiceWrapper();
    private String versionName = null;
    private WifiServiceWrapper wifiServiceWrapper = new WifiServiceWrapper();

    /**
     * Required by tests
     */
    private static boolean isAppLaunchForTests = false;

    /**
     * Last manually sent device status message
     */
    private static String manualSendDeviceStatusMessage;

    private static NotificationManagerUtils notificationManagerUtils = null;

    public DeviceClientApplication() {
        exchangeBundle = new Bundle();
    }

    /**
     * Callers must not run before onCreate has assigned the instance; until then this throws
     * instead of returning null.
     */
    public static DeviceClientApplication getInstance() {
        if (instance == null) {
            throw new IllegalStateException("DeviceClientApplication object is not intialized");
        }
        return instance;
    }

    public static boolean isLargeScreen(Context context) {
        // Masks out only the size bits of screenLayout, so large and extra-large screens give true
        // while small and normal give false.
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isTelephonyServiceAvailable(Context context) {
        TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // True only for SIM_STATE_READY; an absent, locked or unknown SIM all give false.
        return telManager.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isAppLaunchForTests() {
        return isAppLaunchForTests;
    }

    public static String getManualSendDeviceStatusMessage() {
        return manualSendDeviceStatusMessage;
    }

    /**
     * Keeps the message in memory and also persists it through a new preferences helper, so
     * getInstance must already work.
     */
    public static void setManualSendDeviceStatusMessage(String message) {
        manualSendDeviceStatusMessage = message;
        getInstance().getDeviceDataSharedPreferencesHelper().saveManualSendDeviceStatusMessage(message);
    }

    public static NotificationManagerUtils getNotificationManagerUtils() {
        // Created lazily with the application as its context, so the first call also needs
        // onCreate to have run.
        if (notificationManagerUtils == null) {
            notificationManagerUtils = new NotificationManagerUtils(getInstance());
        }

        return notificationManagerUtils;
    }

    public static boolean isTestContext(Activity activity) {
        // Decides by the parent activity's string form, which starts with the test-case class name
        // when the activity runs under that harness.
        return activity.getParent().toString().startsWith("android.test.ActivityUnitTestCase");
    }

    public static void setAppLaunchForTestsFlag(boolean tested) {
        isAppLaunchForTests = tested;
    }

    /**
     * Starts a fresh feedback helper and marks that relocation is needed; the previous helper's
     * state is dropped.
     */
    public void clearState() {
        this.afHelper = new ArticleFeedbackHelper();
        this.needRelocate = true;
        connectionAlreadyChecked = false;
    }

    public AdditionalServiceWrapper getAdditionalServiceWrapper() {
        return this.additionalServiceWrapper;
    }

    /**
     * Logs on every call; returns null when the package lookup in onCreate failed.
     */
    public String getApplicationVersionName() {
        LogHelper.writeLogI(TAG, "VersionName: " + versionName);
        return this.versionName;
    }

    public AbstractDeviceClientContext getDeviceClientContext() {
        return this.deviceClientContext;
    }

    public DeviceDataSharedPreferencesHelper getDeviceDataSharedPreferencesHelper() {
        // Builds a new helper on each call instead of caching one.
        return new DeviceDataSharedPreferencesHelper(this);
    }

    public WdsDeviceInfo getDeviceInfo() {
        return this.deviceInfo;
    }

    public ArticleFeedbackHelper getFeedbackHelper() {
        return this.afHelper;
    }

    public CachedImageLoader getCachedImageLoader(){
        return  this.cachedImageLoader;
    }

    public boolean getNeedRelocate() {
        return this.needRelocate;
    }

    /**
     * Only setServiceHttpsUrl fills this; onCreate sends the URLs from resources to DCApplication,
     * not to these fields.
     */
    public String getServiceHttpsUrl() {
        return this.serviceHttpsUrl;
    }

    public String getServiceUrl() {
        return this.serviceUrl;
    }

    @Override
    public Object getSystemService(String name) {
        Object service = super.getSystemService(name);
        // Android returns null for names it doesn't know. A name such as "TASK_MANAGER" then
        // matches DeviceClientServices.TASK_MANAGER and is built by the device client context. A
        // name that matches no constant makes valueOf throw, which is swallowed, so the result
        // stays null. deviceClientContext must already be set when such a name is looked up.
        if (service == null) {
            try {
                DeviceClientServices serviceEnum = DeviceClientServices.valueOf(name);
                service = deviceClientContext.getApplicationService(serviceEnum);
            } catch (IllegalArgumentException e) {
            }
        }
        return service;
    }

    public TelephonyServiceWrapper getTelephonyServiceWrapper() {
        return this.telephonyServiceWrapper;
    }

    public WifiServiceWrapper getWifiServiceWrapper() {
        return this.wifiServiceWrapper;
    }

    public boolean isAuthenticated() {
        return this.authenticated;
    }

    public boolean isSuppressedNotification() {
        return this.suppressNotification;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Hooked first so that a crash in the rest of start-up is logged too.
        subscribeToUnhandledExceptions();
        instance = this;
        // Built before loadDeviceHubId, whose task-manager lookup goes through this context.
        deviceClientContext = constructDeviceClientContext();
        DCApplication.setApplication(instance);
        DCApplication.setContext(getApplicationContext());
        DCApplication.setAppId(getString(R.string.app_id));
        DCApplication.setServiceUrl(getString(R.string.url_preffix));
        DCApplication.setServiceHttpsUrl(getString(R.string.url_preffix_https));
        // Also reset by clearState.
        this.afHelper = new ArticleFeedbackHelper();
        this.cachedImageLoader = new CachedImageLoader();

        try {
            // Read from the installed package; on failure versionName stays null and start-up goes
            // on.
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
            DCApplication.setApplicationVersionName(versionName);
        } catch (PackageManager.NameNotFoundException e) {
            LogHelper.writeLogE(TAG, "Can not retreave versionNane", e);
        }

        loadDeviceHubId();

        // The notification-clearing and crash-detecting services are started only on API level
        // 14 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            startService(new Intent(this, ClearNotificationService.class));
            startService(new Intent(this, LogcatCheckService.class));
        }
        // The device status is pulled once a day; an inexact alarm lets the system batch it.
        ((AlarmManager) getSystemService(Context.ALARM_SERVICE)).setInexactRepeating(AlarmManager.RTC,
                System.currentTimeMillis() + AlarmManager.INTERVAL_DAY, AlarmManager.INTERVAL_DAY,
                PendingIntent.getBroadcast(this, 0, new Intent(this, StatusUpdateReceiver.class), 0));
    }

    private void loadDeviceHubId() {
        // Resolved through the getSystemService fallback above; each lookup gets a newly built
        // task manager from the device client context.
        TaskManager taskManager = (TaskManager) getSystemService(DeviceClientServices.TASK_MANAGER.toString());
        taskManager.execute(TaskTypes.LOAD_DEVICE_DATA);
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        // The platform calls onTerminate only in emulated processes, not on real devices; there a
        // new process starts from the fields' initial values instead.
        DeviceClientApplication.phoneNumberDialogDismissed = false;
        DeviceClientApplication.isFirstLoad = true;
    }

    /**
     * The new wrapper is also stored in DCApplication so both hold the same object; the telephony
     * and Wi-Fi setters below do the same.
     */
    public void setAdditionalServiceWrapper(AdditionalServiceWrapper service) {
        this.additionalServiceWrapper = service;
        DCApplication.setAdditionalServiceWrapper(service);
    }

    public void setAuthenticated(boolean value) {
        this.authenticated = value;
    }

    public void setDeviceClientContext(AbstractDeviceClientContext deviceClientContext) {
        this.deviceClientContext = deviceClientContext;
    }

    public void setDeviceInfo(WdsDeviceInfo info) {
        this.deviceInfo = info;
    }

    public void setNeedRelocate(boolean value) {
        this.needRelocate = value;
    }

    public void setServiceHttpsUrl(String serviceHttpsUrl) {
        this.serviceHttpsUrl = serviceHttpsUrl;
    }

    public void setServiceUrl(String serviceUrl) {
        this.serviceUrl = serviceUrl;
    }

    public void setSuppressNotification(boolean value) {
        this.suppressNotification = value;
    }

    public void setTelephonyServiceWrapper(TelephonyServiceWrapper wrapper) {
        this.telephonyServiceWrapper = wrapper;
        DCApplication.setTelephonyServiceWrapper(wrapper);
    }

    public void setWifiServiceWrapper(WifiServiceWrapper wrapper) {
        this.wifiServiceWrapper = wrapper;
        DCApplication.setWifiServiceWrapper(wrapper);
    }

    private AbstractDeviceClientContext constructDeviceClientContext() {
        // The class must exist, extend AbstractDeviceClientContext and have a public no-argument
        // constructor. Any failure, including a wrong type caught as ClassCastException, becomes
        // an IllegalStateException that stops onCreate.
        String className = getString(R.string.device_client_context_class);
        try {
            return (AbstractDeviceClientContext) Class.forName(className).newInstance();
        } catch (Exception e) {
            throw new IllegalStateException(String.format(
                    "Device Client Context class '%s' is not valid", className), e);
        }
    }

    private void subscribeToUnhandledExceptions() {
        // Uncaught exceptions are logged, then passed on to the handler that was there before the
        // app's code was loaded: on a device the system's, which ends the process.
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable ex) {
                LogHelper.writeLogE(TAG, ex.getMessage(), ex);
                ExceptionLogger.log(ex, null);
                // When no earlier handler existed, the exception goes no further after logging.
                if (systemExceptionHandler != null) {
                    systemExceptionHandler.uncaughtException(thread, ex);
                }
            }
        });
    }
}
