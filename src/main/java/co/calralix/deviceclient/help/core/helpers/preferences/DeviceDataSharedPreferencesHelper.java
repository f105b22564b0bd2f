/*
 * Keeps device and user settings in one private Android SharedPreferences file, with a save and
 * get method per key that delegate to the inner wrapper. Getters fall back to a per-key default
 * when the key is absent, and string saves substitute that same default when given null. Every
 * write goes through commit(), so it reaches storage before the save method returns. Context-queue
 * entries are the exception to the fixed keys: the caller supplies the key.
 */
package co.calralix.deviceclient.help.core.helpers.preferences;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceDataSharedPreferencesHelper {

    /**
     * Wraps one SharedPreferences handle; each method opens a fresh editor and commits a single
     * value.
     */
    private class SharedPreferencesUtils {
        private static final String STORAGE_NAME = "device_data_preferences";

        private SharedPreferences sharedPreferences;

        public SharedPreferencesUtils(Context context) {
            // The file is looked up by name, so every helper instance, whatever Context built it,
            // reads and writes the same data.
            sharedPreferences = context.getSharedPreferences(STORAGE_NAME, Context.MODE_PRIVATE);
        }

        public void saveString(String key, String value, String defaultValue) {
            // When the default is also null, putString stores null, which SharedPreferences treats
            // as removing the key; the next read then returns the reader's default.
            if (value == null) value = defaultValue;

            // commit() blocks until the write finishes, and its success flag is dropped here, so a
            // failed write goes unreported.
            sharedPreferences.edit().putString(key, value).commit();
        }

        public String retrieveString(String key, String defaultValue) {
            return sharedPreferences.getString(key, defaultValue);
        }

        /**
         * A long can't be null, so the value is written as given; saving -1 for the GPS timestamp
         * reads back exactly like a key that was never set.
         */
        public void saveLong(String key, long value, long defaultValue) {
            sharedPreferences.edit().putLong(key, value).commit();
        }

        public long retrieveLong(String key, long defaultValue) {
            return sharedPreferences.getLong(key, defaultValue);
        }

        /**
         * Ints are written as given; the default only matters on read, where the caller passes it
         * in.
         */
        public void saveInt(String key, int value) {
            sharedPreferences.edit().putInt(key, value).commit();
        }

        public int retrieveInt(String key, int defaultValue) {
            return sharedPreferences.getInt(key, defaultValue);

        }
    }


    //=========================================================================================
    //                                    CONSTANTS
    //=========================================================================================

    public static final long DEFAULT_LAST_KNOWN_GPS_TIMESTAMP = -1;

    /**
     * Public so callers can compare a returned value with the default to tell "never set" from a
     * real entry.
     */
    public static final String DEFAULT_USER_FIRST_NAME = "noname";
    public static final String DEFAULT_USER_LAST_NAME = "";
    public static final String DEFAULT_USER_EMAIL = "no@email.com";
    /**
     * These null defaults mean saving null removes the entry and the matching getter returns null,
     * so callers of the MSISDN, CSR id and GPS getters must handle null.
     */
    public static final String DEFAULT_DEVICE_MSISDN = null;

    public static final String DEFAULT_DEVICE_CSR_ID = null;

    public static final String DEFAULT_LAST_KNOWN_GPS = null;

    /**
     * These strings are the stored keys themselves; changing one orphans values already saved
     * under the old key.
     */
    private static final String PREFERENCE_USER_FIRST_NAME = "PREFERENCE_USER_FIRST_NAME";
    private static final String PREFERENCE_USER_LAST_NAME = "PREFERENCE_USER_LAST_NAME";
    private static final String PREFERENCE_USER_EMAIL = "PREFERENCE_USER_EMAIL";
    private static final String PREFERENCE_DEVICE_MSISDN = "PREFERENCE_DEVICE_MSISDN";
    private static final String PREFERENCE_DEVICE_CSR_ID = "PREFERENCE_DEVICE_CSR_ID";

    private static final String PREFERENCE_LAST_KNOWN_GPS = "PREFERENCE_LAST_KNOWN_GPS";
    private static final String PREFERENCE_LAST_KNOWN_GPS_TIMESTAMP = "PREFERENCE_LAST_KNOWN_GPS_TIMESTAMP";

    /**
     * Authorization state and user type have no default constant here: each read supplies its own.
     */
    private static final String PREFERENCE_AUTHORIZATION_STATE = "PREFERENCE_AUTHORIZATION_STATE";
    private static final String PREFERENCE_USER_TYPE = "PREFERENCE_USER_TYPE";

    /**
     * Context-queue entries default to null both when saving null and when the type has no entry.
     */
    private static final String DEFAULT_DEVICE_CONTEXT_QUEUE = null;

    /**
     * "NONE" acts as the sentinel for an unset status message and, below, an unset hub id, so a
     * null save stores "NONE" rather than removing the key.
     */
    public static final String DEFAULT_MANUAL_SEND_DEVICE_STATUS_MESSAGE = "NONE";
    private static final String PREFERENCE_MANUAL_SEND_DEVICE_STATUS_MESSAGE = "PREFERENCE_MANUAL_SEND_DEVICE_STATUS_MESSAGE";

    public static final String DEFAULT_DEVICE_HUB_ID = "NONE";
    private static final String PREFERENCE_DEVICE_HUB_ID = "PREFERENCE_DEVICE_HUB_ID";

    //=========================================================================================
    //                                    METHODS
    //=========================================================================================
    private SharedPreferencesUtils sharedPreferencesUtils;

    /**
     * The context is used only to open the preferences file; the helper keeps no reference to it
     * beyond the wrapper's handle.
     */
    public DeviceDataSharedPreferencesHelper(Context context) {
        sharedPreferencesUtils = new SharedPreferencesUtils(context);
    }

    public void saveManualSendDeviceStatusMessage(String deviceStatusMessage) {
        sharedPreferencesUtils.saveString(PREFERENCE_MANUAL_SEND_DEVICE_STATUS_MESSAGE, deviceStatusMessage, DEFAULT_MANUAL_SEND_DEVICE_STATUS_MESSAGE);
    }

    public String getManualSendDeviceStatusMessage() {
        return sharedPreferencesUtils.retrieveString(PREFERENCE_MANUAL_SEND_DEVICE_STATUS_MESSAGE, DEFAULT_MANUAL_SEND_DEVICE_STATUS_MESSAGE);
    }

    public void saveDeviceHubId(String deviceHubId) {
        sharedPreferencesUtils.saveString(PREFERENCE_DEVICE_HUB_ID, deviceHubId, DEFAULT_DEVICE_HUB_ID);
    }

    public String getDeviceHubId() {
        return sharedPreferencesUtils.retrieveString(PREFERENCE_DEVICE_HUB_ID, DEFAULT_DEVICE_HUB_ID);
    }

    public void saveDeviceMsisdn(String deviceMsisdn) {
        sharedPreferencesUtils.saveString(PREFERENCE_DEVICE_MSISDN, deviceMsisdn, DEFAULT_DEVICE_MSISDN);
    }

    public String getDeviceMsisdn() {
        return sharedPreferencesUtils.retrieveString(PREFERENCE_DEVICE_MSISDN, DEFAULT_DEVICE_MSISDN);
    }

    public void saveUserLastName(String userLastName) {
        sharedPreferencesUtils.saveString(PREFERENCE_USER_LAST_NAME, userLastName, DEFAULT_USER_LAST_NAME);
    }

    public String getUserLastName() {
        return sharedPreferencesUtils.retrieveString(PREFERENCE_USER_LAST_NAME, DEFAULT_USER_LAST_NAME);
    }

    public void saveUserEmail(String userEmail) {
        sharedPreferencesUtils.saveString(PREFERENCE_USER_EMAIL, userEmail, DEFAULT_USER_EMAIL);
    }

    public String getUserEmail() {
        return sharedPreferencesUtils.retrieveString(PREFERENCE_USER_EMAIL, DEFAULT_USER_EMAIL);
    }

    public void saveUserFirstName(String userFirstName) {
        sharedPreferencesUtils.saveString(PREFERENCE_USER_FIRST_NAME, userFirstName, DEFAULT_USER_FIRST_NAME);
    }

    public String getUserFirstName() {
        return sharedPreferencesUtils.retrieveString(PREFERENCE_USER_FIRST_NAME, DEFAULT_USER_FIRST_NAME);
    }

    public void saveDeviceCsrId(String csrId) {
        sharedPreferencesUtils.saveString(PREFERENCE_DEVICE_CSR_ID, csrId, DEFAULT_DEVICE_CSR_ID);
    }

    public String getDeviceCsrId() {
        return sharedPreferencesUtils.retrieveString(PREFERENCE_DEVICE_CSR_ID, DEFAULT_DEVICE_CSR_ID);
    }

    public void saveLastKnownGps(String lastKnownGps) {
        sharedPreferencesUtils.saveString(PREFERENCE_LAST_KNOWN_GPS, lastKnownGps, DEFAULT_LAST_KNOWN_GPS);
    }

    /**
     * The queue type is used directly as the preference key, so it shares the file with the fixed
     * keys; a type equal to "PREFERENCE_USER_EMAIL" would overwrite the stored email.
     */
    public void saveDeviceContextQueue(String deviceContextQueue, String deviceContextQueueType) {
        sharedPreferencesUtils.saveString(deviceContextQueueType, deviceContextQueue, DEFAULT_DEVICE_CONTEXT_QUEUE);
    }

    /**
     * Returns null when nothing was saved for this type, or when null was last saved for it.
     */
    public String getDeviceContextQueueByType(String deviceContextQueueType) {
        return sharedPreferencesUtils.retrieveString(deviceContextQueueType, DEFAULT_DEVICE_CONTEXT_QUEUE);
    }

    public String getLastKnownGps() {
        return sharedPreferencesUtils.retrieveString(PREFERENCE_LAST_KNOWN_GPS, DEFAULT_LAST_KNOWN_GPS);
    }

    public void saveAuthorizationState(int authState) {
        sharedPreferencesUtils.saveInt(PREFERENCE_AUTHORIZATION_STATE, authState);
    }

    /**
     * The caller's default is returned only if no authorization state was ever stored.
     */
    public int getAuthorizationState(int defaultAuthorizationState) {
        return sharedPreferencesUtils.retrieveInt(PREFERENCE_AUTHORIZATION_STATE, defaultAuthorizationState);
    }


    public void saveUserType(int userType) {
        sharedPreferencesUtils.saveInt(PREFERENCE_USER_TYPE, userType);
    }

    /**
     * Same pattern as the authorization state: the caller decides what "unset" means.
     */
    public int getUserType(int defaultUserType) {
        return sharedPreferencesUtils.retrieveInt(PREFERENCE_USER_TYPE, defaultUserType);
    }

    public void saveLastKnownGpsTimestamp(long lastKnownGpsTimestamp) {
        sharedPreferencesUtils.saveLong(PREFERENCE_LAST_KNOWN_GPS_TIMESTAMP, lastKnownGpsTimestamp, DEFAULT_LAST_KNOWN_GPS_TIMESTAMP);
    }

    /**
     * Returns -1 when no timestamp has been stored.
     */
    public long getLastKnownGpsTimestamp() {
        return sharedPreferencesUtils.retrieveLong(PREFERENCE_LAST_KNOWN_GPS_TIMESTAMP, DEFAULT_LAST_KNOWN_GPS_TIMESTAMP);
    }

}
