/*
 * Builds event-tracker payloads from device, network, location and stored preference data, and
 * hands each serialized payload to a background service through an Intent. Each public send method
 * creates an entity and fills it through prepareBaseEventEntity (which first calls
 * prepareBackboneEventEntity) or through prepareBackboneEventEntity alone. It then stamps a UTC
 * create date and passes the type name and serialized data to startEventTrackerFacadeService.
 * startSendingStoredEntities starts a separate communication service instead. The two static
 * formatters are shared by all instances and threads and are only touched inside static
 * synchronized methods. Only device status collection runs on an AsyncTask; the other send methods
 * do their work on the caller's thread.
 */
package co.calralix.telkom.deviceclient.help.eventtracker.controller;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;

import co.calralix.deviceclient.help.core.connectivity.impl.TelephonyManagerHelper;
import co.calralix.deviceclient.help.core.context.DCApplication;
import co.calralix.deviceclient.help.core.helpers.DeviceDataHelper;
import co.calralix.deviceclient.help.core.helpers.preferences.DeviceDataSharedPreferencesHelper;
import co.calralix.deviceclient.help.core.logging.LogHelper;
import co.calralix.telkom.deviceclient.help.eventtracker.EventTrackerCommunicationService;
import co.calralix.telkom.deviceclient.help.eventtracker.EventTrackerFacadeService;
import co.calralix.telkom.deviceclient.help.eventtracker.dao.entities.EventTrackerEntityType;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.BackfillArticlesEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.CrashLogEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.DeviceContextEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.DeviceDefaultEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.DeviceStatusEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.SpeedTestEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.BackboneEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.BaseEventEntity;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.base.InvocationMethod;
import co.calralix.telkom.deviceclient.help.eventtracker.domain.particle.ConnectionConfigurationParticle;
import co.calralix.telkom.deviceclient.help.eventtracker.location.requester.ILocationUpdateRequester;
import co.calralix.telkom.deviceclient.help.eventtracker.location.requester.LocationUpdateRequesterImpl;
import co.calralix.telkom.deviceclient.help.eventtracker.utils.ApnSettingsHelper;
import co.calralix.telkom.deviceclient.help.eventtracker.utils.LocationConstants;

import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class EventTrackerDataHelperController {
    private static final String TAG = EventTrackerDataHelperController.class.getSimpleName();

    /**
     * The unquoted Z pattern letter writes the numeric offset of the default time zone, so 0 ms in
     * a UTC+2 zone gives "1970-01-01T02:00:00.000+0200".
     */
    private static final SimpleDateFormat DATE_FORMAT = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ");
    /**
     * Here 'Z' is a quoted literal, so the text is only a true UTC stamp once the static block
     * below sets the UTC zone; then 0 ms gives "1970-01-01T00:00:00.000Z".
     */
    private static final SimpleDateFormat DATE_FORMAT_ETv3_SUPPORTED = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'");

    static {
        // A failure here is only logged, so class loading still completes and the formatter keeps
        // the default zone.
        try {
            DATE_FORMAT_ETv3_SUPPORTED.setTimeZone(TimeZone.getTimeZone("UTC"));
        } catch (Exception e) {
            LogHelper.writeLogE(TAG, e.getMessage(), e);
        }
    }

    private final Context context;
    private final DeviceDataSharedPreferencesHelper deviceDataSharedPreferencesHelper;
    /**
     * Supplies the last known fix that prepareBaseEventEntity attaches when it is recent enough.
     */
    private final ILocationUpdateRequester locationRequester;

    /**
     * The context is kept to start both services later and to build the preferences and location
     * helpers.
     */
    public EventTrackerDataHelperController(Context context) {
        this.context = context;
        this.deviceDataSharedPreferencesHelper = new DeviceDataSharedPreferencesHelper(context);
        this.locationRequester = new LocationUpdateRequesterImpl(context);
    }

    /**
     * Uses the full base preparation, so the crash event also gets battery, connection, hub id and
     * possibly location; createtime is epoch milliseconds from the caller, not the send time.
     */
    public void sendCrashLogEntity(String stackTrace, String crashedApplication, String memoryUsage, String runningApplications, long createtime) {
        CrashLogEventEntity eventEntity = prepareBaseEventEntity(new CrashLogEventEntity());
        eventEntity.setStackTrace(stackTrace);
        eventEntity.setCrashedApplication(crashedApplication);
        eventEntity.setMemoryUsage(memoryUsage);
        eventEntity.setRunningApplications(runningApplications);
        eventEntity.setCreateDate(formatTimeETv3Supported(createtime));
        startEventTrackerFacadeService(EventTrackerEntityType.CRASH_LOG, eventEntity.serialize());
    }

    /**
     * Like the crash event, the create date comes from the caller's createtime, formatted in UTC.
     */
    public void sendSpeedTestEntity(String downloadSpeed, String uploadSpeed, long createtime, InvocationMethod invocationMethod) {
        SpeedTestEventEntity eventEntity = prepareBaseEventEntity(new SpeedTestEventEntity());
        eventEntity.setUploadSpeed(uploadSpeed);
        eventEntity.setDownloadSpeed(downloadSpeed);
        eventEntity.setCreateDate(formatTimeETv3Supported(createtime));
        eventEntity.setInvocationMethod(invocationMethod);
        startEventTrackerFacadeService(EventTrackerEntityType.SPEED_TEST, eventEntity.serialize());
    }


    /**
     * Skips the whole event when no subscriber id is stored; otherwise gathers device, telephony,
     * network and APN data on a background AsyncTask and starts the facade service from that
     * thread.
     */
    public void sendDeviceStatusEntity(InvocationMethod invocationMethod) {
        // read before the background task starts
        final String subscriberGuid = deviceDataSharedPreferencesHelper.getDeviceCsrId();

        // Only null is rejected, so an empty stored id still produces an event.
        if (subscriberGuid == null) {
            LogHelper.writeLogD(TAG, "sendDeviceStatusEntity subscriberGuid == null, so don`t send device status to ETv3");
        } else {

            new AsyncTask<Void, Void, Void>() {
                @Override
                protected Void doInBackground(Void... params) {
                    // Only the backbone step runs, so this event carries no battery level, hub id
                    // or location.
                    DeviceStatusEventEntity eventEntity = prepareBackboneEventEntity(new DeviceStatusEventEntity());

                    final ConnectionConfigurationParticle connectionConfiguration = new ConnectionConfigurationParticle();
                    // Each Boolean becomes "TRUE", "FALSE" or null through gmapiComplianceBoolean.
                    connectionConfiguration.setIsDataRoamingEnabled(gmapiComplianceBoolean(DeviceDataHelper.isDataRoamingEnabled()));
                    connectionConfiguration.setIsMobileDataEnabled(gmapiComplianceBoolean(DeviceDataHelper.isMobileDataEnabled()));
                    connectionConfiguration.setIsWifiEnabled(gmapiComplianceBoolean(DeviceDataHelper.isWifiEnabled()));

                    eventEntity.setSubscriberGuid(subscriberGuid);
                    eventEntity.setInvocationMethod(invocationMethod);
                    eventEntity.setCreateDate(getCurrentFormattedTimeETv3Supported());

                    // DEVICE SPEC START
                    eventEntity.setDeviceManufacturer(Build.MANUFACTURER);
                    eventEntity.setDeviceName(Build.MODEL);
                    eventEntity.setDeviceBrand(Build.BRAND);
                    // A blank IMEI is sent as null rather than as an empty or whitespace string.
                    eventEntity.setIMEI(getEmptyStringAsNull(DeviceDataHelper.getIMEI()));
                    // DEVICE SPEC END

                    // DEVICE SOFTWARE START
                    eventEntity.setOsName("Android");
                    eventEntity.setOsVersion(Build.VERSION.RELEASE);
                    // DEVICE SOFTWARE END

                    // TELEPHONY INFO START
                    eventEntity.setIMSI(getEmptyStringAsNull(DeviceDataHelper.getIMSI()));
                    eventEntity.setMCC(DeviceDataHelper.mccMncFailValueToNullString(DeviceDataHelper.getMCC()));
                    eventEntity.setMNC(DeviceDataHelper.mccMncFailValueToNullString(DeviceDataHelper.getMNC()));
                    eventEntity.setNetworkName(getEmptyStringAsNull(DeviceDataHelper.getOperatorName()));
                    // TELEPHONY INFO END

                    // NETWORK STATE START
                    eventEntity.setSignalStrength(getSignalStrength());
                    eventEntity.setIsRoaming(gmapiComplianceBoolean(DeviceDataHelper.isRoaming()));
                    eventEntity.setDataBearer(getEmptyStringAsNull(DeviceDataHelper.getDataBearer()));
                    eventEntity.setConnectionConfiguration(connectionConfiguration);
                    // NETWORK STATE END

                    // APN SETTINGS START
                    eventEntity.setApnSettings(ApnSettingsHelper.getApnSettings(context));
                    // APN SETTINGS END

                    startEventTrackerFacadeService(EventTrackerEntityType.DEVICE_STATUS, eventEntity.serialize());
                    return null;
                }
            }.execute();
        }
    }

    /**
     * Runs synchronously on the caller's thread and sets no subscriber id, unlike the status and
     * context events.
     */
    public void sendDeviceDefaultEntity() {
        DeviceDefaultEventEntity eventEntity = prepareBackboneEventEntity(new DeviceDefaultEventEntity());
        eventEntity.setIMEI(getEmptyStringAsNull(DeviceDataHelper.getIMEI()));
        eventEntity.setDeviceManufacturer(Build.MANUFACTURER);
        eventEntity.setDeviceName(Build.MODEL);
        eventEntity.setDeviceBrand(Build.BRAND);
        eventEntity.setOsName("Android");
        eventEntity.setOsVersion(Build.VERSION.RELEASE);
        eventEntity.setIMSI(getEmptyStringAsNull(DeviceDataHelper.getIMSI()));
        eventEntity.setMCC(DeviceDataHelper.mccMncFailValueToNullString(DeviceDataHelper.getMCC()));
        eventEntity.setMNC(DeviceDataHelper.mccMncFailValueToNullString(DeviceDataHelper.getMNC()));
        eventEntity.setNetworkName(getEmptyStringAsNull(DeviceDataHelper.getOperatorName()));
        eventEntity.setCreateDate(getCurrentFormattedTimeETv3Supported());
        startEventTrackerFacadeService(EventTrackerEntityType.DEVICE_DEFAULT, eventEntity.serialize());
    }

    /**
     * Unlike sendDeviceStatusEntity, this sends even when the stored subscriber id is null;
     * backfillTopicsSize is sent unchanged as the count.
     */
    public void sendBackfillTopicsEntity(int backfillTopicsSize) {
        BackfillArticlesEventEntity eventEntity = prepareBackboneEventEntity(new BackfillArticlesEventEntity());
        eventEntity.setSubscriberGuid(deviceDataSharedPreferencesHelper.getDeviceCsrId());
        eventEntity.setIMEI(getEmptyStringAsNull(DeviceDataHelper.getIMEI()));
        eventEntity.setDeviceBrand(Build.MANUFACTURER);
        eventEntity.setDeviceName(Build.MODEL);
        eventEntity.setOsName("Android");
        eventEntity.setOsVersion(Build.VERSION.RELEASE);
        eventEntity.setIMSI(getEmptyStringAsNull(DeviceDataHelper.getIMSI()));
        eventEntity.setMCC(DeviceDataHelper.mccMncFailValueToNullString(DeviceDataHelper.getMCC()));
        eventEntity.setMNC(DeviceDataHelper.mccMncFailValueToNullString(DeviceDataHelper.getMNC()));
        eventEntity.setNetworkName(getEmptyStringAsNull(DeviceDataHelper.getOperatorName()));
        eventEntity.setBackfillCount(backfillTopicsSize);
        eventEntity.setCreateDate(getCurrentFormattedTimeETv3Supported());
        startEventTrackerFacadeService(EventTrackerEntityType.HELPTOPICSBACKFILL, eventEntity.serialize());
    }

    /**
     * Sends with whatever subscriber id is stored, null included, plus the articles list from a
     * new DeviceContextController.
     */
    public void sendDeviceContextEntity() {
        DeviceContextEventEntity eventEntity = prepareBackboneEventEntity(new DeviceContextEventEntity());
        eventEntity.setSubscriberGuid(deviceDataSharedPreferencesHelper.getDeviceCsrId());
        DeviceContextController deviceContextController = new DeviceContextController();
        eventEntity.setMostRecentArticles(deviceContextController.getMostRecentArticles());
        eventEntity.setCreateDate(getCurrentFormattedTimeETv3Supported());
        startEventTrackerFacadeService(EventTrackerEntityType.DEVICE_CONTEXT, eventEntity.serialize());
    }

    /**
     * Starts the communication service with the caller's simple class name under KEY_CALLER_NAME;
     * a null caller throws NullPointerException before the service is started.
     */
    public void startSendingStoredEntities(Object caller) {
        LogHelper.writeLogD(TAG, "startSendingStoredEntities");
        Intent startETCSIntent = new Intent(context, EventTrackerCommunicationService.class);
        startETCSIntent.putExtra("KEY_CALLER_NAME", caller.getClass().getSimpleName());
        context.startService(startETCSIntent);
    }

    private boolean isExpired(Location location) {
        // Logs the fix age in milliseconds as text.
        LogHelper.writeLogD(TAG, System.currentTimeMillis() - location.getTime() + "");
        // A fix older than ten minutes counts as expired. A fix time in the future gives a
        // negative age and counts as fresh.
        return System.currentTimeMillis() - location.getTime() > LocationConstants.LOCATION_DATA_EXPIRED;
    }

    /**
     * Sets the app id first, then the base fields; latitude and longitude stay unset when there is
     * no fix or the fix is expired. The network name here is the raw operator name, whereas the
     * backbone-only senders turn a blank name into null.
     */
    private <T extends BaseEventEntity> T prepareBaseEventEntity(T eventEntity) {
        prepareBackboneEventEntity(eventEntity);
        eventEntity.setConnectionType(DeviceDataHelper.getNetworkConnectionType());
        eventEntity.setNetworkName(DeviceDataHelper.getOperatorName());
        eventEntity.setDeviceHubId(deviceDataSharedPreferencesHelper.getDeviceHubId());
        eventEntity.setOsVersion(DeviceDataHelper.getAndroidVersion());
        eventEntity.setBatteryLevel(DeviceDataHelper.getBatteryLevel());
        eventEntity.setSubscriberGuid(deviceDataSharedPreferencesHelper.getDeviceCsrId());

        final Location location = locationRequester.getLastKnownLocation();
        if (location != null && !isExpired(location)) {
            eventEntity.setLatitude(String.valueOf(location.getLatitude()));
            eventEntity.setLongitude(String.valueOf(location.getLongitude()));
        }
        return eventEntity;
    }

    /**
     * The only field every event type shares is the application id.
     */
    private <T extends BackboneEventEntity> T prepareBackboneEventEntity(T eventEntity) {
        eventEntity.setAppId(DeviceDataHelper.getApplicationId());
        return eventEntity;
    }

    /**
     * The type goes in as the enum constant name, for example "CRASH_LOG", under "event_type", and
     * the serialized entity goes under "event_data"; these keys are what the started service is
     * given.
     */
    private void startEventTrackerFacadeService(EventTrackerEntityType eventType, String eventData) {
        Intent startETFSIntent = new Intent(context, EventTrackerFacadeService.class);
        startETFSIntent.putExtra("event_type", eventType.name());
        startETFSIntent.putExtra("event_data", eventData);
        // The logged text is the Intent's string form, which need not show the extras.
        LogHelper.writeLogI(TAG, "startEventTrackerFacadeService data:" + startETFSIntent);
        context.startService(startETFSIntent);
    }

    // The formatters are shared by every thread that builds an event, so each use holds the lock.
    private static synchronized String formatTime(long time) {
        // java.sql.Date extends java.util.Date, so the full millisecond instant is formatted, not
        // just the day.
        return DATE_FORMAT.format(new Date(time));
    }

    private static synchronized String formatTimeETv3Supported(long time) {
        return DATE_FORMAT_ETv3_SUPPORTED.format(new Date(time));
    }

    /**
     * Gives local time with a numeric offset, unlike the UTC form that every event above uses for
     * its create date.
     */
    public static String getCurrentFormattedTime() {
        return formatTime(System.currentTimeMillis());
    }

    public static String getCurrentFormattedTimeETv3Supported() {
        return formatTimeETv3Supported(System.currentTimeMillis());
    }

    /**
     * Example: Boolean.TRUE gives "TRUE", Boolean.FALSE gives "FALSE", and null stays null so the
     * field can stay empty.
     */
    private static String gmapiComplianceBoolean(Boolean bool) {
        return bool != null ? String.valueOf(bool).toUpperCase() : null;
    }

    /**
     * Reads from the application context rather than the instance field so the method can be
     * static; it returns null unless the SIM state is READY, otherwise the helper's signal level
     * as a string.
     */
    public static String getSignalStrength() {
        TelephonyManager telephonyManager = (TelephonyManager) DCApplication.getContext().getSystemService(Context.TELEPHONY_SERVICE);
        return telephonyManager.getSimState() != TelephonyManager.SIM_STATE_READY ? null : String.valueOf(new TelephonyManagerHelper(telephonyManager).getSignalLevel());
    }

    /**
     * Whitespace-only input such as "  " becomes null; null stays null, and any other text, for
     * example " ab ", is returned untrimmed.
     */
    private static String getEmptyStringAsNull(String s) {
        return s != null && s.trim().length() == 0 ? null : s;
    }

}
